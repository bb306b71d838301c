/*
 * Forwards ad events from Java to the Unity game object "TapsellPlusManager" by calling
 * UnitySendMessage with one Unity method name per event and a payload string, which is Gson JSON
 * in every case except initialize success. getInstance lazily creates a single shared instance
 * that holds no state. Every public notify method funnels through sendToUnity, so a failure in the
 * Unity bridge is logged and swallowed rather than reaching the ad callback that triggered it.
 */
package app.unity;

import androidx.annotation.NonNull;

import logging.LogLevel;
import logging.LogManager;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.unityModels.ErrorWrapperModel;

import models.AdNetworkErrorModel;

public class UnityMessageHandler {
    private static UnityMessageHandler instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UnityMessageHandler getInstance() {
        if (instance == null) {
            instance = new UnityMessageHandler();
        }
        return instance;
    }

    /**
     * Shared by the closed, opened, rewarded and show-error events, which differ only in the Unity
     * method name they target.
     */
    private void notifyAdEvent(String message, TapsellPlusAdModel tapsellPlusAdModel) {
        sendToUnity("TapsellPlusManager", message, new Gson().toJson(tapsellPlusAdModel));
    }

    /**
     * Any exception thrown by the bridge is written to both the app log and the SDK logger and is
     * not rethrown, so that event is dropped without the caller seeing the failure.
     */
    private void sendToUnity(String gameObject, String methodName, String message) {
        try {
            UnityPlayer.UnitySendMessage(gameObject, methodName, message);
        } catch (Exception ex) {
            LogManager.getInstance().log(UnityPlayer.currentActivity, ex.getMessage(), LogLevel.ERROR);
            Logger.e("UnityMessageHandler", ex.getMessage(), ex);
        }

    }

    public void notifyAdMobNativeAdResponse(AdMobNativeAdModel model) {
        sendToUnity("TapsellPlusManager", "NotifyAdMobNativeAdRequestResponse", new Gson().toJson(model));
    }

    /**
     * The payload is the bare enum constant name, not JSON, so the Unity side must read it as a
     * plain string.
     */
    public void notifyInitializeSuccess(@NonNull AdNetworkEnum adNetwork) {
        sendToUnity("TapsellPlusManager", "NotifyOnInitializeSuccess", adNetwork.name());
    }

    /**
     * Combines the network with the error's message and domain into one model, so Unity receives a
     * single JSON object for the failure.
     */
    public void notifyInitializeFailed(AdNetworkEnum adNetwork, @NonNull AdNetworkError error) {
        AdNetworkErrorModel adNetworkErrorModel = new AdNetworkErrorModel(adNetwork, error.getErrorMessage(), error.getErrorDomain());
        sendToUnity("TapsellPlusManager", "NotifyOnInitializeFailed", new Gson().toJson(adNetworkErrorModel));
    }

    public void notifyAdClosed(TapsellPlusAdModel tapsellPlusAdModel) {
        notifyAdEvent("NotifyOnAdClosed", tapsellPlusAdModel);
    }

    public void notifyNativeAdOpened(TapsellPlusNativeAdModel tapsellPlusNativeAdModel) {
        sendToUnity("TapsellPlusManager", "NotifyTapsellNativeAdOpened", new Gson().toJson(tapsellPlusNativeAdModel));
    }

    /**
     * Wraps the zone id and error text so that Unity can tell which zone's request failed.
     */
    public void notifyRequestError(String zoneId, String errorMessage) {
        ErrorWrapperModel errorWrapperModel = new ErrorWrapperModel(zoneId, errorMessage);
        sendToUnity("TapsellPlusManager", "NotifyOnRequestError", new Gson().toJson(errorWrapperModel));
    }

    public void notifyAdOpened(TapsellPlusAdModel tapsellPlusAdModel) {
        notifyAdEvent("NotifyOnAdOpened", tapsellPlusAdModel);
    }

    public void notifyAdRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
        notifyAdEvent("NotifyOnAdRewarded", tapsellPlusAdModel);
    }

    public void notifyAdShowError(TapsellPlusAdModel tapsellPlusAdModel) {
        notifyAdEvent("NotifyOnAdShowError", tapsellPlusAdModel);
    }

    public void notifyRequestResponse(TapsellPlusAdModel tapsellPlusAdModel) {
        sendToUnity("TapsellPlusManager", "NotifyOnRequestResponse", new Gson().toJson(tapsellPlusAdModel));
    }
}
