/*
 * Runs DownloadTask against a local SiteServer or a raw socket, checking where the picture is
 * written and how failure and cancel end. download hosts the task in a bare Activity with a
 * ProgressDialog. It waits until the listener reports a file or a failure, and the fields saved
 * and failed carry that result back to the test.
 */
package com.valreria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private SiteServer site;
    private File saved;
    private boolean failed;

    @Before
    public void start() throws Exception {
        site = SiteServer.start();
        // The task saves into the Pictures folder of external storage, so the folder is created
        // first; the cut-off test also lists it.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
    }

    @After
    public void stop() {
        site.stop();
    }

    private void download(String url) throws Exception {
        // A new activity for each call; the listener's callbacks write the outcome into the test's
        // fields.
        Activity post = Robolectric.setupActivity(Activity.class);
        DownloadTask task = new DownloadTask(post, new ProgressDialog(post));
        task.listener = new DownloadTask.DownloadListener2() {
            @Override
            public void onDownloaded(File outputFile) {
                saved = outputFile;
            }

            @Override
            public void onFailed() {
                failed = true;
            }
        };
        task.execute(url);
        // Stops as soon as either callback has fired, or fails the test after about ten seconds.
        Downloads.await(() -> saved != null || failed);
    }

    @Test
    public void savesThePostPictureIntoPictures() throws Exception {
        byte[] picture = Downloads.bytes(20_000);
        download(Downloads.publish(site, "library.jpg", picture));

        assertEquals(Environment.DIRECTORY_PICTURES, saved.getParentFile().getName());
        // The .jpg from the address is kept in the saved file's name.
        assertEquals(true, saved.getName().endsWith(".jpg"));
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void missingPictureFails() throws Exception {
        // Renaming library to gone in the address points at a file the site does not have, so the
        // listener reports failure and gives no file.
        download(Downloads.publish(site, "library.jpg", new byte[1]).replace("library", "gone"));

        assertEquals(true, failed);
        assertNull(saved);
    }

    @Test
    public void pictureAddressesWithAQueryOrNoExtensionAreSaved() throws Exception {
        download(Downloads.publish(site, "library.jpg", Downloads.bytes(100)) + "?ver=2");
        // The query string does not end up in the file's extension.
        assertTrue(saved.getName().endsWith(".jpg"));

        // Reset so the next await waits for the second download instead of returning at once.
        saved = null;
        byte[] picture = Downloads.bytes(200);
        download(Downloads.publish(site, "library", picture));
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void pictureCutOffMidwayFailsAndLeavesNoPart() throws Exception {
        // Port 0 lets the system pick a free port; the server thread reads the request headers up
        // to the blank line before it answers.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    // the connection drops after the first part of the picture
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // The answer is chunked, but the thread closes the socket after one 4-byte chunk and
            // no terminating chunk, so the body ends early.
            download("http://127.0.0.1:" + server.getLocalPort() + "/library.jpg");
        }
        assertTrue(failed);
        assertNull(saved);
        // An empty Pictures folder shows that no partly written file is left behind.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void cancelLetsGoOfTheWakeLockAndTheDialog() throws Exception {
        Activity post = Robolectric.setupActivity(Activity.class);
        ProgressDialog dialog = new ProgressDialog(post);
        // cancel(true) is called right after execute, while the picture may still be loading.
        new DownloadTask(post, dialog).execute(Downloads.publish(site, "library.jpg", Downloads.bytes(20_000))).cancel(true);

        // Waits for the latest wake lock to be released, then checks that the progress dialog is
        // gone.
        Downloads.await(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(dialog.isShowing());
    }
}
