package ir.talriza.client;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * AdView - a web view that loads its client (the ad page) from the ad server and talks to it:
 * commands go to the page as JavaScript, the page answers through the bridge "AdadBridge".
 *
 */
public abstract class AdView extends WebView {

    /**
     * Unassigned means no page. Assigned means the page is loading. Ready means the page called
     * ready(), and commands then run at once.
     */
    enum ClientState {Unassigned, Assigned, Ready}

    /**
     * Ids start at 1 and are never reused in the process. The counter is guarded by nextAdViewId's
     * class lock.
     */
    private static long lastAdViewId = 0;

    /**
     * Main-thread handler. Bridge calls and JavaScript evaluation are posted here.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Field initializers run before any constructor body, so the id exists before initialize()
     * builds the client URL from it.
     */
    final long mAdViewId = nextAdViewId();
    AdListener mListener;
    private ClientState clientState = ClientState.Unassigned;
    /**
     * Commands waiting for the client to state ready
     */
    private final ArrayList<String> pendingCommands = new ArrayList<String>();

    public AdView(Context context) {
        super(context);
        initialize();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AdView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initialize();
    }

    private static synchronized long nextAdViewId() {
        return ++lastAdViewId;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initialize() {
        // JavaScript and the bridge must both be set before the first load in assignClient, or the
        // page won't find AdadBridge.
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        addJavascriptInterface(new Bridge(), "AdadBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the ad server's pages load here; an ad's link opens in the browser.
                if (url.startsWith(AdadController.getInstance().serverUrl)) {
                    return false;
                }
                try {
                    // NEW_TASK is needed because the view's context need not be an Activity.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    AdadLogger.warn("No app opens " + url);
                }
                // Returns true, so the web view itself never loads the link.
                return true;
            }
        });
        // Registers before loading: addAdView initializes the controller, so serverUrl is read
        // before assignClient builds the URL.
        AdadController.getInstance().addAdView(this);
        assignClient();
    }

    /**
     * @return the view's role, the page's kind of client
     */
    abstract String getRole();

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    long getAdViewId() {
        return mAdViewId;
    }

    ClientState getClientState() {
        return clientState;
    }

    /**
     * @return the screen this view sits in
     */
    String getUiPath() {
        // The context's class name, e.g. the hosting Activity. A view built with another context
        // reports that class instead.
        return getContext().getClass().getName();
    }

    void assignClient() {
        assignClient(true);
    }

    /**
     * Loads the client page for this view's role, or unloads it
     */
    void assignClient(boolean assign) {
        // The state changes before the load. Unassigning drops Ready, so later waiting commands
        // queue again.
        clientState = assign ? ClientState.Assigned : ClientState.Unassigned;
        // For role r and id 3 the URL is serverUrl + "client?role=r&id=3".
        loadUrl(assign ? AdadController.getInstance().getClientUrl(getRole(), mAdViewId) : "about:blank");
    }

    /**
     * The page is ready: the commands that waited for it run now
     */
    synchronized void clientStatedReady() {
        // Set before the flush while the lock is held, so any later call runs directly instead of
        // queueing.
        clientState = ClientState.Ready;
        for (String command : pendingCommands) {
            // Queued commands are posted in the order they came, with waitForClient false so they
            // don't re-queue.
            runJavaScriptCommand(command, false);
        }
        // Cleared after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        pendingCommands.clear();
    }

    void runJavaScriptCommand(String command) {
        runJavaScriptCommand(command, true);
    }

    /**
     * @param waitForClient keep the command until the page has stated ready
     */
    synchronized void runJavaScriptCommand(final String command, boolean waitForClient) {
        // Only waiting commands queue. With waitForClient false a command runs even before the
        // page is ready.
        if (waitForClient && clientState != ClientState.Ready) {
            pendingCommands.add(command);
            return;
        }
        // Posted so evaluateJavascript runs on the main thread whatever thread called. The lock
        // covers only the queueing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(command, null);
            }
        });
    }

    /**
     * Hands a message of the page to the app's listener of the view it names
     */
    void sendUserCommand(JSONObject message) {
        // A message without "id" is this view's. An id matching no view passes null to
        // CommandDispatcher.listenerOf.
        long id = message.optLong("id", mAdViewId);
        AdListener listener = CommandDispatcher.listenerOf(id == mAdViewId ? this : AdadController.getInstance().findAdView(id));
        if (listener != null) {
            listener.onMessageReceive(message);
        }
    }

    boolean isAdViewWindowBeingShown() {
        // isShown needs this view and all its ancestors visible and attached. The window must be
        // visible too.
        return isShown() && getWindowVisibility() == VISIBLE;
    }

    /**
     * Shows the view's ad
     */
    void presentAd() {
        // Made visible before the page hears adOpened. The command waits if the page isn't ready
        // yet.
        setVisibility(VISIBLE);
        onAdOpened();
    }

    void onAdOpened() {
        runJavaScriptCommand("Slave.adOpened()");
    }

    void dispose() {
        // Detached from its layout before destroy, so no parent keeps a destroyed WebView.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
        // Runs after destroy. A subclass override must call super, or the view stays in the
        // controller's list.
        onDisposed();
    }

    protected void onDisposed() {
        AdadController.getInstance().removeAdView(this);
    }

    /**
     * What the page calls; each call runs on the view's thread. A command or message that names no
     * view ("id") is this view's.
     */
    final class Bridge {

        @JavascriptInterface
        public void ready() {
            // JavaScript interface calls arrive on a WebView background thread. Posting moves the
            // state change to the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    clientStatedReady();
                }
            });
        }

        @JavascriptInterface
        public void command(String json) {
            fromPage(json, true);
        }

        @JavascriptInterface
        public void message(String json) {
            fromPage(json, false);
        }

        private void fromPage(String json, final boolean command) {
            final JSONObject object;
            try {
                // Parsed on the bridge thread; only the hand-off is posted.
                object = new JSONObject(json);
                if (!object.has("id")) {
                    object.put("id", mAdViewId);
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and dropped, and the page gets no answer.
                AdadLogger.log(AdadLogger.LogLevel.Info, "Error jsoning", e);
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (command) {
                        // Commands go on as a map built from the JSON with its id added. Messages
                        // stay JSON.
                        Master.handleClientCommand(JsonUtils.jsonToMap(object.toString()));
                    } else {
                        Master.handleMessage(object);
                    }
                }
            });
        }
    }
}
