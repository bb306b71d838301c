/*
 * Shows a titleless dialog with one text field and a submit button, styled from the app settings.
 * It hands the entered text and the dialog itself to a listener supplied by the caller. The caller
 * decides when to dismiss, so the dialog stays open after a failed attempt.
 */
package com.valreria.register.Act;

import app.account.SmsSettings;
import prefs.PrefManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

public class ForgetPasswordDialog extends Dialog {


    public Activity activity;
    Typeface typeface;
    AppSettings setting;
    PrefManager pref;
    EditText edtMail;
    Button btnForget;
    private ForgetPasswordListener listener;


    public ForgetPasswordDialog(Activity activity, ForgetPasswordListener listener) {
        super(activity);
        this.activity = activity;
        this.setting = new AppSettings(activity);
        typeface = setting.getFontTypeface();
        pref = new PrefManager();
        this.listener = listener;
    }


    void bindSubmitClick() {
        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the raw field text, which may be empty, without any checks; the listener
                // owns validation and dismissal.
                listener.onSubmit( edtMail.getText().toString(),ForgetPasswordDialog.this);
            }
        });
    }

    public interface ForgetPasswordListener {
        void onSubmit(String mail, ForgetPasswordDialog dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_forget_password);

        edtMail = findViewById(R.id.dlg_forget_edt_mail);

        btnForget = findViewById(R.id.dlg_forget_btnforget);
        btnForget.setBackgroundColor(Color.parseColor(setting.getActionBarBackgroundColor()));
        btnForget.setTextColor(Color.parseColor(setting.getActionBarTextColor()));

        btnForget.setTypeface(typeface);
        edtMail.setTypeface(typeface);
        // The hint comes from the stored register form, so the same field takes whatever
        // identifier that configuration names as the login label.
        edtMail.setHint(new SmsSettings(PrefManager.getRegisterForm(activity)).getLoginLabel(activity));

          // Bound here rather than in the constructor because btnForget is only found in onCreate.
          bindSubmitClick();
        setCanceledOnTouchOutside(false);
    }
}
