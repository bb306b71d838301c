package com.valreria.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import database.DbHelper;
import database.Setting;
import downloads.DownloadDatabase;
import downloads.DownloadItem;

import org.junit.Before;
import site.DownloadEndpoints;
import site.SiteServer;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the settings the start-up sync writes, saved downloads, laid-out list rows; as a
 * base class, a finished video download saved before each test.
 */
public abstract class Downloads {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected File clip;

    @Before
    public void saveFinishedClip() throws Exception {
        settings(app);
        clip = saveFinishedClip(app);
    }

    /** The settings, and FileProvider's folders read anew: it keeps those of an earlier test. */
    public static void settings(Context context) throws Exception {
        // Reflection on FileProvider's private static cache of folders. Renaming that field breaks
        // every test that opens a file.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        DbHelper settings = new DbHelper(context);
        settings.open();
        settings.saveAppSettings(Arrays.asList(new Setting("CLR_ACTBG", "#1565C0", 1),
                new Setting("CLR_ACTTX", "#FFFFFF", 2), new Setting("NUM_FMAIN", "1", 3)));
        settings.close();
    }

    public static final String CLIP_URL = "http://127.0.0.1/wp/wp-content/uploads/clip.mp4";

    /** A finished video download with its file on disk; returns the file. */
    public static File saveFinishedClip(Context context) throws IOException {
        File clip = new File(DownloadItem.getDownloadPath(context, CLIP_URL));
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The 3 bytes written give downloaded 3 and total 3, with status 1, finished.
        save(context, new DownloadItem(CLIP_URL, clip.getPath(), "Clip", 1, "{}", 3, 3, 1));
        return clip;
    }

    /** A download of uploads/name with no file on disk, finished (status 1) or not. */
    public static void saveOther(Context context, String name, int status) {
        String url = "http://127.0.0.1/wp/wp-content/uploads/" + name;
        // Sizes scale with the status. Status 0 gives 0 and 0; status 1 gives 3 and 3 with no file
        // on disk.
        save(context, new DownloadItem(url, DownloadItem.getDownloadPath(context, url), name, 2, "{}", 3 * status, 3 * status, status));
    }

    public static DownloadItem save(Context context, DownloadItem item) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.open();
        db.insert(item);
        db.close();
        return item;
    }

    public static List<DownloadItem> saved(Context context) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.open();
        List<DownloadItem> list = db.getList("");
        db.close();
        return list;
    }

    /** Puts a file among the site's uploads; returns its address. */
    public static String publish(SiteServer site, String name, byte[] body) throws Exception {
        File file = new File(site.data.getString("uploads_dir"), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        return DownloadEndpoints.url(site, name);
    }

    public static byte[] bytes(int size) {
        byte[] body = new byte[size];
        // Seeded with the size, so one size always gives the same bytes. bytes(1000) and
        // bytes(2000) differ.
        new Random(size).nextBytes(body);
        return body;
    }

    /** Runs the main thread's calls until done, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of at least 10 ms each give the ten-second bound.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition still does not hold.
        assertTrue(done.getAsBoolean());
    }

    public static View row(RecyclerView list, int position) {
        // RecyclerView lays out no rows until measured. At 1080x1920 every row of these tests
        // fits, so the child index equals the list position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
