/*
 * Runs an ad waterfall per local zone id. request() takes a cached or freshly fetched waterfall, a
 * list of network zones, and tries zones one after another through the network manager until one
 * responds or none remain; show() walks the same list to display the loaded ad. Per-zone state
 * lives in the WaterfallStore singleton, where a request moves through IN_REQUEST, IS_READY,
 * DELIVERED and FINISHED, and request() reads that state to answer at once, wait or start over.
 * Waterfalls are cached as Gson JSON keyed by server zone id. Every caller callback except the
 * native-shown one goes through ThreadUtils.runOnUiThread.
 */
package waterfall;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import a4.RequestTrackerReporter;
import a4.ShowTrackerReporter;

import logging.LogLevel;
import logging.LogManager;

import ir.tapsell.plus.CacheStorage;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.ThreadUtils;
import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;
import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import l4.SdkInfoProvider;

import okhttp3.Call;

public class WaterfallManager {

    /**
     * Per server zone id, the last error message from each network during the current request
     * chain. Example: networks X then Y fail for zone z1, giving {z1: {X: msgX, Y: msgY}}; a
     * second error from X replaces msgX. The entry is dropped when a network responds, or when all
     * fail after the debug message is built.
     */
    private final Map<String, Map<AdNetworkEnum, String>> networkErrorsByZone = new HashMap<>();

    /**
     * Stores the Gson JSON under the server zone id, the same key loadWaterfallFromCache reads.
     */
    private void saveWaterfallToCache(String zoneId, WaterfallModel waterfall) {
        Logger.log(false, "WaterfallManager", "onWaterfallResponse() Called.");
        String json = new Gson().toJson(waterfall);
        CacheStorage.getInstance().putString(zoneId, json);
    }

    private void setRequestId(String zoneLocalId, String requestId) {
        WaterfallStore.getInstance().setRequestId(zoneLocalId, requestId);
    }

    /**
     * Any exception while reading or parsing yields null, which runWaterfall treats as no cached
     * waterfall and answers by fetching from the server.
     */
    @Nullable
    private WaterfallModel loadWaterfallFromCache(String zoneId) {
        Logger.log(false, "WaterfallManager", "getWaterfallFromCache() Called.");
        try {
            String waterfallStr = CacheStorage.getInstance().getString(zoneId);
            return new Gson().fromJson(waterfallStr, WaterfallModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills the server request with SDK, app and device details. Only standard banner requests add
     * a size, converted from their banner type; other ad types leave the size unset.
     */
    @NonNull
    private WaterfallRequestModel buildWaterfallRequest(@NonNull AdRequestParameters adRequestParameters) {
        WaterfallRequestModel request = new WaterfallRequestModel(
                SdkInfoProvider.getInstance().getSdkInfo(), q3.AppInfoProvider.getInstance().getAppId(),
                q3.AppInfoProvider.getInstance().getPackageName(), q3.AppInfoProvider.getInstance().getAppVersion(),
                q3.AppInfoProvider.getInstance().getDeviceInfo().getModel(), q3.AppInfoProvider.getInstance().getDeviceInfo().getOsVersion());

        if (adRequestParameters instanceof StandardBannerAdRequestParameters) {
            StandardBannerAdRequestParameters bannerRequest = (StandardBannerAdRequestParameters) adRequestParameters;
            request.setSize(bannersize.BannerSizeConverter.getBannerSize(bannerRequest.getBannerType()));
        }

        return request;
    }

    /**
     * Calls the caller's error callback directly; notifyRequestError is the path that first marks
     * the request FINISHED and then posts this.
     */
    private static void callError(AdRequestParameters adRequestParameters, String error) {
        adRequestParameters.getAdRequestCallback().error(error);
    }

    private static void notifyAdOpened(ShowParameter adShowParameter) {
        adShowParameter.getAdShowListener().onOpened(new TapsellPlusAdModel(adShowParameter.getZoneLocalId(), adShowParameter.getZoneId()));
    }

    /**
     * Marks the request FINISHED and reports show trackers before posting the error, so the next
     * request() starts a fresh waterfall and the failed show attempts get reported.
     */
    private void notifyShowError(@NonNull ShowParameter adShowParameter, String error) {
        markFinished(adShowParameter.getZoneLocalId());
        reportShowTrackers(adShowParameter.getZoneLocalId());
        ThreadUtils.runOnUiThread(() -> notifyShowErrorCallback(adShowParameter, error));
    }

    private void recordShowError(String zoneLocalId, h3.AdNetworkError error) {
        WaterfallStore.getInstance().recordShowError(zoneLocalId, error);
    }

    private String getRequestIdForZone(String zoneLocalId) {
        return WaterfallStore.getInstance().getRequestId(zoneLocalId);
    }

    /**
     * Needs a waterfall before any zone can be tried, so a cache miss costs one server round trip
     * before the first network request.
     */
    private void runWaterfall(Activity activity, @NonNull AdRequestParameters adRequestParameters) {
        Logger.log(false, "WaterfallManager", "runWaterfall() Called.");
        WaterfallModel waterfall = loadWaterfallFromCache(adRequestParameters.getZoneId());

        // The cached copy drives this request at once. fetchWaterfallFromServer is not awaited and
        // only refreshes the cache, so its result serves later requests.
        if (waterfall != null) {
            fetchWaterfallFromServer(adRequestParameters);
            storeAndRequest(activity, adRequestParameters, waterfall);
        } else {
            getWaterfallFromServer(adRequestParameters, new WaterfallCallback() {
                @Override
                public void onSuccess() {
                    // The server fetch may end after the activity is gone; then the caller gets an
                    // error instead of a waterfall started on a dead activity.
                    if (l4.ActivityUtils.isActivityDestroyed(activity))
                        notifyRequestError(adRequestParameters, "Get Waterfall Takes So Long, and Activity is Dead!");
                    else
                        runWaterfall(activity, adRequestParameters);
                }

                @Override
                public void onError(String error) {
                    // No retry is made: the failure is logged with the activity and sent to the
                    // caller as a request error.
                    LogManager.getInstance().log(activity, "No Waterfall in Cache and Waterfall API has Error: " + error, LogLevel.ERROR);
                    notifyRequestError(adRequestParameters, "No Waterfall in Cache and Waterfall API has Error: " + error);
                }
            });
        }
    }

    /**
     * Hands the zone chosen by runWaterfallForShow to the network manager; the listener turns each
     * network event into store updates and caller callbacks.
     */
    private void showFromNetwork(Activity activity, ShowParameter adShowParameter) {
        TapsellPlusManager.getInstance().showAd(
                activity.getApplication(), adShowParameter.getZoneModel().getName(),
                activity, adShowParameter,
                adShowParameter.getZoneModel().getZoneId(), adShowParameter.getAdType(),
                new h3.ShowAdListener() {
                    // Records the failure for this zone and re-enters runWaterfallForShow, which
                    // tries the next show zone or reports an error when none remain.
                    @Override
                    public void onError(h3.AdNetworkError error) {
                        Logger.log(false, "WaterfallManager", "onError");
                        recordShowError(adShowParameter.getZoneLocalId(), error);
                        runWaterfallForShow(activity, adShowParameter);
                    }

                    @Override
                    public void onClosed(h3.GeneralAdModel adModel) {
                        notifyAdClosed(adShowParameter);
                    }

                    // Opened and shown both mark the zone shown and finish the request, but only
                    // onShown passes track=true, so only that path reports show trackers.
                    @Override
                    public void onOpened(h3.GeneralAdModel adModel) {
                        markZoneShown(adShowParameter.getZoneLocalId(), adShowParameter.getZoneModel().getZoneId());
                        notifyShowSuccess(adShowParameter, false);
                    }

                    @Override
                    public void onShown(h3.GeneralAdModel adModel) {
                        markZoneShown(adShowParameter.getZoneLocalId(), adShowParameter.getZoneModel().getZoneId());
                        notifyShowSuccess(adShowParameter, true);
                    }

                    @Override
                    public void onRewarded(h3.GeneralAdModel adModel) {
                        notifyRewardedAd(adShowParameter);
                    }

                    // The event model is cast to GeneralNativeAdModel so the caller receives the
                    // native ad content; notifyNativeShown reports trackers itself.
                    @Override
                    public void onNativeAdShown(h3.GeneralAdModel adModel) {
                        markZoneShown(adShowParameter.getZoneLocalId(), adShowParameter.getZoneModel().getZoneId());
                        notifyNativeShown(adShowParameter, (GeneralNativeAdModel) adModel);
                    }
                });
    }

    /**
     * Marks DELIVERED before calling back, so a request() made from inside the callback takes the
     * IS_READY/DELIVERED branch and gets an immediate response instead of a new waterfall.
     */
    private void notifyAdResponse(AdRequestParameters adRequestParameters) {
        markDelivered(adRequestParameters.getZoneLocalId());
        adRequestParameters.getAdRequestCallback().response(new TapsellPlusAdModel(adRequestParameters.getZoneLocalId(), adRequestParameters.getZoneId()));
    }

    /**
     * Posts notifyNativeResponse, which gives the caller a native ad model that also carries the
     * network's request id.
     */
    private void notifyNativeResponseSuccess(AdRequestParameters adRequestParameters, String requestId) {
        ThreadUtils.runOnUiThread(() -> notifyNativeResponse(adRequestParameters, requestId));
    }

    private static void notifyRewarded(ShowParameter adShowParameter) {
        adShowParameter.getAdShowListener().onRewarded(new TapsellPlusAdModel(adShowParameter.getZoneLocalId(), adShowParameter.getZoneId()));
    }

    private void notifyResponseSuccess(AdRequestParameters adRequestParameters) {
        ThreadUtils.runOnUiThread(() -> notifyAdResponse(adRequestParameters));
    }

    /**
     * FINISHED is set before the error is posted, so a request() called from the error callback
     * starts a new waterfall instead of being ignored as IN_REQUEST.
     */
    private void notifyRequestError(@NonNull AdRequestParameters adRequestParameters, String error) {
        markFinished(adRequestParameters.getZoneLocalId());
        ThreadUtils.runOnUiThread(() -> callError(adRequestParameters, error));
    }

    /**
     * Only the closed callback goes through runOnUiThread; destroyRewardedOrInterstitial runs
     * right here on the current thread without waiting for it.
     */
    private void notifyAdClosed(@NonNull ShowParameter adShowParameter) {
        ThreadUtils.runOnUiThread(() -> notifyClosed(adShowParameter));
        destroyRewardedOrInterstitial(adShowParameter.getZoneLocalId(), adShowParameter.getAdType());
    }

    /**
     * Loads an ad from one zone of the waterfall: an error goes to onNetworkError to try the next
     * zone, and a response ends the chain.
     */
    private void requestFromNetworks(Activity activity, ZoneModel zone, AdRequestParameters adRequestParameters) {
        TapsellPlusManager.getInstance().requestAd(activity.getApplication(), activity, adRequestParameters, zone, new h3.RequestAdListener() {
            @Override
            public void onError(h3.AdNetworkError error) {
                // The inner map is created on the first error for this server zone id and kept for
                // the debug error text that chooseAdNetwork builds.
                Map<AdNetworkEnum, String> errorsByNetwork = networkErrorsByZone.get(adRequestParameters.getZoneId());
                if (errorsByNetwork != null) {
                    errorsByNetwork.put(error.getAdNetwork(), error.getErrorMessage());
                } else {
                    errorsByNetwork = new HashMap<>();
                    errorsByNetwork.put(error.getAdNetwork(), error.getErrorMessage());
                    networkErrorsByZone.put(adRequestParameters.getZoneId(), errorsByNetwork);
                }

                onNetworkError(adRequestParameters, activity, error);
            }

            @Override
            public void onResponse(AdNetworkEnum network, String requestId, String zoneLocalId) {
                // onAdReady marks IS_READY, stores the request id and reports request trackers
                // before the response is posted. The error map is then dropped, so a later chain
                // starts empty.
                super.onResponse(network, requestId, zoneLocalId);
                onAdReady(zoneLocalId, requestId);
                notifyResponseSuccess(adRequestParameters);
                networkErrorsByZone.remove(adRequestParameters.getZoneId());
            }

            @Override
            public void onNativeResponse(AdNetworkEnum network, String requestId, String zoneLocalId) {
                super.onNativeResponse(network, requestId, zoneLocalId);
                notifyNativeResponseSuccess(adRequestParameters, requestId);
            }
        });
    }

    private void logWaterfallFailure(String error) {
        Logger.logError("WaterfallManager", "onWaterfallFailed: " + error);
    }

    /**
     * Each call takes the next zone to request. Example, with findNextRequestZone stepping down
     * zones A, B, C: A fails and leads here, then B, then C. If C also fails, the next call finds
     * no zone, reports request trackers and fails the request.
     */
    private void chooseAdNetwork(Activity activity, @NonNull AdRequestParameters adRequestParameters) {
        Logger.log(false, "WaterfallManager", "chooseAdNetworkToRequest() Called.");
        ZoneModel zone = WaterfallStore.getInstance().findNextRequestZone(adRequestParameters.getZoneLocalId());

        if (zone != null) {
            markZoneRequested(adRequestParameters.getZoneLocalId(), zone.getZoneId());
            requestFromNetworks(activity, zone, adRequestParameters);
        } else {
            reportRequestTrackers(adRequestParameters.getZoneLocalId());
            String errorMessage = "All Ad Networks Returned Error!";
            // In debug mode the error of each ad network is appended to the message.
            if (Logger.debugEnabled) {
                try {
                    Map<AdNetworkEnum, String> errorsByNetwork = networkErrorsByZone.get(adRequestParameters.getZoneId());
                    String networkErrors = new Gson().toJson(errorsByNetwork);
                    if (networkErrors != null && (!networkErrors.isEmpty())) {
                        errorMessage = "All Ad Networks Returned Error! - " + networkErrors;
                    }
                } catch (Exception ignored) {
                }

            }
            notifyRequestError(adRequestParameters, errorMessage);
            // Cleared only after the message is built, since the debug text reads this map.
            networkErrorsByZone.remove(adRequestParameters.getZoneId());
        }
    }

    private void markReadyAndSetId(String zoneLocalId, String requestId) {
        markReady(zoneLocalId);
        setRequestId(zoneLocalId, requestId);
    }

    /**
     * Replaces any earlier store entry for this local id with a fresh one built from the
     * waterfall.
     */
    private void storeAndRequest(Activity activity, @NonNull AdRequestParameters adRequestParameters, WaterfallModel waterfall) {
        WaterfallStore.getInstance().createRequest(adRequestParameters.getZoneId(), adRequestParameters.getZoneLocalId(), waterfall);
        // IN_REQUEST makes request() ignore overlapping calls for the same local id while this
        // chain runs.
        markInRequest(adRequestParameters.getZoneLocalId());
        chooseAdNetwork(activity, adRequestParameters);
    }

    private void notifyRewardedAd(ShowParameter adShowParameter) {
        ThreadUtils.runOnUiThread(() -> notifyRewarded(adShowParameter));
    }

    /**
     * Each call takes the next zone to show. If request() never created a store entry for the id,
     * no zone is found and the caller gets the all-networks error.
     */
    private void runWaterfallForShow(Activity activity, @NonNull ShowParameter adShowParameter) {
        Logger.log(false, "WaterfallManager", "runWaterfallForShowAd() Called.");
        ZoneModel zone = WaterfallStore.getInstance().findNextShowZone(adShowParameter.getZoneLocalId());
        // Copied onto the show parameters before any branch, so every callback, including the
        // final error, carries the server zone id; it is null when no store entry exists.
        adShowParameter.setZoneId(WaterfallStore.getInstance().getZoneId(adShowParameter.getZoneLocalId()));

        if (zone != null) {
            markZoneShowRequested(adShowParameter.getZoneLocalId(), zone.getZoneId());
            adShowParameter.setZoneModel(zone);
            showFromNetwork(activity, adShowParameter);
        } else {
            notifyShowError(adShowParameter, "All Ad Networks Returned Error!");
        }
    }

    /**
     * Passes every tracker for this local id, in insertion order, to RequestTrackerReporter with
     * the waterfall's request id; both are null when no store entry exists.
     */
    private void reportRequestTrackers(String zoneLocalId) {
        LinkedHashMap<String, ZoneModelTracker> trackers = WaterfallStore.getInstance().getTrackers(zoneLocalId);
        RequestTrackerReporter reporter = new RequestTrackerReporter();
        reporter.report(getRequestIdForZone(zoneLocalId), trackers);
    }

    /**
     * The anonymous callback keeps WaterfallCallback's empty methods, so only the cache write
     * inside getWaterfallFromServer has any effect.
     */
    private void fetchWaterfallFromServer(@NonNull AdRequestParameters adRequestParameters) {
        Logger.log(false, "WaterfallManager", "fetchWaterfallFromServer() Called.");
        getWaterfallFromServer(adRequestParameters, new WaterfallCallback() {
        });
    }

    private void markZoneRequested(String zoneLocalId, String zoneId) {
        WaterfallStore.getInstance().onZoneRequested(zoneLocalId, zoneId);
    }

    private static void notifyNativeResponse(AdRequestParameters adRequestParameters, String requestId) {
        adRequestParameters.getAdRequestCallback().response(new AdMobNativeAdModel(adRequestParameters.getZoneLocalId(), adRequestParameters.getZoneId(), requestId));
    }

    private void markDelivered(String zoneLocalId) {
        setRequestState(zoneLocalId, RequestStateEnum.DELIVERED);
    }

    /**
     * On success the waterfall is written to cache before the callback runs; runWaterfall relies
     * on that order to find it on re-entry.
     */
    private void getWaterfallFromServer(@NonNull AdRequestParameters adRequestParameters, WaterfallCallback waterfallCallback) {
        Logger.log(false, "WaterfallManager", "getWaterfallFromServer() Called.");

        WaterfallRequestModel waterfallRequest = buildWaterfallRequest(adRequestParameters);

        // Sent with the app key and server zone id. Transport failures report the throwable's
        // message and server error bodies report the model's name; neither path touches the cache.
        z3.ApiClient.getWaterfall(q3.AppInfoProvider.getInstance().getAppKey(), adRequestParameters.getZoneId(), waterfallRequest, new z3.ApiCallback<WaterfallModel, DefaultErrorModel>() {
            @Override
            public void onSuccess(Call call, WaterfallModel model) {
                saveWaterfallToCache(adRequestParameters.getZoneId(), model);
                waterfallCallback.onSuccess();
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                logWaterfallFailure(throwable.getMessage());
                waterfallCallback.onError(throwable.getMessage());

            }

            @Override
            public void onErrorResponse(Call call, DefaultErrorModel model) {
                logWaterfallFailure(model.getName());
                waterfallCallback.onError(model.getName());
            }
        });
    }

    private void markZoneShowRequested(String zoneLocalId, String zoneId) {
        WaterfallStore.getInstance().onZoneShowRequested(zoneLocalId, zoneId);
    }

    private static void notifyClosed(ShowParameter adShowParameter) {
        adShowParameter.getAdShowListener().onClosed(new TapsellPlusAdModel(adShowParameter.getZoneLocalId(), adShowParameter.getZoneId()));
    }

    private void markFinished(String zoneLocalId) {
        setRequestState(zoneLocalId, RequestStateEnum.FINISHED);
    }

    /**
     * Unlike the other show outcomes, onOpened is called on the current thread instead of through
     * runOnUiThread, and the caller receives the native ad model.
     */
    private void notifyNativeShown(@NonNull ShowParameter adShowParameter, GeneralNativeAdModel generalNativeAdModel) {
        markFinished(adShowParameter.getZoneLocalId());
        reportShowTrackers(adShowParameter.getZoneLocalId());
        adShowParameter.getAdShowListener().onOpened(new TapsellPlusNativeAdModel(adShowParameter.getZoneLocalId(), adShowParameter.getZoneId(), generalNativeAdModel));
    }

    private void markZoneShown(String zoneLocalId, String zoneId) {
        WaterfallStore.getInstance().onZoneShown(zoneLocalId, zoneId);
    }

    private static void notifyShowErrorCallback(ShowParameter adShowParameter, String error) {
        adShowParameter.getAdShowListener().onError(new TapsellPlusErrorModel(adShowParameter.getZoneLocalId(), adShowParameter.getZoneId(), error));
    }

    private void markInRequest(String zoneLocalId) {
        setRequestState(zoneLocalId, RequestStateEnum.IN_REQUEST);
    }

    /**
     * Both onOpened and onShown finish the request, so whichever arrives first makes the next
     * request() start a new waterfall.
     */
    private void notifyShowSuccess(@NonNull ShowParameter adShowParameter, boolean track) {
        markFinished(adShowParameter.getZoneLocalId());

        if (track) {
            reportShowTrackers(adShowParameter.getZoneLocalId());
        }

        ThreadUtils.runOnUiThread(() -> notifyAdOpened(adShowParameter));
    }

    private void markReady(String zoneLocalId) {
        setRequestState(zoneLocalId, RequestStateEnum.IS_READY);
    }

    private void recordRequestError(String zoneLocalId, h3.AdNetworkError error) {
        WaterfallStore.getInstance().recordRequestError(zoneLocalId, error);
    }

    /**
     * Records the failed network and moves to the next zone; this recursion ends when
     * findNextRequestZone returns null.
     */
    public void onNetworkError(@NonNull AdRequestParameters adRequestParameters, Activity activity, h3.AdNetworkError error) {
        recordRequestError(adRequestParameters.getZoneLocalId(), error);
        chooseAdNetwork(activity, adRequestParameters);
    }

    /**
     * Only rewarded video and interstitial ads are destroyed on close; banners stay until
     * destroyNativeBanner or destroyStandardBanner runs. Nothing happens when no current zone is
     * known.
     */
    private void destroyRewardedOrInterstitial(String zoneLocalId, @NonNull AdTypeEnum adType) {
        Logger.log(false, "WaterfallManager", "destroyNonBannerAd() Called.");
        if (adType.equals(AdTypeEnum.REWARDED_VIDEO) || adType.equals(AdTypeEnum.INTERSTITIAL)) {
            ZoneModel zone = WaterfallStore.getInstance().findCurrentZone(zoneLocalId);
            if (zone != null) {
                TapsellPlusManager.getInstance().destroyAd(zoneLocalId, zone.getName());
            }
        }
    }

    private void setRequestState(String zoneLocalId, RequestStateEnum state) {
        WaterfallStore.getInstance().setRequestState(zoneLocalId, state);
    }

    /**
     * Chooses what to do from the stored state of the local zone id.
     */
    public void request(Activity activity, @NonNull AdRequestParameters adRequestParameters) {
        Logger.log(false, "WaterfallManager", "request() Called.");
        RequestStateEnum requestState = WaterfallStore.getInstance().getRequestState(adRequestParameters.getZoneLocalId());

        switch (requestState) {
            // A loaded ad is answered at once without asking any network again; DELIVERED is
            // included, so repeat calls keep getting responses until a show finishes the request.
            case IS_READY:
            case DELIVERED:
                notifyResponseSuccess(adRequestParameters);
                break;
            // A chain is still running, so this call gets no callback from here.
            case IN_REQUEST:
                Logger.logWarning("WaterfallManager", "Previous Request is Still Trying ...");
                break;
            // No entry, a new entry or a finished one starts the waterfall from the cache or the
            // server.
            case UNKNOWN:
            case SEND_REQUEST:
            case FINISHED:
                runWaterfall(activity, adRequestParameters);
                break;
        }
    }

    /**
     * Works only after request() has created a store entry; without one, no zone is found and the
     * caller gets an error.
     */
    public void show(Activity activity, ShowParameter adShowParameter) {
        Logger.log(false, "WaterfallManager", "show() Called.");
        runWaterfallForShow(activity, adShowParameter);
    }

    /**
     * Sets IS_READY, hands the network's request id to the tracker helper, then reports request
     * trackers for the zone.
     */
    public void onAdReady(String zoneLocalId, String requestId) {
        markReadyAndSetId(zoneLocalId, requestId);
        reportRequestTrackers(zoneLocalId);
    }

    /**
     * Same tracker update and show report as the onShown path, without changing the request state
     * or calling the listener.
     */
    public void onZoneShown(String zoneLocalId, String zoneId) {
        markZoneShown(zoneLocalId, zoneId);
        reportShowTrackers(zoneLocalId);
    }

    /**
     * Forwards the click to the network of the current zone; ignored when no current zone is
     * known.
     */
    public void onNativeBannerClicked(Activity activity, String zoneLocalId) {
        Logger.log(false, "WaterfallManager", "nativeBannerAdClicked() Called.");
        ZoneModel currentZone = WaterfallStore.getInstance().findCurrentZone(zoneLocalId);
        if (currentZone != null)
            TapsellPlusManager.getInstance().nativeBannerAdClicked(currentZone.getName(), activity, currentZone.getZoneId(), zoneLocalId);
    }

    public void onZoneShowRequested(String zoneLocalId, String zoneId) {
        markZoneShowRequested(zoneLocalId, zoneId);
    }

    /**
     * Like reportRequestTrackers, but through ShowTrackerReporter.
     */
    void reportShowTrackers(String zoneLocalId) {
        LinkedHashMap<String, ZoneModelTracker> trackers = WaterfallStore.getInstance().getTrackers(zoneLocalId);
        ShowTrackerReporter reporter = new ShowTrackerReporter();
        reporter.report(getRequestIdForZone(zoneLocalId), trackers);
    }

    /**
     * Does nothing when the store has no current zone for the id.
     */
    public void destroyNativeBanner(String zoneLocalId) {
        Logger.log(false, "WaterfallManager", "destroyNativeBanner() Called.");
        ZoneModel zone = WaterfallStore.getInstance().findCurrentZone(zoneLocalId);
        if (zone != null) {
            TapsellPlusManager.getInstance().destroyNativeBanner(zoneLocalId, zone.getName());
        }
    }

    /**
     * The container is passed on so the network manager can remove the banner from it; does
     * nothing without a current zone.
     */
    public void destroyStandardBanner(String zoneLocalId, ViewGroup container) {
        Logger.log(false, "WaterfallManager", "destroyStandardBanner() Called.");
        ZoneModel zone = WaterfallStore.getInstance().findCurrentZone(zoneLocalId);

        if (zone != null) {
            TapsellPlusManager.getInstance().destroyStandardBanner(zoneLocalId, zone.getName(), container);
        }
    }

}
