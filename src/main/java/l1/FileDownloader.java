package l1;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import m1.HttpConfig;

/**
 * The download runtime: create(url) makes a task, its start() runs it on a worker thread, pause(id) pauses
 * it. Listener calls are posted to the main thread.
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    HttpConfig.Provider provider = new HttpConfig.Provider(new HttpConfig.Builder());
    /**
     * Maps each id to the task that currently owns that url and path; each task removes itself
     * when it ends.
     */
    final Map<Integer, FileDownloadTask> running = new ConcurrentHashMap<>();
    /**
     * At most three downloads run at once; further ones wait in the executor's queue.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(3);

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public FileDownloadTask create(String url) {
        return new FileDownloadTask(this, url);
    }

    /** Pauses the running task with this id; returns 1, or 0 when none runs. */
    public int pause(int id) {
        // Only sets a flag; the task stops at its next read.
        FileDownloadTask task = running.get(id);
        if (task == null) {
            return 0;
        }
        task.paused = true;
        return 1;
    }

    int start(FileDownloadTask task) {
        // The same url and target path always give the same id, so a second start of a running
        // download is a duplicate.
        int id = (task.url + "\n" + task.getTargetFilePath()).hashCode();
        FileDownloadTask[] old = new FileDownloadTask[1];
        // a start right after a pause takes over from the paused task once it has stopped
        if (running.compute(id, (key, held) -> (old[0] = held) == null || held.paused ? task : held) == task) {
            task.id = id;
            task.previous = old[0];
            task.main = new Handler(Looper.getMainLooper());
            workers.execute(task::run);
        }
        return id;
    }
}
