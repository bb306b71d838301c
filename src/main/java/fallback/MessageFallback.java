package fallback;

import android.content.Context;

import prefs.PrefsStore;
import util.Pack;

/**
 * The last upstream message whose send failed, with its id, kept in the preferences until the
 * next failure replaces it. Its retry is the UpstreamJob scheduled with it.
 */
public final class MessageFallback {

    private static Pack message;
    private static String messageId;

    /**
     * Clears only the in-memory copy. The preferences keep the last stored message.
     */
    public static synchronized void reset() {
        message = null;
        messageId = null;
    }

    /**
     * Synchronized with reset, so the two fields never mix values from two calls. pack must be
     * non-null, because its JSON is written.
     */
    public static synchronized void store(Context context, Pack pack, String id) {
        message = pack;
        messageId = id;
        PrefsStore prefs = PrefsStore.getInstance(context);
        prefs.putString("$fallback_message_id", messageId);
        prefs.putString("$fallback_message", message.getJson().toString());
    }
}
