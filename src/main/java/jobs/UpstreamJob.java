/*
 * Runs as a job action that re-delivers a stored upstream message: a send that returns reports
 * SUCCESS, and any exception is logged and reported as RETRY so the job runs again.
 */
package jobs;

import android.content.Context;

import com.pushpole.sdk.internal.log.PushLog;

import app.job.JobAction;
import app.job.JobResult;
import app.upstream.UpstreamSender;
import util.Pack;

/** Sends again an upstream message whose send failed, until it goes. */
public class UpstreamJob implements JobAction {

    @Override
    public final int run(Context context, Pack jobParameters) {
        try {
            new UpstreamSender(context).deliver(jobParameters);
            return JobResult.SUCCESS;
        } catch (Exception e) {
            PushLog.warn("Sending upstream message failed again - " + e.getLocalizedMessage());
            // Only Exception is caught, so an Error thrown by the sender is not turned into a
            // retry.
            return JobResult.RETRY;
        }
    }
}
