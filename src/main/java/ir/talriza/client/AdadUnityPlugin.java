/*
 * Unity-facing singleton built on the base plugin. Its only addition passes the activity to the
 * controller's initialisation, and a NullPointerException from that step is logged instead of
 * thrown.
 */
package ir.talriza.client;

import android.app.Activity;
import android.util.Log;

/**
 * Adad Unity plugin
 */
public class AdadUnityPlugin extends AdadPlugin {

    public static AdadUnityPlugin instance;

    public static AdadUnityPlugin getInstance() {
        if (instance == null)
            instance = new AdadUnityPlugin();
        return instance;
    }

    /**
     * Initialize Adad controller
     *
     * @param act Current activity
     */
    public void initializeAdad(final Activity act) {
        try {
            AdadController.getInstance().initialize(act);
        } catch (NullPointerException e) {
            Log.e("Adad", "Exception in initialize Adad: " + e);
        }
    }

}
