package app.job;

/** What a job's run returns. */
public final class JobResult {
    /**
     * Any value other than RETRY ends the job and drops it from storage.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    // the job is run again later
    public static final int RETRY = 2;
}
