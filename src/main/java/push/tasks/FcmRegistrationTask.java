/*
 * Job that fetches the Firebase instance id and token and stores them. When the token is new or
 * its state is not 2, it hands the token to ServerRegisterTask. run() blocks on Tasks.await, so it
 * must run off the main thread. It returns RETRY whenever the token is empty or any step throws.
 * The static registered flag makes later runs in the same process return SUCCESS at once; the flag
 * is not persisted, so a new process fetches again.
 */
package push.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pushpole.sdk.PushPole;
import com.pushpole.sdk.internal.log.LogData;
import com.pushpole.sdk.internal.log.PushLog;

import app.job.JobAction;
import app.job.JobDispatcher;
import app.job.JobResult;
import app.job.annotation.PersistentJob;
import app.job.annotation.UniqueJob;
import app.push.InstanceIdStore;
import prefs.PrefsStore;
import app.topic.TopicManager;
import util.Pack;

/**
 * Job task to register FCM and obtain FCM token
 */
@PersistentJob
@UniqueJob
public class FcmRegistrationTask implements JobAction {

    //log tag
    private static final String TAG = "PushPole";
    /**
     * Set only after a full successful pass. It is shared by every instance in the process and is
     * reset only when the process restarts.
     */
    static boolean registered;

    @Override
    public final int run(Context context, Pack jobParameters) {
        try {
            if (registered) {
                PushLog.debug("Skipping FCM registration");
                return JobResult.SUCCESS;
            }
            //get fcm sender token and instance id
            InstanceIdResult instanceIdResult = Tasks.await(FirebaseInstanceId.getInstance(PushPole.getFirebaseApp(context)).getInstanceId());
            if (instanceIdResult == null) {
                return JobResult.RETRY;
            }
            String instanceId = instanceIdResult.getId();
            String token = instanceIdResult.getToken();
            // A null token makes isEmpty throw, which the outer catch turns into RETRY, just as an
            // empty token returns RETRY here.
            if (!token.isEmpty()) {
                InstanceIdStore instanceIdStore = InstanceIdStore.getInstance(context);

                //write instance ID to the persisted attributes
                PrefsStore.getInstance(instanceIdStore.context).putString("$instance_id", instanceId);
                try {
                    PushLog.debug("Firebase Instance Id ready",
                            new LogData(
                                    "Instance ID",
                                    instanceId,
                                    "Sender ID",
                                    instanceIdStore.getSenderId(),
                                    "Token",
                                    token
                            ));
                } catch (Exception e) {
                    PushLog.warnFormat("Failed to get sender id", e);
                }
                //if everything is ok, start registration to PushPole
                Log.i(TAG, "Firebase token obtained, starting pushpole registration");
                Context applicationContext = context.getApplicationContext();
                String storedToken = InstanceIdStore.getInstance(applicationContext).getToken();
                // The broadcast topic is subscribed again whenever the fetched token differs from
                // the stored one, including when getToken returns null.
                if (!token.equals(storedToken)) {
                    (new TopicManager(applicationContext))
                            .subscribe("broadcast");
                }
                int registeredTokenStatus = InstanceIdStore.getInstance(applicationContext).getTokenState();
                // State 2 with a matching token is left alone. For stored token A and fetched
                // token B, the stored token becomes B, the state drops to 1 and ServerRegisterTask
                // is scheduled, which returns RETRY while the state stays 1.
                if (
                        registeredTokenStatus != 2 ||
                                !token.equals(storedToken)
                ) {
                    // store the new token and schedule sending it to the server
                    InstanceIdStore.getInstance(applicationContext).setToken(token);
                    // Setting state 1 before scheduling means ServerRegisterTask, which reads the
                    // state first, takes its send branch for this token rather than reset or
                    // finish.
                    InstanceIdStore.getInstance(applicationContext).setTokenState(1);
                    JobDispatcher.getInstance(applicationContext).schedule(ServerRegisterTask.class, null, null);
                }

                // A lookup failure only skips recording the version; registration still counts as
                // done.
                PackageInfo packageInfo = null;
                try {
                    PackageManager packageManager = applicationContext.getPackageManager();
                    String packageName = applicationContext.getPackageName();
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    PushLog.warnFormat("Retrieving application package info failed");
                }

                if (packageInfo != null) {
                    //store the version code in the persisted attributes
                    int versionCode = packageInfo.versionCode;
                    // Records the app version code that completed this registration.
                    PrefsStore.getInstance(applicationContext).putInt("$latest_registered_version", versionCode);
                }
                registered = true;
                return JobResult.SUCCESS;
            } else {
                PushLog.warn("Obtaining Firebase token failed, will reschedule to try again");
                Log.w(TAG, "Obtaining Firebase token failed, rescheduling to try again");
                return JobResult.RETRY;
            }
        } catch (Exception e) {
            PushLog.error(
                    "Registering FCM failed - " + e.getLocalizedMessage(),
                    new LogData(
                            "Message",
                            e.getMessage()
                    )
            );
            //if anything goes wrong while running the service, reschedule the job to try later
            Log.e(TAG, "Obtaining FCM token failed: " + e.getLocalizedMessage(), e);
            return JobResult.RETRY;
        }
    }
}
