package ir.talriza.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AdadController - holds the SDK's context, its ad views and the ad server's address, and runs
 * the pages' requests to the ad server one at a time.
 */
final class AdadController {

    /**
     * Manifest meta-data naming the ad server's address
     */
    static final String SERVER_KEY = "ir.talriza.client.SERVER";

    /**
     * Created on the first getInstance and kept for the process.
     */
    private static AdadController instance;

    private Context context;
    String serverUrl;
    private Master master;
    private final ArrayList<AdView> adViews = new ArrayList<AdView>();
    /**
     * One worker thread, so page requests run one at a time in the order enqueued.
     */
    final ExecutorService requests = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so threads racing on first use still get one instance.
     */
    static synchronized AdadController getInstance() {
        if (instance == null) {
            instance = new AdadController();
        }
        return instance;
    }

    /**
     * Initializes the SDK once: reads the server's address and creates the master
     */
    void initialize(Context ctx) {
        // A set context marks the SDK initialized, so only the first call does anything.
        if (context != null) {
            return;
        }
        // The application context, so holding it keeps no Activity alive.
        context = ctx.getApplicationContext();
        // A serverUrl already set is kept, and only otherwise read from the manifest.
        if (serverUrl == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the application declares no meta-data at all.
                serverUrl = info.metaData == null ? null : info.metaData.getString(SERVER_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                AdadLogger.log(AdadLogger.LogLevel.Error, "No application info", e);
            }
        }
        if (serverUrl == null) {
            AdadLogger.error("No ad server: set the meta-data " + SERVER_KEY + " in AndroidManifest.xml");
        }
        // Master is created on the first initialize even when no server was found.
        Master.createMaster(context);
    }

    Context getContext() {
        return context;
    }

    String getClientUrl(String role, long adViewId) {
        // The address is used as a plain prefix, so it should end with "/".
        return serverUrl + "client?role=" + role + "&id=" + adViewId;
    }

    void addAdView(AdView view) {
        // Creating any view initializes the SDK, so views work even before Adad.initialize.
        initialize(view.getContext());
        // Master is also kept apart, so findAdView finds it after it leaves the list.
        if (view instanceof Master) {
            master = (Master) view;
        }
        adViews.add(view);
    }

    void removeAdView(AdView view) {
        adViews.remove(view);
    }

    ArrayList<AdView> getAdViews() {
        // Returns the live list, not a copy.
        return adViews;
    }

    /**
     * Drops every view not in views.
     */
    void retainAdViews(ArrayList<AdView> views) {
        adViews.retainAll(views);
    }

    /**
     * @return the view with this id, the master included, or null
     */
    AdView findAdView(long id) {
        for (AdView view : adViews) {
            if (view.getAdViewId() == id) {
                return view;
            }
        }
        // The master is found even after it was removed from the list.
        return master != null && master.getAdViewId() == id ? master : null;
    }

    /**
     * Disposes the view with this id, or every view for "-1"
     */
    void releaseAdViews(String id) {
        // Iterates a copy, since dispose removes the view from adViews through onDisposed.
        for (AdView view : new ArrayList<AdView>(adViews)) {
            // Ids are compared as text, e.g. view 12 matches "12". "-1" can't be a real id,
            // because ids start at 1.
            if ("-1".equals(id) || String.valueOf(view.getAdViewId()).equals(id)) {
                view.dispose();
            }
        }
    }

    /**
     * Runs a page's request {"58x": path on the ad server, "id": view}: the server's answer goes
     * back to the page as "response"; when the server has no ad (any answer but 200 with a body)
     * or can't be reached, the view's listener hears that the ad failed to load.
     */
    void enqueueRequest(final JSONObject message) {
        final String path = message.optString("58x");
        // fetch runs on the request thread, because network calls on the main thread throw
        // NetworkOnMainThreadException.
        requests.execute(new Runnable() {
            @Override
            public void run() {
                final String response = fetch(path);
                // The result comes back on the main thread, where Master and the views are used.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                // "response" is added to the page's own request object, so the
                                // page gets its id and path back.
                                Master.respondToSlaveRequest(message.put("response", response).toString());
                                // The return skips the failure notice. A JSON error falls through
                                // to it.
                                return;
                            } catch (JSONException e) {
                                AdadLogger.log(AdadLogger.LogLevel.Info, "Error jsoning", e);
                            }
                        }
                        Map<String, Object> failed = new HashMap<String, Object>();
                        failed.put("name", "failed");
                        // opt keeps the id as the page sent it; it is null when the request had
                        // none.
                        failed.put("id", message.opt("id"));
                        Master.handleClientCommand(failed);
                    }
                });
            }
        });
    }

    private String fetch(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            try {
                // Any status but 200, e.g. 204 or 404, means no ad.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until the end of the stream, where read returns -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // An empty 200 body also means no ad. The body is decoded as UTF-8.
                return body.size() > 0 ? body.toString("UTF-8") : null;
            } finally {
                // Runs on every way out, the non-200 return included.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Failures are logged and become null, so the listener hears of a failed load and the
            // worker thread keeps running.
            AdadLogger.log(AdadLogger.LogLevel.Warn, "Ad request failed: " + path, e);
            return null;
        }
    }
}
