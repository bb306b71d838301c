package com.valreria.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.valreria.download.Downloads;

import java.io.File;
import java.nio.file.Files;

import downloads.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String clipUrl = "http://127.0.0.1/wp-content/uploads/clip.mp4";
    private File clip;

    @Before
    public void saveDownloads() throws Exception {
        Downloads.settings(app);
        clip = new File(DownloadItem.getDownloadPath(app, clipUrl));
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        Downloads.save(app, new DownloadItem(clipUrl, clip.getPath(), "Clip", 1, "{}", 3, 3, 1));
        String book = "http://127.0.0.1/wp-content/uploads/book.pdf";
        Downloads.save(app, new DownloadItem(book, DownloadItem.getDownloadPath(app, book), "Book", 2, "{}", 3, 3, 1));
        String part = "http://127.0.0.1/wp-content/uploads/part.mp4";
        Downloads.save(app, new DownloadItem(part, DownloadItem.getDownloadPath(app, part), "Part", 3, "{}", 1, 3, 0));
    }

    @Test
    public void playerListHoldsTheFinishedVideosAndPlaysOne() {
        RecyclerView list = Robolectric.setupActivity(Act_ListPlayer.class).findViewById(R.id.list_rcv);

        assertEquals(1, list.getAdapter().getItemCount());
        Downloads.row(list, 0).findViewById(R.id.cell_adp_open).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_Video.class.getName(), play.getComponent().getClassName());
        assertEquals(clipUrl, play.getStringExtra("ext_url"));
    }

    @Test
    public void downloadedVideoPlaysFromItsFile() {
        Intent intent = new Intent(app, Act_Video.class).putExtra("ext_url", clipUrl)
                .putExtra("ext_lable", "Clip").putExtra("ext_namepost", "Library");
        Act_Video player = Robolectric.buildActivity(Act_Video.class, intent).setup().get();

        VideoView video = player.findViewById(R.id.act_video_view);
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertEquals("Clip", player.getTitle().toString());
    }
}
