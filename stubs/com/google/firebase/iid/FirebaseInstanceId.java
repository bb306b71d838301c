// Stand-in for Firebase's FirebaseInstanceId (Firebase is not served here): hands out one random
// instance id and one token per app, as getInstanceId().
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {

    public final String id = UUID.randomUUID().toString().substring(0, 11);
    public final String token;

    private FirebaseInstanceId(FirebaseApp app) {
        token = id + ":" + app.getOptions().getGcmSenderId() + "-" + UUID.randomUUID();
    }

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        if (app.instanceId == null) app.instanceId = new FirebaseInstanceId(app);
        return (FirebaseInstanceId) app.instanceId;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Returns an already completed task; Firebase completes it asynchronously.
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
