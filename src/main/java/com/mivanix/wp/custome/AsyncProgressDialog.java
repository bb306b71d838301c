/*
 * Untitled progress dialog showing a spinner and a message in the app font. The message is copied
 * into the view only in onCreate, which runs when the dialog is first shown. setMessage therefore
 * has to be called before show; a later call does not change the text on screen. Touches outside
 * the dialog do not close it.
 */
package com.mivanix.wp.custome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

public class AsyncProgressDialog extends Dialog {
    AppSettings setting;
    public Activity activity;
    Typeface font;
    public String message;

    public AsyncProgressDialog(Activity a) {
        super(a);
        this.activity = a;
        this.setting = new AppSettings(a);
        this.font = this.setting.getFontTypeface();
        
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_async);
        TextView txtProgressMsg = (TextView) findViewById(R.id.custom_dialog_async_txt);
        ProgressBar pdbar = (ProgressBar) findViewById(R.id.custom_dialog_async_pview);
        pdbar.setVisibility(View.VISIBLE);

        txtProgressMsg.setText(message);
        txtProgressMsg.setTypeface(font);
    
        this.setCanceledOnTouchOutside(false);
    }
}
