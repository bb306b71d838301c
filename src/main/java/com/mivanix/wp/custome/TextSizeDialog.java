/*
 * Lets the user pick the text size for posts with a SeekBar ranging 0 to 30. Each move previews
 * baseTextSize plus progress in sp on the sample text and stores the raw progress under
 * "post_txt_size". The choice is thus saved while dragging: progress 10 previews 15 sp and stores
 * 10. The Save button writes nothing itself; it only tells the TextSizeListener and closes the
 * dialog.
 */
package com.mivanix.wp.custome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;

import prefs.PrefManager;

public class TextSizeDialog extends Dialog {

    TextView titleView,sampleText;
    AppSettings setting;
    public Activity activity;
    Typeface font;
    private TextSizeListener listener;
    SeekBar seekBar;
    Button saveButton;
    int defaultProgress = 10; //Default seek bar progress
    int baseTextSize = 5; //Base text size that will be modified by the progress
    PrefManager prefs;

    public TextSizeDialog(Activity a, TextSizeListener listener) {

        super(a);
        this.setting = new AppSettings(a);
        this.activity = a;
        this.font = this.setting.getFontTypeface();
        this.listener = listener;
        this.prefs = new PrefManager();
    }

    void setListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing keeps whatever progress was last stored while dragging.
                listener.onSave();
                TextSizeDialog.this.dismiss();
            }
        });

        // Attached only after onCreate sets the starting progress, so those initial calls neither
        // resize the preview nor write the preference.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Set the text size dynamically
                sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize + progress);
                //Save the progress
                PrefManager.putInt(getContext(), "post_txt_size", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_setting);
        titleView = (TextView) findViewById(R.id.dlg_title);
        titleView.setTypeface(font);

        sampleText = (TextView) findViewById(R.id.text_test);
        sampleText.setTypeface(font);
        seekBar = (SeekBar) findViewById(R.id.seek_resize);
        // The default maximum is 100, so progress 10 survives setting the maximum to 30 right
        // after.
        seekBar.setProgress(defaultProgress);
        seekBar.setMax(30);

        // A stored 0 counts as unset, so the seek bar then stays at the default of 10.
        if (PrefManager.getInt(getContext(), "post_txt_size", 0) > 0) {
            // Runs after setMax(30), so a stored value above 30 is clamped to 30 by the SeekBar.
            seekBar.setProgress(PrefManager.getInt(getContext(), "post_txt_size", 0));
            sampleText.setTextSize(PrefManager.getInt(getContext(), "post_txt_size", 0));
        }

        saveButton = (Button) findViewById(R.id.save);
        saveButton.setTypeface(font);



        setListeners();

        // Touches outside do not close the dialog; only Save or back do.
        this.setCanceledOnTouchOutside(false);
    }

    public interface TextSizeListener {
        void onSave();
    }


}
