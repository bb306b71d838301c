package com.valreria.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.WpApplication;
import com.valreria.download.Downloads;



import java.io.File;

import downloads.DownloadItem;

import org.junit.Before;
import site.SiteServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Downloads {

    @Before
    public void saveDownloads() throws Exception {
        Downloads.saveOther(app, "book.pdf", 1);
        Downloads.saveOther(app, "part.mp4", 0);
    }

    @Test
    public void playerListHoldsTheFinishedVideosAndPlaysOne() {
        RecyclerView list = Robolectric.setupActivity(Act_ListPlayer.class).findViewById(R.id.list_rcv);

        assertEquals(1, list.getAdapter().getItemCount());
        Downloads.row(list, 0).findViewById(R.id.cell_adp_open).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_Video.class.getName(), play.getComponent().getClassName());
        assertEquals(Downloads.CLIP_URL, play.getStringExtra("ext_url"));
    }

    @Test
    public void remoteVideoStreamsWhileACopyGoesToTheCacheForTheNextPlay() throws Exception {
        SiteServer site = SiteServer.start();
        try {
            String url = Downloads.publish(site, "talk.mp4", Downloads.bytes(50_000));
            Intent intent = new Intent(app, Act_Video.class).putExtra("ext_url", url);

            Act_Video first = Robolectric.buildActivity(Act_Video.class, intent).setup().get();
            assertEquals(url, shadowOf((VideoView) first.findViewById(R.id.act_video_view)).getVideoPath());
            File cached = DownloadItem.getFile(WpApplication.getConfig(app).getVideoCacheDir(), url);
            Downloads.await(cached::exists);

            Act_Video again = Robolectric.buildActivity(Act_Video.class, intent).setup().get();
            assertEquals(cached.getPath(), shadowOf((VideoView) again.findViewById(R.id.act_video_view)).getVideoPath());
        } finally {
            site.stop();
        }
    }

    @Test
    public void downloadedVideoPlaysFromItsFile() {
        Intent intent = new Intent(app, Act_Video.class).putExtra("ext_url", Downloads.CLIP_URL)
                .putExtra("ext_lable", "Clip").putExtra("ext_namepost", "Library");
        Act_Video player = Robolectric.buildActivity(Act_Video.class, intent).setup().get();

        VideoView video = player.findViewById(R.id.act_video_view);
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertEquals("Clip", player.getTitle().toString());
    }
}
