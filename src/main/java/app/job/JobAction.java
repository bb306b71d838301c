package app.job;

import android.content.Context;

import util.Pack;

/** A job the JobDispatcher runs: returns one of JobResult's values. */
public interface JobAction {
    /**
     * Runs on the dispatcher's thread, and a thrown exception counts as FAILURE.
     */
    int run(Context context, Pack jobParameters);
}
