package l1;

/**
 * Listener of one download task; each method is called on the main thread and does nothing
 * unless overridden.
 */
public class FileDownloadListener {

    /** Completed: the whole file is at the task's path. */
    protected void completed(FileDownloadTask task) {
    }

    /** Connected: the server answered; isContinue when it resumes at soFar. total is -1 if unknown. */
    protected void connected(FileDownloadTask task, String etag, boolean isContinue, int soFar, int total) {
    }

    /** Failed; the part downloaded so far stays in path + ".temp". */
    protected void error(FileDownloadTask task, Throwable e) {
    }

    /** Paused by FileDownloader.pause(id); a later start of the same url and path resumes. */
    protected void paused(FileDownloadTask task, int soFar, int total) {
    }

    /** Pending: queued to start. */
    protected void pending(FileDownloadTask task, int soFar, int total) {
    }

    /** Progress. */
    protected void progress(FileDownloadTask task, int soFar, int total) {
    }

    /** Every byte is written; completion follows. */
    protected void blockComplete(FileDownloadTask task) {
    }
}
