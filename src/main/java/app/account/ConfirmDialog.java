/*
 * Shows a two-button confirmation dialog whose title, confirm-button text and font come from the
 * caller and AppSettings, and reports the user's choice to a ConfirmListener. The constructor only
 * stores values. Views are looked up in onCreate, and the click handlers are attached only after
 * that lookup.
 */
package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

public class ConfirmDialog extends Dialog {

    public Activity activity;
    Typeface typeface;
    String title;
    String message;
    String buttonText;
    TextView titleView;
    TextView okButton;
    TextView cancelButton;
    AppSettings settings;
    private ConfirmListener listener;
    /**
     * The font is read from AppSettings once here, so every later onCreate of this instance uses
     * the same typeface.
     */
    public ConfirmDialog(Activity activity,ConfirmListener listener,String title,String message,String buttonText) {
        super(activity);
        settings =new AppSettings(activity);
        this.activity = activity;
        this.typeface= settings.getFontTypeface();
        this.listener=listener;
        this.title=title;
        this.message=message;
        this.buttonText=buttonText;
    }

    /**
     * Must run after onCreate has found both buttons, because those fields are null until then.
     * Each handler calls the listener first and then dismisses, so the callback runs while the
     * dialog is still showing.
     */
    void setupButtons(){
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be turned off before setContentView, and the layout supplies
        // its own title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_alert);
        titleView=findViewById(R.id.dlg_title);
        titleView.setTypeface(typeface);
        titleView.setText(title);

        okButton=findViewById(R.id.dlg_ok);
        okButton.setTypeface(typeface);
        okButton.setText(buttonText);

        cancelButton=findViewById(R.id.dlg_cancle);
        cancelButton.setTypeface(typeface);

        setupButtons();

        // A touch outside the window does not close the dialog, so the user's choice comes through
        // the buttons.
        setCanceledOnTouchOutside(false);

    }

    public interface ConfirmListener{
        void onConfirm();
        void onCancel();
    }
}
