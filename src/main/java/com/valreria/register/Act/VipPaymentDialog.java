/*
 * Reuses the dlg_msmeta layout as a payment choice: the download slot becomes the VIP option and
 * the play slot becomes the single-purchase option, each relabeled and stripped of icons. The
 * options JSONObject decides visibility. A zero under MetaSale.singleValue or MetaSale.vipValue
 * hides that option, while a missing or non-integer key only logs the JSONException and leaves the
 * option shown. Clicks call PaymentListener.onVip or onSingle and then dismiss the dialog.
 */
package com.valreria.register.Act;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.valreria.download.MetaSale;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPaymentDialog extends Dialog
{

    public Activity activity;
    public PaymentListener listener;
    Typeface typeface;
    AppSettings settings;



    JSONObject options;


    TextView vipView, singleView, titleView;

    public VipPaymentDialog(Activity ctx, PaymentListener pListener, JSONObject pOptions )
    {
        super(ctx);
        this.activity = ctx;
        settings=new AppSettings(activity);
        typeface=settings.getFontTypeface();
        this.listener = pListener;
        this.options = pOptions;



    }

    @Override
    protected void onCreate(Bundle save)
    {
        super.onCreate(save);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_msmeta);


        titleView = findViewById(R.id.dlg_msmeta_txt_title);
        titleView.setText(getContext().getResources().getString(R.string.str_dlg_mspayment_title));
        titleView.setTypeface(typeface);



        vipView = findViewById(R.id.dlg_msmeta_txt_down);
        vipView.setText( getContext().getResources().getString(R.string.str_dlg_mspayment_vip) );
        // Null drawables clear any icon the shared layout puts on this view.
        vipView.setCompoundDrawables(null,null,null,null);
        vipView.setTypeface(typeface);


        singleView = findViewById(R.id.dlg_msmeta_txt_play);
        singleView.setText(getContext().getResources().getString(R.string.str_dlg_mspayment_single));
        singleView.setCompoundDrawables(null,null,null,null);
        singleView.setTypeface(typeface);


        // Separate try blocks keep one bad key from skipping the other check. For example, options
        // holding only the single key set to 0 hides the single option, while the vip lookup
        // throws, is logged, and the VIP option stays visible.
        try
        {
            if (options.getInt(MetaSale.singleValue) == 0 )
                singleView.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try
        {
            // If both values are 0, both options are hidden and only the title remains, leaving no
            // button that closes the dialog.
            if (options.getInt(MetaSale.vipValue) == 0)
                vipView.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        vipView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVip();
                dismiss();
            }
        });
        singleView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSingle();
                dismiss();
            }
        });



        // Outside touches do not close the dialog; the default back-key cancel still applies.
        setCanceledOnTouchOutside(false);



    }


    /**
     * Receives the chosen payment kind before the dialog dismisses itself.
     */
    public interface PaymentListener
    {
        void onVip();
        void onSingle();
    }

}
