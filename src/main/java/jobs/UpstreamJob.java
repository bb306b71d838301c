package jobs;

import android.content.Context;

import com.pushpole.sdk.internal.log.f_2;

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
            f_2.m("Sending upstream message failed again - " + e.getLocalizedMessage());
            return JobResult.RETRY;
        }
    }
}
