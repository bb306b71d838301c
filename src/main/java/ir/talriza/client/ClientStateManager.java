package ir.talriza.client;

import org.json.JSONObject;

/**
 * Keeps the state the ad pages ask for: whether banners are on, and the slaves there are
 */
final class ClientStateManager {

    /**
     * One instance for the process, created when the class loads.
     */
    private static final ClientStateManager instance = new ClientStateManager();

    /**
     * Banners count as active until setBannersActive(false) is called.
     */
    private boolean bannersActive = true;

    static ClientStateManager getInstance() {
        return instance;
    }

    void setBannersActive(boolean active) {
        bannersActive = active;
    }

    /**
     * Answers a page's message {"state":...} through the master
     *
     * @return whether the message was a state question
     */
    boolean handleMessage(JSONObject message) {
        // Only the presence of the key matters, not its value. Any other message is left for
        // another handler.
        if (!message.has("state")) {
            return false;
        }
        // The reply is built as text: bannersActive is written as a bare JSON boolean, and clients
        // holds the slaves' JSON.
        Master.respondToSlaveRequest("{\"state\":{\"bannersActive\":" + bannersActive
                + ",\"clients\":" + Master.slavesToJson(Master.getAllSlaves()) + "}}");
        return true;
    }
}
