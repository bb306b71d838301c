/*
 * Turns AdColony's full-screen ad events into calls on the adapter that loaded the ad: a fill
 * becomes a loaded response, a no-fill a request error, and opening and closing become the shown
 * and closed reports. The zone id stored at construction labels the error and the reports, rather
 * than anything taken from the event.
 */
package ads.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import adnetwork.AdTypeAdapter;
import adnetwork.ZoneInfo;

import h3.AdNetworkError;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * Passes an AdColony full-screen ad's fill, no-fill, opened and closed events on to its loader.
 */
final class InterstitialEvents extends AdColonyInterstitialListener {
    private final AdTypeAdapter owner;
    private final String adNetworkZoneId;

    InterstitialEvents(AdTypeAdapter owner, String adNetworkZoneId) {
        this.owner = owner;
        this.adNetworkZoneId = adNetworkZoneId;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        // The response keeps the ad so it can be shown later; onAdResponse then fills in the
        // request's zone and activity before handing it to the request callback.
        AdColonyAdResponse response = new AdColonyAdResponse();
        response.setInterstitial(ad);
        owner.onAdResponse(response);
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        // This reaches the request callback, so the owner's onRequest must have run before
        // AdColony answers.
        owner.onRequestError(new AdNetworkError(adNetworkZoneId, AdNetworkEnum.AD_COLONY, "No Fill"));
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        owner.onAdShown(new ZoneInfo(adNetworkZoneId));
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        owner.onAdClosed(new ZoneInfo(adNetworkZoneId));
    }
}
