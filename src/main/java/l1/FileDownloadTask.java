/*
 * Runs one download on a worker thread and reports each stage to its listener by posting to the
 * main-thread handler. run first waits for an earlier paused run under the same id, then either
 * treats an existing target file as done or connects, resuming from the temp file's length. Bytes
 * are written until the stream ends or a pause is seen, and only a full read renames the temp into
 * place. The finally block drops the id from the runtime's map and releases the latch that a later
 * run may be waiting on.
 */
package l1;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

/**
 * One download: built with its setters, run by start(). The bytes go to path + ".temp", which is
 * renamed to path when complete; a paused or failed download resumes from the temp file with an
 * HTTP Range request.
 */
public class FileDownloadTask {

    private final FileDownloader runtime;
    final String url;
    private String path;
    private boolean pathAsDirectory;
    /**
     * With the default of 100 and a known total of 1,000,000 bytes, the step is 10,000 bytes, so
     * about 100 progress posts.
     */
    private int progressTimes = 100;
    private int speedInterval = 1000;
    private Object tag;
    private FileDownloadListener listener = new FileDownloadListener();
    /**
     * Set from another thread by FileDownloader.pause; being volatile, the read loop sees it at
     * its next check.
     */
    volatile boolean paused;
    int id;
    /** A paused run of this download still in its read loop, which this one waits for. */
    FileDownloadTask previous;
    /**
     * Counted down once in run's finally, whether the run completed, paused or failed.
     */
    final CountDownLatch ended = new CountDownLatch(1);
    /**
     * Assigned by the runtime before run is queued; every listener call is posted through it.
     */
    Handler main;
    private volatile int soFar, total, speed;

    FileDownloadTask(FileDownloader runtime, String url) {
        this.runtime = runtime;
        this.url = url;
    }

    /** The target file, or with pathAsDirectory the folder that gets the URL's file name. */
    public FileDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    /** At most this many progress calls per download. */
    public FileDownloadTask setCallbackProgressTimes(int times) {
        progressTimes = times;
        return this;
    }

    /** The speed is measured over at least this many milliseconds. */
    public FileDownloadTask setMinIntervalUpdateSpeed(int millis) {
        speedInterval = millis;
        return this;
    }

    public FileDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public FileDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts in the background and returns the id FileDownloader.pause pauses it by. */
    public int start() {
        return runtime.start(this);
    }

    public Object getTag() {
        return tag;
    }

    /** Speed in KB/s. */
    public int getSpeed() {
        return speed;
    }

    public int getSoFarBytes() {
        return soFar;
    }

    /** Total bytes, -1 while unknown. */
    public int getTotalBytes() {
        return total;
    }

    public String getTargetFilePath() {
        // With pathAsDirectory, the URL's last path segment is the file name, e.g. url .../a/b.apk
        // with path /d gives /d/b.apk.
        return pathAsDirectory ? new File(path, Uri.parse(url).getLastPathSegment()).getPath() : path;
    }

    private void post(Runnable call) {
        main.post(call);
    }

    void run() {
        post(() -> listener.pending(this, soFar, total));
        File file = new File(getTargetFilePath());
        File temp = new File(getTargetFilePath() + ".temp");
        try {
            if (previous != null) {
                // Same id means same url and path, so this keeps two runs from writing to one temp
                // file at once.
                previous.ended.await();
                previous = null;
            }
            // A target with no temp file beside it counts as finished: no request is made, and its
            // length becomes both soFar and total.
            if (file.exists() && !temp.exists()) {
                soFar = total = (int) file.length();
            } else {
                long have = temp.length();
                HttpURLConnection connection = runtime.provider.open(url);
                // A missing or empty temp file has length 0, so no Range is sent and the whole
                // file is requested.
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = connection.getResponseCode();
                // 206 means the server honoured the Range and the temp is appended to; 200 means
                // it sent from the start and the temp is overwritten.
                boolean isContinue = code == HttpURLConnection.HTTP_PARTIAL;
                if (code != HttpURLConnection.HTTP_OK && !isContinue) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                long length = connection.getContentLengthLong();
                soFar = isContinue ? (int) have : 0;
                // The content length counts only the bytes sent, so resuming at 4,000 with 6,000
                // more gives a total of 10,000; an unknown length gives -1.
                total = length < 0 ? -1 : (int) (soFar + length);
                String etag = connection.getHeaderField("ETag");
                post(() -> listener.connected(this, etag, isContinue, soFar, total));
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp, isContinue)) {
                    byte[] buffer = new byte[8192];
                    // With an unknown or zero total the step is 1, so every read posts progress.
                    int step = total > 0 ? Math.max(1, total / progressTimes) : 1;
                    int notified = soFar, markBytes = soFar;
                    long mark = SystemClock.uptimeMillis();
                    // The pause flag is checked before each read, so a pause takes effect after
                    // the current buffer is written.
                    for (int n; !paused && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        long now = SystemClock.uptimeMillis();
                        // E.g. 500,000 bytes over 1,000 ms gives a speed of 500.
                        if (now - mark >= speedInterval) {
                            // bytes per millisecond is about KB/s
                            speed = (int) ((soFar - markBytes) / (now - mark));
                            mark = now;
                            markBytes = soFar;
                        }
                        if (soFar - notified >= step) {
                            notified = soFar;
                            // Copied into locals so the posted call reports this moment's values,
                            // not whatever the fields hold when it runs.
                            int progress = soFar, length2 = total;
                            post(() -> listener.progress(this, progress, length2));
                        }
                    }
                }
                // A paused run keeps its temp file and skips the rename, so the next start resumes
                // from it.
                if (paused) {
                    int progress = soFar, length2 = total;
                    post(() -> listener.paused(this, progress, length2));
                    return;
                }
                // Fewer bytes than announced is a failure, and the temp file stays for a later
                // resume.
                if (total >= 0 && soFar != total) {
                    throw new IOException("connection closed at " + soFar + " of " + total + " bytes");
                }
                // When the total was unknown (-1), it becomes the number of bytes actually read.
                total = soFar;
                post(() -> listener.progress(this, soFar, total));
                // The old target is removed first because File.renameTo may not replace an
                // existing file.
                if (file.exists()) {
                    file.delete();
                }
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot rename " + temp + " to " + file);
                }
            }
            post(() -> listener.blockComplete(this));
            post(() -> listener.completed(this));
        } catch (Throwable e) {
            // Any failure, including a bad HTTP status and a failed rename, goes to the listener's
            // error method.
            post(() -> listener.error(this, e));
        } finally {
            // The two-argument remove deletes the entry only while it still maps to this task, so
            // a newer task that took over the id stays registered.
            runtime.running.remove(id, this);
            ended.countDown();
        }
    }
}
