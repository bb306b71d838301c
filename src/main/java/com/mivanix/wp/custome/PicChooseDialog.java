/*
 * Untitled dialog that asks whether to take a picture with the camera or pick one from the
 * gallery. A tap reports the choice to the PicChooseListener and then cancels the dialog. Touches
 * outside are ignored, while back, left at its default, still cancels the dialog without calling
 * the listener. Title, camera and gallery texts come from the layout and only get the app font
 * here.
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

public class PicChooseDialog extends Dialog {

    TextView titleView;
    TextView cameraView;
    TextView galleryView;
    AppSettings setting;
    public Activity activity;
    Typeface font;
    private PicChooseListener listener;

    public PicChooseDialog(Activity a, PicChooseListener listener) {

        super(a);
        this.activity = a;
        this.setting = new AppSettings(a);
        this.font = this.setting.getFontTypeface();
        this.listener = listener;

    }

    /**
     * Must run after onCreate has found the views, which are null before that.
     */
    void setListeners() {
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGallery();
                // cancel() rather than dismiss(), so an OnCancelListener set on the dialog also
                // fires after a choice.
                cancel();
            }
        });

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCamera();
                cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_lst_add_pic);
        titleView = (TextView) findViewById(R.id.dlg_lst_add_pic_txttitle);
        cameraView = (TextView) findViewById(R.id.dlg_lst_add_pic_txtcamera);
        galleryView = (TextView) findViewById(R.id.dlg_lst_add_pic_txtgallery);

        titleView.setTypeface(font);
        cameraView.setTypeface(font);
        galleryView.setTypeface(font);

        setListeners();

        this.setCanceledOnTouchOutside(false);
    }

    public interface PicChooseListener {
        void onGallery();

        void onCamera();
    }
}
