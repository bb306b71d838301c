/*
 * Job that acts on the stored token state. State 0 resets the token through TokenResetter. State 1
 * builds a register message with device info and delivers it upstream together with the token.
 * State 2 returns SUCCESS. State 1 always returns RETRY, so the job keeps running until the state
 * becomes 2 or 0; any other state returns FAILURE.
 */
package push.tasks;

import android.content.Context;
import android.util.Log;

import com.pushpole.sdk.Constants;
import com.pushpole.sdk.internal.log.PushLog;

import device.AppTokenProvider;
import device.DeviceInfoCollector;
import app.device.TokenResetter;
import app.job.JobAction;
import app.job.JobResult;
import app.job.annotation.UniqueJob;
import app.message.RegisterMessage;
import app.push.InstanceIdStore;
import app.upstream.UpstreamSender;
import util.IdGenerator;
import util.Pack;

/**
 * Job task to register token to server
 */
@UniqueJob
public class ServerRegisterTask implements JobAction {

    @Override
    public final int run(Context context, Pack jobParameters) {
        int tokenState = InstanceIdStore.getInstance(context).getTokenState();
        TokenResetter tokenResetter = new TokenResetter(context);
        switch (tokenState) {
            case 0: {
                tokenResetter.reset();
                return JobResult.SUCCESS;
            }
            case 1: {
                // a token is stored: send it to the server
                String token = InstanceIdStore.getInstance(context).getToken();
                // A missing token moves the state to 0, so the RETRY below leads the next run into
                // the reset branch. For example, state 1 with a null token becomes state 0, and
                // the next run resets and returns SUCCESS.
                if (token == null) {
                    InstanceIdStore.getInstance(context).setTokenState(0);
                } else {
                    DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
                    AppTokenProvider appTokenProvider = new AppTokenProvider(context);
                    RegisterMessage regMessage = RegisterMessage.RegisterParser.buildRegister(context, appTokenProvider, deviceInfoCollector);
                    // A delivery failure is only logged, and the case still returns RETRY.
                    try {
                        Log.i("PushPole", "Trying to register to PushPole");
                        Pack message = new Pack();
                        message.put(Constants.a(""), regMessage.toPayload());
                        message.put(Constants.a(""), token);
                        // Each attempt gets a fresh id from IdGenerator.
                        message.put(Constants.a(""), IdGenerator.generate(15));
                        UpstreamSender sender = new UpstreamSender(context);
                        sender.deliver(message);
                    } catch (Exception e) {
                        PushLog.error("Sending Upstream Message failed in ServerRegisterTask class - " + e.getLocalizedMessage());
                        Log.e("PushPole", "Sending upstream message failed", e);
                    }
                }
                return JobResult.RETRY;
            }
            case 2: {
                return JobResult.SUCCESS;
            }

            default: {
                PushLog.warnFormat("Invalid value for Sender Info Token State: %d", tokenState);
                return JobResult.FAILURE;
            }
        }
    }
}
