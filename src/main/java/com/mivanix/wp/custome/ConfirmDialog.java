/*
 * Untitled confirmation dialog with a title and OK and cancel buttons whose texts are given to the
 * constructor and applied in onCreate with the app font. Either button reports to the
 * ConfirmListener and then dismisses the dialog. The listener is called without a null check, so
 * it must be set. Pressing back closes the dialog and also finishes the activity that opened it,
 * and touches outside are ignored.
 */
package com.mivanix.wp.custome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

public class ConfirmDialog extends Dialog{

    TextView titleView;
    TextView okView;
    TextView cancelView;
    AppSettings setting;
    public Activity activity;
    Typeface font;
    String title;
    String okLabel;
    String cancelLabel;
    private ConfirmListener listener;

    public ConfirmDialog(Activity a, ConfirmListener listener, String title, String okLabel, String cancelLabel ) {

        super(a);
        this.setting = new AppSettings(a);
        this.activity = a;
        this.font = this.setting.getFontTypeface();
        this.listener = listener;
        this.title = title;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
    }

    /**
     * Must run after onCreate has found okView and cancelView, which are null before that.
     */
    void setListeners(){
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog closes.
                listener.onOk();
                ConfirmDialog.this.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                ConfirmDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog through the default handling, then finishes the owning activity.
        // This leaves the screen behind as well, without calling either listener method.
        super.onBackPressed();
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_alert);
        titleView = (TextView) findViewById(R.id.dlg_title);
        titleView.setTypeface(font);
        titleView.setText(title);
        okView = (TextView) findViewById(R.id.dlg_ok);
        okView.setTypeface(font);
        okView.setText(okLabel);
        cancelView =  (TextView)findViewById(R.id.dlg_cancle);
        cancelView.setTypeface(font);
        cancelView.setText(cancelLabel);

        setListeners();

        this.setCanceledOnTouchOutside(false);
    }

    public interface ConfirmListener{
        void onOk();
        void onCancel();
    }
}
