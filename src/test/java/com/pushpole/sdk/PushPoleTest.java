package com.pushpole.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.push.InstanceIdStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushPoleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PushTests.newProcess();
    }

    @Test
    public void startRegistersWithTheMessagingServiceAndThePushServer() throws Exception {
        PushPole.initialize(app, true);
        PushTests.runJobs(app, 0);

        InstanceIdStore store = InstanceIdStore.getInstance(app);
        assertEquals("123456789012", store.getSenderId());
        assertEquals(FirebaseInstanceId.getInstance(PushPole.k(app)).token, store.getToken());
        assertEquals(1, store.getTokenState());
        assertEquals(1, PushTests.sent(app).size());
    }

    @Test
    public void tokenWithoutANumericSenderIdStartsNothing() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.pushpole.sdk.token", "wpapp_x1");
        assertEquals("wpapp_x1", app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("com.pushpole.sdk.token"));

        PushPole.initialize(app, true);
        PushTests.runJobs(app, 0);

        assertNull(InstanceIdStore.getInstance(app).getToken());
    }
}
