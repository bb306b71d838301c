/*
 * A title-less dialog that shows one message in the app's configured font, using the
 * custom_dialog_async layout.
 */
package app.http;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

public class LoadingDialog extends Dialog {

    public Activity activity;
    public String message;
    Typeface typeface;

    public LoadingDialog(Activity activity){
        super(activity);
        this.activity=activity;
        // The font is looked up once, at construction, from AppSettings.
        typeface=new AppSettings(activity).getFontTypeface();
    }

    /**
     * onCreate copies this text into the view only once, so it must be set before the first show,
     * and later calls do not change what is shown.
     */
    public void setMessage(String message) {
        this.message=message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_async);
        TextView txt = findViewById(R.id.custom_dialog_async_txt);
        txt.setText(message);
        txt.setTypeface(typeface);
        setCanceledOnTouchOutside(false);
    }


}
