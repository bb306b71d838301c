// Stand-in for Firebase's FirebaseApp (Firebase is not served here): one app per name and
// application context, holding the instance id and messaging objects made for it.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseApp {

    private static final Map<Context, Map<String, FirebaseApp>> apps = new WeakHashMap<>();

    private final Context applicationContext;
    private final FirebaseOptions options;
    // the services made for this app
    public Object instanceId;
    public Object messaging;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    /** The app of that name: made with these options the first time, the same app after. */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        Context applicationContext = context.getApplicationContext();
        Map<String, FirebaseApp> named = apps.get(applicationContext);
        if (named == null) {
            named = new HashMap<>();
            apps.put(applicationContext, named);
        }
        // A name already in use returns that app, unlike Firebase, which throws
        // IllegalStateException.
        FirebaseApp app = named.get(name);
        if (app == null) {
            app = new FirebaseApp(applicationContext, options);
            named.put(name, app);
        }
        return app;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
