package adnetwork;

import android.app.Activity;
import android.content.Context;

/**
 * An ad an adapter has loaded, kept until it is shown; each network's response adds its own ad
 * objects. The adapter base fills in the zone and the activity it was loaded for.
 */
public class AdResponse {
    /**
     * Null when a response is built without a zone; setLoadedFor fills it in then.
     */
    private String adNetworkZoneId;
    private Activity activity;

    public AdResponse(String adNetworkZoneId) {
        this.adNetworkZoneId = adNetworkZoneId;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Same object as getActivity, typed as a Context.
     */
    public Context getContext() {
        return activity;
    }

    /**
     * A zone set at construction is kept, while the activity is always replaced.
     */
    void setLoadedFor(String adNetworkZoneId, Activity activity) {
        if (this.adNetworkZoneId == null)
            this.adNetworkZoneId = adNetworkZoneId;
        this.activity = activity;
    }
}
