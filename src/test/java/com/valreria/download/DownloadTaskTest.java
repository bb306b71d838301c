package com.valreria.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private SiteServer site;
    private File saved;
    private boolean failed;

    @Before
    public void start() throws Exception {
        site = SiteServer.start();
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
    }

    @After
    public void stop() {
        site.stop();
    }

    private void download(String url) throws Exception {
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
        Downloads.await(() -> saved != null || failed);
    }

    @Test
    public void savesThePostPictureIntoPictures() throws Exception {
        byte[] picture = Downloads.bytes(20_000);
        download(Downloads.publish(site, "library.jpg", picture));

        assertEquals(Environment.DIRECTORY_PICTURES, saved.getParentFile().getName());
        assertEquals(true, saved.getName().endsWith(".jpg"));
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void missingPictureFails() throws Exception {
        download(Downloads.publish(site, "library.jpg", new byte[1]).replace("library", "gone"));

        assertEquals(true, failed);
        assertNull(saved);
    }
}
