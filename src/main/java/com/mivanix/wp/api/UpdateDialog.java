package com.mivanix.wp.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivanix.wp.R;

/** Tells the user that the site offers a newer version of the app, with a button to its link. */
public class UpdateDialog {

    public static AlertDialog show(final Context context, final String downloadLink) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_download, (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton(R.string.update_later, null)
                .show();
    }
}
