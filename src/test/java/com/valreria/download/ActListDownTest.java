/*
 * Exercises Act_ListDown, the list of saved downloads, on top of the Downloads base class. Each
 * test starts with the finished Clip video at row 0 and, from saveDownloads, an unfinished
 * book.pdf with no file at row 1. Rows are read after a forced layout and their buttons are
 * clicked. Results are checked in the launched intents, in the files on disk and in the records
 * Downloads.saved reads back from the download database.
 */
package com.valreria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.valreria.player.Act_Video;

import java.io.File;
import java.nio.file.Files;


import downloads.DownloadItem;
import org.junit.Before;
import site.SiteServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActListDownTest extends Downloads {

    @Before
    public void saveDownloads() throws Exception {
        // JUnit runs the superclass @Before first, so this record is inserted after the clip and
        // lands at row 1; status 0 leaves it unfinished.
        Downloads.saveOther(app, "book.pdf", 0);
    }

    private RecyclerView open() {
        return Robolectric.setupActivity(Act_ListDown.class).findViewById(R.id.list_rcv);
    }

    @Test
    public void listsEverySavedDownloadAndPlaysAFinishedVideo() {
        RecyclerView list = open();

        View finished = Downloads.row(list, 0);
        View queued = Downloads.row(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((TextView) finished.findViewById(R.id.cell_adp_title)).getText().toString().endsWith("Clip"));
        // cell_adp_ln1 shows only on the unfinished row, and the open button is hidden there.
        assertEquals(View.GONE, finished.findViewById(R.id.cell_adp_ln1).getVisibility());
        assertEquals(View.VISIBLE, queued.findViewById(R.id.cell_adp_ln1).getVisibility());
        assertEquals(View.GONE, queued.findViewById(R.id.cell_adp_open).getVisibility());

        finished.findViewById(R.id.cell_adp_open).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Act_Video.class.getName(), play.getComponent().getClassName());
        // The player gets the download's address and title as the ext_url and ext_lable extras.
        assertEquals(Downloads.CLIP_URL, play.getStringExtra("ext_url"));
        assertEquals("Clip", play.getStringExtra("ext_lable"));
    }

    @Test
    public void rowDownloadsItsFileFromTheSiteThenOpensIt() throws Exception {
        // This test needs a real file to fetch, so it starts its own server and stops it in
        // finally.
        SiteServer site = SiteServer.start();
        try {
            byte[] body = Downloads.bytes(120_000);
            String url = Downloads.publish(site, "notes.pdf", body);
            File notes = new File(DownloadItem.getDownloadPath(app, url));
            // Inserted third, so it sits at row 2; its file does not exist yet.
            Downloads.save(app, new DownloadItem(url, notes.getPath(), "Notes", 3, "{}", 0, 0, 0));
            RecyclerView list = open();

            Downloads.row(list, 2).findViewById(R.id.cell_adp_btn_start).performClick();
            // The download runs in the background; await idles the main looper until the record
            // reaches status 1, the finished status, for up to ten seconds.
            Downloads.await(() -> Downloads.saved(app).get(2).status == 1);
            assertArrayEquals(body, Files.readAllBytes(notes.toPath()));
            assertEquals(120_000, Downloads.saved(app).get(2).totalSize);

            View open = Downloads.row(list, 2).findViewById(R.id.cell_adp_open);
            assertEquals(View.VISIBLE, open.getVisibility());
            open.performClick();
            // The started intent carries the real view intent as its EXTRA_INTENT extra, so the
            // file's address and type are read from that inner intent.
            Intent view = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The file is shared through the app's FileProvider as a content address, not a file
            // path.
            assertEquals("content://com.mivanix.wp.fileprovider/downloads/Download/" + notes.getName(), view.getDataString());
            assertEquals("application/pdf", view.getType());
        } finally {
            site.stop();
        }
    }

    @Test
    public void deleteRemovesTheFileItsPartAndTheRecord() throws Exception {
        // A leftover .temp file beside the clip, which the delete must also remove.
        File part = new File(clip.getPath() + ".temp");
        Files.write(part.toPath(), new byte[]{1});
        RecyclerView list = open();

        // Delete asks for confirmation; pressing the positive button and idling the looper
        // completes it.
        Downloads.row(list, 0).findViewById(R.id.cell_adp_img_del).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(clip.exists());
        assertFalse(part.exists());
        // Only book.pdf remains, both in the database and in the adapter.
        assertEquals(1, Downloads.saved(app).size());
        assertEquals("book.pdf", Downloads.saved(app).get(0).title);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void storageIsNotAskedForFromAndroid10On() {
        Act_ListDown activity = Robolectric.setupActivity(Act_ListDown.class);
        // Opening the list requests no permission under the SDK these tests run on.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void fileFoundOnDiskIsSavedWithItsSizeAndItsRowThenStartsTheNextItem() throws Exception {
        // Writes 1000 bytes at book.pdf's own path before the list opens, then adds notes.pdf as
        // row 2.
        Files.write(new File(Downloads.saved(app).get(1).path).toPath(), new byte[1000]);
        Downloads.saveOther(app, "notes.pdf", 0);
        RecyclerView list = open();

        Downloads.row(list, 1).findViewById(R.id.cell_adp_btn_start).performClick();
        Downloads.await(() -> Downloads.saved(app).get(1).status == 1);
        // No SiteServer is started in this test, and the size recorded is the 1000 bytes already
        // on disk.
        assertEquals(1000, Downloads.saved(app).get(1).totalSize);

        Downloads.row(list, 0).findViewById(R.id.cell_adp_img_del).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the clip deleted, row 1 now holds notes.pdf, and its start button is enabled.
        assertTrue(Downloads.row(list, 1).findViewById(R.id.cell_adp_btn_start).isEnabled());
    }
}
