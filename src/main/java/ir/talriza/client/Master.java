package ir.talriza.client;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Master - broadcasts incoming ads to slaves
 *
 */
final class Master extends AdView {

    public Master(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public Master(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // A second Master only logs a warning; the most recently constructed one becomes the
        // static instance.
        if (instance != null) {
            AdadLogger.warn("Duplicate Master initialize");
        }
        instance = this;
    }

    private static Master instance;

    @Override
    String getRole() {
        return "master";
    }

    /**
     * Tells whether or not the master is allowed to get a client. If master gets a client when it's not allowed, it would be stopped.
     */
    private static boolean allowClient = true;

    @Override
    void assignClient() {
        // Once a client has stated ready, further client assignment stops this master through
        // JavaScript.
        if (allowClient) {
            super.assignClient();
        } else {
            runJavaScriptCommand("Master.stopMaster()", false);
        }
    }

    void unassignClient() {
        super.assignClient(false);
    }

    @Override
    synchronized void clientStatedReady() {
        super.clientStatedReady();
        // Further clients are blocked from now on, and only Slave views are kept in the
        // controller's list.
        allowClient = false;
        ArrayList<AdView> toKeep = new ArrayList<AdView>();
        for (AdView view : AdadController.getInstance().getAdViews()) {
            if (view instanceof Slave) {
                toKeep.add(view);
            }
        }
        AdadController.getInstance().retainAdViews(toKeep);
    }

    public static void unassignMaster() {
        instance.unassignClient();
    }

    private static Interstitial interstitial = null;
    static Activity hostActivity = null;

    /**
     * Controls rich ads' slave activities
     *
     * @param requestType
     */
    static void hostWindowRequestedClose(String requestType, String windowId) {
        // The English locale keeps the formatting independent of the device language. Both values
        // are escaped for single-quoted literals.
        final String jsCmd = String.format(Locale.ENGLISH,
                "Master.hostWindowRequestedClose('%s', '%s')",
                escapeJsString(requestType),
                escapeJsString(windowId));
        instance.runJavaScriptCommand(jsCmd);
    }

    /**
     * Send command to some slaves
     *
     * @param slaves An string with json format containing list of slaves which command should sent to them
     * @param order  Command that should be sent to specified slaves
     */
    static void sendOrderToSlaves(String slaves, String order) {
        // Get list of slaves
        HashMap<Long, Slave> idSlaves = new HashMap<Long, Slave>();
        ArrayList<Slave> allSlaves = getAllSlaves();
        for (Slave slave : allSlaves) {
            // If ids are duplicated, the later slave replaces the earlier one in the map.
            idSlaves.put(slave.getAdViewId(), slave);
        }

        ArrayList<Slave> targetSlaves = new ArrayList<Slave>();
        // Convert string to json array
        try {
            JSONObject slavesJson = new JSONObject(slaves);
            JSONArray ids = slavesJson.getJSONArray("slaves");
            for (int i = 0; i < ids.length(); i++) {
                // An id with no matching slave is skipped.
                Slave targetSlave = idSlaves.get(ids.getLong(i));
                if (targetSlave != null)
                    targetSlaves.add(targetSlave);
            }
        } catch (JSONException e) {
            // On a parse error, the slaves collected so far are still sent the order.
            AdadLogger.log(AdadLogger.LogLevel.Info, "Error jsoning", e);
        }
        sendOrder(targetSlaves, order);
    }

    /**
     * Send command to all active slaves
     *
     * @param order Command
     */
    static void sendOrderToActiveSlaves(String order) {
        sendOrder(getActiveSlaves(), order);
    }

    /**
     * Send command to specified slaves
     *
     * @param slaves
     * @param order  command
     */
    private static void sendOrder(ArrayList<Slave> slaves, String order) {
        for (Slave slave : slaves) {
            String jsCommand = "Slave.takeOrder('" + escapeJsString(order) + "')";
            slave.runJavaScriptCommand(jsCommand);
        }
    }

    /**
     * Request a client to prepare an interstitial ad
     *
     * @param listener the listener to get callbacks from the prepared interstitial ad
     */
    static void prepareInterstitial(InterstitialAdListener listener) {
        // The listener is stored before createInterstitial, because the posted runnable reads it
        // later.
        instance.runJavaScriptCommand("Master.prepareInterstitial()");
        interstitialListener = listener;
        createInterstitial();
    }

    /**
     * Request a client to prepare a video ad
     *
     * @param videoListener the listener to get callbacks from the prepared video ad
     */
    static void prepareVideo(VideoAdListener videoListener) {
        CommandDispatcher.setVideoListener(videoListener);
        instance.runJavaScriptCommand("Master.prepareVideo()");
    }

    /**
     * Listener of the prepared interstitial ad
     */
    static InterstitialAdListener interstitialListener = null;

    /**
     * Create a new interstitial object, disposing the previous one if present
     */
    static void createInterstitial() {
        // This is posted to the view's handler, so creating and disposing happen there rather than
        // on the caller's thread.
        instance.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null)
                    interstitial.dispose();
                interstitial = new Interstitial(AdadController.getInstance().getContext());
                interstitial.setAdListener(interstitialListener);
            }
        });
    }

    /**
     * Clear interstitial slave
     */
    static void clearInterstitial() {
        interstitial = null;
    }

    /**
     * Tell slaves to show an interstitial
     *
     * @param context the context used later to start the ad activity
     */
    static void showInterstitial(Context context) {
        appContext = context;
        instance.runJavaScriptCommand("Master.showInterstitial()");
    }

    static void startVideo(Activity activity) {
        hostActivity = activity;
        instance.runJavaScriptCommand("Master.startVideoPlayback()");
    }

    static Context appContext = null;

    static void handleClientCommand(Map<String, Object> command) {
        try {
            // Any exception from dispatching is swallowed; only an unknown command gets logged.
            if (!CommandDispatcher.dispatch(command)) {
                AdadLogger.error("(Master) Unknown client command: " + JsonUtils.toJson(command).toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Conveys the reply back to the advertisement
     *
     * @param msg the message to route back
     */
    static void respondToSlaveRequest(String msg) {
        instance.runJavaScriptCommand("Master.respondToSlaveRequest('" + escapeJsString(msg) + "')");
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal
     *
     * @param value the value to escape
     * @return the escaped value
     */
    private static String escapeJsString(String value) {
        // valueOf turns null into the text "null" rather than throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ENGLISH, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    static void handleMessage(JSONObject message) {
        // The client state manager gets the first chance at the message; if it handles it, nothing
        // else runs.
        if (ClientStateManager.getInstance().handleMessage(message)) {
            return;
        }
        if (message.has("59x")) {
            AdadController.getInstance().releaseAdViews("-1");
        } else if (message.has("58x")) {
            AdadController.getInstance().enqueueRequest(message);
        } else {
            if (instance != null)
                instance.sendUserCommand(message);
        }
    }

    static void startRichAd(String initParams, Rich rich) {
        // Encode the init params as Base64
        String encodedInitParams = Base64.encodeToString(initParams.getBytes(Charset.defaultCharset()), Base64.NO_WRAP);

        instance.runJavaScriptCommand("Master.richAdSlaveStatedReady('" + encodedInitParams + "')");

        // Send pack of parameters to initialize playback
        rich.runJavaScriptCommand("RichAd.copyInitParams('" + encodedInitParams + "')");

        // Start video playback on slave
        rich.runJavaScriptCommand("VideoAd.playbackStarted()");
    }

    static void launchInterstitialActivity() {
        // appContext is set by showInterstitial and cleared after one launch.
        interstitial.startAdActivity(appContext);
        appContext = null;
    }

    static Activity getHostActivity() {
        return hostActivity;
    }

    static void updateBannerStatus(boolean active) {
        ClientStateManager.getInstance().setBannersActive(active);
        if (instance != null) {
            instance.runJavaScriptCommand("Master.updateBannerStatus()");
        }
    }

    static void requestClient(){
        // Unlike assignClient, this path skips the allowClient check.
        instance.assignClient(true);
    }
    static void showBanners(){
        updateBannerStatus(true);
    }

    static void hideBanners(){
        updateBannerStatus(false);
    }

    static ArrayList<Slave> getActiveSlaves() {
        ArrayList<Slave> activeSlaves = new ArrayList<Slave>();
        for (Slave slave : getAllSlaves()) {
            if (slave.isActive()) {
                activeSlaves.add(slave);
            }
        }
        return activeSlaves;
    }

    static ArrayList<Slave> getAllSlaves() {
        ArrayList<Slave> slaves = new ArrayList<Slave>();
        for (AdView view : AdadController.getInstance().getAdViews()) {
            if (view instanceof Slave) {
                slaves.add((Slave) view);
            }
        }
        return slaves;
    }

    /**
     * The master is created only when none exists yet.
     */
    static void createMaster(Context context) {
        if (instance == null) {
            instance = new Master(context);
        }
    }

    static String slavesToJson(ArrayList<Slave> slaves) {
        ArrayList<Map<String, Object>> slavesMap = new ArrayList<Map<String, Object>>();
        for (Slave slave : slaves) {
            Map<String, Object> slaveMap = new HashMap<String, Object>();
            slaveMap.put("uiPath", slave.getUiPath());
            slaveMap.put("id", slave.getAdViewId());
            slaveMap.put("adType", slave.getRole());
            slaveMap.put("clientState", slave.getClientState().toString());
            slavesMap.add(slaveMap);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // count always equals the length of the slaves list.
        map.put("count", slavesMap.size());
        map.put("slaves", slavesMap);
        return JsonUtils.toJson(map).toString();
    }

}
