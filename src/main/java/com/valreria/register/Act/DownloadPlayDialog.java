/*
 * Shows a two-choice dialog for a MetaField item. onCreate inflates the shared dlg_msmeta layout,
 * applies the AppSettings font to the title and both actions, and picks video or non-video wording
 * by comparing the item's value with MetaField.TYPE_VIDEO. A tap on either action calls the
 * matching DownloadPlayListener method and then dismisses the dialog. The listener and item passed
 * to the constructor are used in onCreate and the click handlers without null checks, so both must
 * be non-null.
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
import com.mivanix.wp.custome.DrawableBuilder;
import com.valreria.download.MetaField;

public class DownloadPlayDialog extends Dialog
{

    public Activity activity;
    public DownloadPlayListener listener;
    Typeface typeface;
    AppSettings settings;

    MetaField item;


    TextView playView, downloadView, titleView;

    public DownloadPlayDialog(Activity ctx,DownloadPlayListener pListener,MetaField pItem)
    {
        super(ctx);
        this.activity = ctx;
        settings=new AppSettings(activity);
        // The font is read once here and reused for all three text views in onCreate.
        typeface=settings.getFontTypeface();
        this.listener = pListener;
        this.item = pItem;


    }

    @Override
    protected void onCreate(Bundle save)
    {
        super.onCreate(save);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_msmeta);


        titleView = findViewById(R.id.dlg_msmeta_txt_title);
        titleView.setTypeface(typeface);
        downloadView = findViewById(R.id.dlg_msmeta_txt_down);
        downloadView.setTypeface(typeface);
        playView = findViewById(R.id.dlg_msmeta_txt_play);
        playView.setTypeface(typeface);


        // Each icon is tinted black by DrawableBuilder and placed in the left drawable slot, sized
        // to its intrinsic bounds.
        downloadView.setCompoundDrawablesWithIntrinsicBounds(DrawableBuilder.with(activity).color("#000000").icon(R.drawable.ic_down).build().getDrawable(), null, null, null);
        playView.setCompoundDrawablesWithIntrinsicBounds(DrawableBuilder.with(activity).color("#000000").icon(R.drawable.ic_play_circle).build().getDrawable(), null, null, null);
        // equals is called on getValue(), so a null value throws here; any value other than
        // TYPE_VIDEO gets the _m strings.
        if (item.getValue().equals(MetaField.TYPE_VIDEO)) {
            playView.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_play_v));
            downloadView.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_down_v));
        } else {
            playView.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_play_m));
            downloadView.setText(getContext().getResources().getString(R.string.str_dlg_msmeta_down_m));
        }


        downloadView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so its code executes while the dialog is still
                // showing.
                listener.onDownload();

                dismiss();
            }
        });
        playView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlay();
                dismiss();
            }
        });


        // Only outside touches are blocked; the Dialog's default back-key cancel is left
        // unchanged.
        setCanceledOnTouchOutside(false);



    }


    /**
     * Receives the user's choice; each click handler calls one of these and then closes the
     * dialog.
     */
    public interface DownloadPlayListener
    {
        void onDownload();

        void onPlay();
    }

}
