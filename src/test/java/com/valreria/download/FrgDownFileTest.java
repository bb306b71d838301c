/*
 * Robolectric tests of the Frg_DownFile dialog, shown over a plain AppCompatActivity by show(),
 * which builds it from a URL, a label object and a post, then idles the main looper so its view
 * exists before any button is clicked. The tests cover queuing a download without fetching it,
 * resuming a paused download from a test site, keeping two same-named files apart, opening a
 * finished file in another app, and the dialog surviving a recreated activity. The assertions read
 * the saved download records back through Downloads.saved(app), and Downloads.settings(app) runs
 * in setUp before each test creates its host activity.
 */
package com.valreria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.wp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import data.Post2;
import downloads.DownloadItem;

import org.json.JSONObject;
import site.SiteServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FrgDownFileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String bookUrl = "http://127.0.0.1/wp-content/uploads/book.pdf";
    /**
     * The post's last argument, "{\"id\":5}", is what the queue tests expect back as the postInfo
     * of the saved item.
     */
    private final Post2 post = new Post2(5, "Sara", "2024-03-01", "", "Library", 0, "open", "", "{\"id\":5}");
    /**
     * The screen-turn test replaces this with a recreatable activity, because show() always
     * attaches to whatever host holds.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        Downloads.settings(app);
        host = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /**
     * DialogFragment.show only commits a fragment transaction, so the idle afterwards is what runs
     * it and inflates the view that callers reach through getView().
     */
    private Frg_DownFile show(String url) throws Exception {
        Frg_DownFile dialog = new Frg_DownFile(host, url, new JSONObject().put("lable", "Book"), post);
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void queueSavesTheDownloadForTheListWithoutStartingIt() throws Exception {
        Frg_DownFile dialog = show(bookUrl);
        dialog.getView().findViewById(R.id.progress_btn_queue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<DownloadItem> saved = Downloads.saved(app);
        assertEquals(1, saved.size());
        assertEquals(bookUrl, saved.get(0).url);
        assertEquals("Book", saved.get(0).title);
        assertTrue(saved.get(0).path, saved.get(0).path.endsWith("book.pdf"));
        // No file at the saved path shows that queuing stored the record without fetching any
        // bytes.
        assertFalse(new File(saved.get(0).path).exists());
        assertEquals("{\"id\":5}", saved.get(0).postInfo);
        // Status stays 0 here, while the downloads the other tests finish reach 1.
        assertEquals(0, saved.get(0).status);
        // The dialog has either never been created or is no longer showing once the item is
        // queued.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void startResumesAPausedDownloadFromTheSiteToItsEnd() throws Exception {
        SiteServer site = SiteServer.start();
        try {
            byte[] body = Downloads.bytes(300_000);
            String url = Downloads.publish(site, "lecture.pdf", body);
            // The final path is derived from the URL, and the partial data lives beside it with a
            // ".temp" suffix.
            File file = new File(DownloadItem.getDownloadPath(app, url));
            // what a pause at 100,000 bytes leaves; zeros, to tell them from the site's bytes
            Files.write(new File(file + ".temp").toPath(), new byte[100_000]);
            // The record says 100,000 of 300,000 bytes are done, and its last argument, 0, is the
            // status that the wait below expects to become 1.
            Downloads.save(app, new DownloadItem(url, file.getPath(), "Book", 1, "{}", 100_000, 300_000, 0));

            View root = show(url).getView();
            // none granted, none asked for
            assertNull(shadowOf(host).getLastRequestedPermission());
            // The progress bar starts from the stored 100,000 rather than from zero.
            assertEquals(100_000, ((ProgressBar) root.findViewById(R.id.progress)).getProgress());
            root.findViewById(R.id.progress_btn_start).performClick();
            Downloads.await(() -> Downloads.saved(app).get(0).status == 1);

            byte[] expected = body.clone();
            // The expected file keeps the zeros in its first 100,000 bytes. The bytes from 100,000
            // on come from the site, so byte 99,999 must be 0 and byte 100,000 must equal
            // body[100000]. A download that restarted from byte 0 would fill the start with the
            // site's bytes and fail.
            Arrays.fill(expected, 0, 100_000, (byte) 0);
            assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
            assertEquals(300_000, Downloads.saved(app).get(0).totalSize);
            // Once finished, ln1 is hidden and the open button is shown.
            assertEquals(View.GONE, root.findViewById(R.id.ln1).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(R.id.progress_open).getVisibility());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for
            // later tests.
            site.stop();
        }
    }

    @Test
    public void filesOfOneNameFromTwoAddressesAreKeptApart() throws Exception {
        SiteServer site = SiteServer.start();
        try {
            // The two bodies differ in length, so if one download overwrote the other's file, the
            // byte comparison below would fail.
            byte[][] bodies = {Downloads.bytes(1000), Downloads.bytes(2000)};
            // the second under a long Persian folder and with a long signed query
            String folder = "پوشه".repeat(10);
            String[] urls = {Downloads.publish(site, "2024/01/clip.mp4", bodies[0]),
                    Downloads.publish(site, folder + "/clip.mp4", bodies[1]).replace(folder, Uri.encode(folder)) + "?sig=" + "a1".repeat(260)};
            for (int i = 0; i < 2; i++) {
                show(urls[i]).getView().findViewById(R.id.progress_btn_start).performClick();
                // A copy of i is needed because a Java lambda can capture only effectively final
                // locals.
                int n = i + 1;
                // This relies on saved() listing items in the order they were started, so index n
                // - 1 is the download just begun.
                Downloads.await(() -> Downloads.saved(app).size() == n && Downloads.saved(app).get(n - 1).status == 1);
            }
            for (int i = 0; i < 2; i++) {
                // Each saved path must hold its own body, which is possible only if both clip.mp4
                // downloads got distinct paths.
                assertArrayEquals(bodies[i], Files.readAllBytes(new File(Downloads.saved(app).get(i).path).toPath()));
            }
        } finally {
            site.stop();
        }
    }

    @Test
    public void finishedFileOpensInAnotherAppThroughTheFileProvider() throws Exception {
        File book = new File(DownloadItem.getDownloadPath(app, bookUrl));
        Files.write(book.toPath(), new byte[]{1, 2, 3});
        // The record is complete, 3 of 3 bytes with last argument 1, so the dialog opens in its
        // finished state.
        Downloads.save(app, new DownloadItem(bookUrl, book.getPath(), "Book", 1, "{}", 3, 3, 1));

        View open = show(bookUrl).getView().findViewById(R.id.progress_open);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();

        // The click starts a chooser, and the VIEW intent it offers is carried in EXTRA_INTENT.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // replaceAll drops everything from "Download/" onward, so only the provider authority and
        // the "downloads" root are checked, not the file's own location.
        assertEquals("content://com.mivanix.wp.fileprovider/downloads/", view.getDataString().replaceAll("Download/.*", ""));
        assertEquals("application/pdf", view.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void dialogComesBackWhenTheScreenTurns() throws Exception {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = screen.get();
        show(bookUrl);
        // recreate() destroys the activity and builds a new one, and the fragment manager restores
        // the dialog into it through the dialog's no-argument constructor rather than show().
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) assumes the restored dialog is the only fragment in the new activity.
        Frg_DownFile dialog = (Frg_DownFile) screen.get().getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.progress_btn_queue).performClick();
        DownloadItem saved = Downloads.saved(app).get(0);
        // URL, title and postInfo must survive the recreate in the fragment's saved state, since
        // the restored instance was not given them by a constructor.
        assertEquals(bookUrl, saved.url);
        assertEquals("Book", saved.title);
        assertEquals("{\"id\":5}", saved.postInfo);
    }
}
