/*
 * Runs JobAction classes on one background HandlerThread. getInstance builds a dispatcher for each
 * new application context and reschedules the persistent jobs stored earlier. schedule marks
 * unique and persistent jobs under a lock on waiting, then posts the job. post runs it, posts it
 * again on RETRY, and otherwise clears its waiting and stored entries.
 */
package app.job;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import app.job.annotation.PersistentJob;
import app.job.annotation.UniqueJob;
import prefs.PrefsStore;
import util.Pack;

/**
 * Runs the push jobs one after another on a thread of their own. A job that returns RETRY runs
 * again after a delay that doubles each time; a @UniqueJob is not scheduled twice while one waits;
 * a @PersistentJob is kept in the preferences until it ends, and scheduled again on the next start.
 */
public final class JobDispatcher {

    /**
     * Retry delays double from here: 30 s, 60 s, 120 s and so on up to 1920 s; the next would be
     * 3840 s, so it is capped at 3600 s, and every later retry waits 3600 s.
     */
    private static final long FIRST_RETRY_DELAY = 30 * 1000L;
    private static final long LAST_RETRY_DELAY = 60 * 60 * 1000L;
    /**
     * Preferences key of a JSON object mapping each persistent job's class name to its parameters;
     * there is one entry per class, so scheduling the same job again overwrites its saved
     * parameters.
     */
    private static final String STORED_JOBS = "$persistent_jobs";

    private static JobDispatcher instance;

    private final Context context;
    public final Handler handler;
    private final Set<String> waiting = new HashSet<>();

    private JobDispatcher(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("PushPole jobs");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @SuppressWarnings("unchecked")
    public static synchronized JobDispatcher getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A call with a different application context replaces the instance, starting a new thread
        // and rescheduling the stored jobs again.
        if (instance == null || instance.context != appContext) {
            instance = new JobDispatcher(appContext);
            Pack stored = instance.storedJobs();
            for (String jobName : stored.keySet()) {
                try {
                    // Stored jobs run again with their saved parameters; because they are
                    // persistent, schedule writes them back under the same name.
                    instance.schedule((Class<? extends JobAction>) Class.forName(jobName), stored.getPack(jobName, null), null);
                } catch (ClassNotFoundException e) {
                    PushLog.error("Stored job not found", new LogData("Job", jobName));
                }
            }
        }
        return instance;
    }

    public void schedule(Class<? extends JobAction> job, Pack jobParameters, Long delayMillis) {
        synchronized (waiting) {
            // waiting.add returns false when the name is already there, so a unique job that is
            // waiting or retrying drops the new call, parameters included.
            if (job.isAnnotationPresent(UniqueJob.class) && !waiting.add(job.getName())) {
                return;
            }
            if (job.isAnnotationPresent(PersistentJob.class)) {
                Pack stored = storedJobs();
                // Null parameters are saved as an empty Pack, so after a restart the job gets an
                // empty Pack rather than null.
                stored.put(job.getName(), jobParameters == null ? new Pack() : jobParameters);
                PrefsStore.getInstance(context).putString(STORED_JOBS, stored.toJson().toString());
            }
        }
        // A null delay runs the job as soon as the handler is free; retries start at 30 s.
        post(job, jobParameters, delayMillis == null ? 0 : delayMillis, FIRST_RETRY_DELAY);
    }

    private void post(final Class<? extends JobAction> job, final Pack jobParameters, long delay, final long retryDelay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    // newInstance needs a public no-argument constructor; any exception, including
                    // one thrown while constructing, counts as FAILURE, which ends the job and
                    // removes its stored entry just as success does.
                    result = job.newInstance().run(context, jobParameters);
                } catch (Exception e) {
                    PushLog.error("Job failed", new LogData("Job", job.getName(), "Error", String.valueOf(e)));
                    result = JobResult.FAILURE;
                }
                if (result == JobResult.RETRY) {
                    // RETRY leaves the job in waiting and in storage, so a unique job can't be
                    // scheduled again meanwhile, and a persistent one survives a restart.
                    post(job, jobParameters, retryDelay, Math.min(2 * retryDelay, LAST_RETRY_DELAY));
                    return;
                }
                synchronized (waiting) {
                    waiting.remove(job.getName());
                    Pack stored = storedJobs();
                    // The preferences are rewritten only when the job had a stored entry.
                    if (stored.remove(job.getName()) != null) {
                        PrefsStore.getInstance(context).putString(STORED_JOBS, stored.toJson().toString());
                    }
                }
            }
        }, delay);
    }

    private Pack storedJobs() {
        try {
            return Pack.fromJson(new JSONObject(PrefsStore.getInstance(context).getString(STORED_JOBS, "{}")));
        } catch (JSONException e) {
            return new Pack();
        }
    }
}
