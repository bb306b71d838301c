/*
 * Job that calls SendManager.flushStored(true) for the given context and returns SUCCESS whatever
 * the flush does.
 */
package push.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pushpole.sdk.internal.log.PushLog;

import app.job.JobAction;
import app.job.JobResult;
import app.job.annotation.PersistentJob;
import app.job.annotation.UniqueJob;
import app.upstream.SendManager;
import util.Pack;

@PersistentJob
@UniqueJob
public class FlushDbTask implements JobAction {
    @NonNull
    @Override
    public final int run(Context context, Pack jobParameters) {
        PushLog.debug("FlushDB task is running...");
        SendManager.getInstance(context).flushStored(true);
        return JobResult.SUCCESS;
    }
}
