/* Stand-in for the AppLovin SDK (not on Maven Central): only what the app calls. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

/**
 * The stand-in's rewarded video of a zone; the user's watching it to the end and closing it is
 * {@link #dismiss()}.
 */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private AppLovinAd ad;
    private AppLovinAdRewardListener rewardListener;
    private AppLovinAdDisplayListener displayListener;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.load(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd loaded) {
                ad = loaded;
                listener.adReceived(loaded);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * This stub ignores the playback and click listeners, unlike the AppLovin SDK, which reports
     * video start and end and ad clicks to them.
     */
    public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        this.rewardListener = rewardListener;
        this.displayListener = displayListener;
        AppLovinSdk.shown.add(this);
        displayListener.adDisplayed(ad);
    }

    /**
     * Each dismissal grants a verified reward with an empty response map; this stub never rejects,
     * declines or fails validation.
     */
    public void dismiss() {
        rewardListener.userRewardVerified(ad, new HashMap<>());
        displayListener.adHidden(ad);
    }
}
