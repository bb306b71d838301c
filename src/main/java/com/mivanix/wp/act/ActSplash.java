package com.mivanix.wp.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mivanix.wp.R;
import com.mivanix.wp.api.ApiLoader;
import com.mivanix.wp.api.AppSettings;

import org.json.JSONException;

import data.Post2;
import mainpage.Banner2;
import prefs.PrefManager;

/**
 * The launcher: shows the splash the settings ask for, runs the start-up sync and then opens the
 * home screen: ActMain when the synced data carries a designed main page, else the feed ActMain2.
 * Offline it opens the home screen on what an earlier sync cached.
 */
public class ActSplash extends AppCompatActivity implements ApiLoader.UpdateListener {

    /**
     * Guards openHome so the home screen opens once, whichever callbacks arrive.
     */
    private boolean homeOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // The splash image needs stored settings, which the first launch does not have yet.
        if (hasCache()) showSplash();
        ApiLoader loader = new ApiLoader(this);
        loader.setListener(this);
        loader.start();
    }

    /** Settings from an earlier sync are stored; the home screens need them. */
    private boolean hasCache() {
        return !PrefManager.getString(this, PrefManager.KEY_SETTINGS, "").equals("");
    }

    private void showSplash() {
        AppSettings settings = new AppSettings(this);
        if (settings.isSplashShown()) {
            ImageView img = (ImageView) findViewById(R.id.act_splash_img);
            img.setVisibility(View.VISIBLE);
            Glide.with(this).load(Post2.toImageUrl(settings.getSplashPlaceholder())).into(img);
        }
    }

    private void openHome() {
        // Also skipped once the splash is already finishing.
        if (homeOpened || isFinishing()) return;
        homeOpened = true;
        boolean designed;
        try {
            // A parse failure counts as no designed page, so ActMain2 opens.
            designed = !Banner2.parseList(PrefManager.getString(this, PrefManager.KEY_SETTINGS, "")).isEmpty();
        } catch (JSONException e) {
            designed = false;
        }
        startActivity(new Intent(this, designed ? ActMain.class : ActMain2.class));
        finish();
    }

    @Override
    public void onUpdated(int statusCode) {
        openHome();
    }

    @Override
    public void onNotUpdated(int statusCode) {
        if (hasCache()) {
            openHome();
        } else {
            // First launch offline: the splash stays up with the message and nothing opens.
            Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(int statusCode) {
        Toast.makeText(this, R.string.error_parsjson, Toast.LENGTH_LONG).show();
        // After a parse error, the cached home still opens if there is one.
        if (hasCache()) openHome();
    }
}
