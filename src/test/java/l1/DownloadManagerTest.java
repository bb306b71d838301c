/*
 * Drives the download runtime from FileDownloader.getImpl() against a local HTTP server that
 * serves 200,000 seeded random bytes in 1,000-byte chunks and answers a Range header with 206 and
 * the rest of the body. After writing the chunk that starts at 100,000, the handler blocks on the
 * release latch, so a test can hold a task partway through. A test that needs no stall counts the
 * latch down first. Each test starts a task through start and then polls its Recorder, idling the
 * main looper, until the expected last callback appears.
 */
package l1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Filled in serve from Random(1), so every run serves the same bytes, and the downloaded file
     * is compared against it.
     */
    private final byte[] body = new byte[200_000];
    /**
     * Counted down at most once per test. Until then the handler stalls once 101,000 bytes are
     * out, for up to 10 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private File target;

    /** Records each call and what the task says at that moment. */
    class Recorder extends FileDownloadListener {
        /**
         * Keeps completed, error, paused and progress entries in arrival order. connected adds no
         * entry and only sets resumed.
         */
        final List<String> calls = new ArrayList<>();
        Throwable error;
        boolean resumed;

        @Override protected void completed(FileDownloadTask task) { calls.add("completed " + task.getSoFarBytes() + "/" + task.getTotalBytes()); }
        @Override protected void connected(FileDownloadTask task, String etag, boolean isContinue, int soFar, int total) {
            resumed = isContinue;
        }
        @Override protected void error(FileDownloadTask task, Throwable e) { error = e; calls.add("error"); }
        @Override protected void paused(FileDownloadTask task, int soFar, int total) { calls.add("paused"); }
        @Override protected void progress(FileDownloadTask task, int soFar, int total) { calls.add("progress"); }

        /**
         * Gives an empty string while nothing is recorded, so await keeps polling instead of
         * indexing into an empty list.
         */
        String last() {
            return calls.isEmpty() ? "" : calls.get(calls.size() - 1);
        }

        /**
         * Polls up to 1000 rounds: run the main looper's queue, then sleep 10 ms, for about 10
         * seconds in all. Only the last call is matched, and on failure the message lists every
         * call.
         */
        void await(String prefix) throws InterruptedException {
            for (int i = 0; i < 1000 && !last().startsWith(prefix); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(calls.toString(), last().startsWith(prefix));
        }
    }

    @Before
    public void serve() throws Exception {
        new Random(1).nextBytes(body);
        Context context = RuntimeEnvironment.getApplication();
        target = new File(context.getCacheDir(), "clip.mp4");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A value such as bytes=101000- becomes 101000 once the non-digits are stripped. With
            // no header the body starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The declared length is what remains after from: 99,000 for a resume at 101,000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = from; at < body.length; at += 1000) {
                    out.write(body, at, Math.min(1000, body.length - at));
                    out.flush();
                    // Only hit when from is a multiple of 1000 no greater than 100,000. A resume
                    // from 101,000 starts past this chunk and never stalls.
                    if (at == 100_000) {
                        release.await(10, TimeUnit.SECONDS);
                    }
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // A pool, instead of the server's single dispatcher thread, lets a resume request be
        // served while the first request's handler is still blocked on release.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Returns the id from start(). Every task writes to the same target path, so a second task can
     * continue a paused task's file.
     */
    private int start(Recorder recorder, String name) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        return FileDownloader.getImpl().create(url).setPath(target.getPath(), false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setListener(recorder).start();
    }

    @Test
    public void downloadsTheFileWithProgress() throws Exception {
        // Lifts the stall before starting, so the whole body arrives without waiting.
        release.countDown();
        Recorder recorder = new Recorder();
        start(recorder, "clip.mp4");
        recorder.await("completed");
        // the connection settings WpApplication gave the runtime at its start
        HttpURLConnection connection = FileDownloader.getImpl().provider.open("http://127.0.0.1/");
        assertEquals(15000, connection.getConnectTimeout());
        assertEquals(15000, connection.getReadTimeout());
        assertEquals("completed 200000/200000", recorder.last());
        assertTrue(recorder.calls.contains("progress"));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        // A finished download leaves no partial .temp file beside the target.
        assertFalse(new File(target + ".temp").exists());
    }

    @Test
    public void startRightAfterAPauseResumesOnceThePausedTaskStops() throws Exception {
        Recorder first = new Recorder();
        int id = start(first, "clip.mp4");
        // Read from the running map right after start, while the task is still listed there.
        FileDownloadTask paused = FileDownloader.getImpl().running.get(id);
        // the site holds back what follows 101,000 bytes: the task waits in its read loop
        for (int i = 0; i < 1000 && paused.getSoFarBytes() < 101_000; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, FileDownloader.getImpl().pause(id));

        Recorder second = new Recorder();
        // Started while the first request's handler is still blocked. That handler only ends after
        // release is counted down on the next line.
        start(second, "clip.mp4");
        release.countDown();
        second.await("completed");
        // resumed comes from connected's isContinue: the second task continued the paused file
        // rather than starting at 0.
        assertTrue(second.resumed);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void missingFileFailsWithoutWritingIt() throws Exception {
        Recorder recorder = new Recorder();
        // No context is registered for gone.mp4, so the HTTP server answers 404.
        start(recorder, "gone.mp4");
        recorder.await("error");
        assertNotNull(recorder.error);
        assertTrue(recorder.error.getMessage(), recorder.error.getMessage().contains("404"));
        assertFalse(target.exists());
    }
}
