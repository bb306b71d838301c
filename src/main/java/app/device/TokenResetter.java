/*
 * Clears the stored messaging token and its state, then schedules FcmRegistrationTask with no
 * parameters and no delay so that registration runs again.
 */
package app.device;

import android.content.Context;

import app.job.JobDispatcher;
import app.push.InstanceIdStore;
import push.tasks.FcmRegistrationTask;

/** Forgets the token and registers with the messaging service again. */
public final class TokenResetter {

    public Context applicationContext;

    public TokenResetter(Context context) {
        // The application context is kept, so the resetter holds no activity.
        applicationContext = context.getApplicationContext();
    }

    public void reset() {
        InstanceIdStore store = InstanceIdStore.getInstance(applicationContext);
        store.setToken(null);
        store.setTokenState(0);
        JobDispatcher.getInstance(applicationContext).schedule(FcmRegistrationTask.class, null, null);
    }
}
