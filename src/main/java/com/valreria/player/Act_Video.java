/*
 * Plays media from the first of three sources that applies: the path of a status-1 download of the
 * same URL if that file exists, then a file for the URL in the configured video cache directory if
 * it exists, else the URL itself. In the last case the URL is streamed while FileDownloader starts
 * writing a copy to that cache file. The title and action-bar subtitle come from intent extras.
 */
package com.valreria.player;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.wp.R;
import com.mivanix.wp.api.WpApplication;

import java.io.File;
import java.util.List;

import downloads.DownloadDatabase;
import downloads.DownloadItem;
import l1.FileDownloader;

/**
 * Plays the video (or audio) at extra "ext_url", titled "ext_lable" and "ext_namepost": from its
 * finished download, else from the player's cache, else streamed while a copy goes to the cache.
 */
public class Act_Video extends AppCompatActivity {

    /**
     * The FileDownloader task id of the cache copy; source sets it only when it falls through to
     * streaming, and onDestroy pauses this id.
     */
    private int cacheId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video);
        setTitle(getIntent().getStringExtra("ext_lable"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("ext_namepost"));
        }
        VideoView video = findViewById(R.id.act_video_view);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(source(getIntent().getStringExtra("ext_url")));
        video.start();
    }

    String source(String url) {
        DownloadDatabase db = new DownloadDatabase(this);
        db.open();
        List<DownloadItem> done = db.getList("url = ? and status = 1", url);
        db.close();
        // A download row whose file no longer exists falls through to the cache check instead of
        // returning a missing path.
        if (!done.isEmpty() && new File(done.get(0).path).exists()) {
            return done.get(0).path;
        }
        File cached = DownloadItem.getFile(WpApplication.getConfig(this).getVideoCacheDir(), url);
        if (cached.exists()) {
            return cached.getPath();
        }
        // The copy is written to the same cache file path checked just above, which is where a
        // later play of this URL looks for it.
        cacheId = FileDownloader.getImpl().create(url).setPath(cached.getPath(), false).start();
        return url;
    }

    @Override
    protected void onDestroy() {
        // the copy resumes at the next play
        FileDownloader.getImpl().pause(cacheId);
        super.onDestroy();
    }
}
