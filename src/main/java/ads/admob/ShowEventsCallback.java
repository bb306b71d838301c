/*
 * Turns AdMob's full-screen show events into the shown, closed and show-error calls of the adapter
 * that owns the ad, each labelled with the zone id stored at construction. These calls go through
 * the adapter's stored show parameters, so its onShow must have run before the ad is shown.
 */
package ads.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import h3.AdNetworkError;
import adnetwork.AdTypeAdapter;
import adnetwork.ZoneInfo;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * Passes a full-screen AdMob ad's shown, closed and failed events on to its adapter.
 */
final class ShowEventsCallback extends FullScreenContentCallback {
    private final AdTypeAdapter owner;
    private final String adNetworkZoneId;

    ShowEventsCallback(AdTypeAdapter owner, String adNetworkZoneId) {
        this.owner = owner;
        this.adNetworkZoneId = adNetworkZoneId;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        owner.onAdShown(new ZoneInfo(adNetworkZoneId));
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.onAdClosed(new ZoneInfo(adNetworkZoneId));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // The AdMob error's message becomes the text of the AdNetworkError, which is tagged as
        // AdMob.
        owner.onShowError(new AdNetworkError(adNetworkZoneId, AdNetworkEnum.AD_MOB, error.getMessage()));
    }
}
