/*
 * Robolectric tests of Act_Video, launched with an "ext_url" extra, checking which path the video
 * view is given. The class extends Downloads to reuse its app and clip fields. One test streams a
 * remote file while a copy is written to the configured video cache and then played from that
 * copy. The other plays an already downloaded clip straight from its file.
 */
package com.valreria.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.WpApplication;
import com.valreria.download.Downloads;



import java.io.File;
import java.nio.file.Files;

import site.SiteServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Downloads {

    @Test
    public void remoteVideoStreamsWhileACopyGoesToTheCacheForTheNextPlay() throws Exception {
        SiteServer site = SiteServer.start();
        try {
            byte[] body = Downloads.bytes(50_000);
            // The 520-character token query makes the URL long, yet the cache check below still
            // finds a file whose name ends in talk.mp4.
            String url = Downloads.publish(site, "talk.mp4", body) + "?token=" + "a1".repeat(260);
            Intent intent = new Intent(app, Act_Video.class).putExtra("ext_url", url);

            Act_Video first = Robolectric.buildActivity(Act_Video.class, intent).setup().get();
            // The first play gets the remote URL itself, so it streams without waiting for the
            // copy.
            assertEquals(url, shadowOf((VideoView) first.findViewById(R.id.act_video_view)).getVideoPath());
            File cache = WpApplication.getConfig(app).getVideoCacheDir();
            // Exactly one cached file must match the name.
            Downloads.await(() -> cache.list((dir, name) -> name.endsWith("talk.mp4")).length == 1);

            Act_Video again = Robolectric.buildActivity(Act_Video.class, intent).setup().get();
            String played = shadowOf((VideoView) again.findViewById(R.id.act_video_view)).getVideoPath();
            // The second launch, with the same intent, plays a local file whose bytes equal the
            // site's body, which shows the cached copy is complete and is the one used.
            assertArrayEquals(body, Files.readAllBytes(new File(played).toPath()));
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
        // The downloaded clip's file path is played in place of the URL.
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        // The activity title comes from the "ext_lable" extra.
        assertEquals("Clip", player.getTitle().toString());
    }
}
