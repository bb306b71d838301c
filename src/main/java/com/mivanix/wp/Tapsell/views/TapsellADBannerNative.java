/*
 * Hosts a Tapsell native banner ad inside a FrameLayout. The constructor inflates the container
 * layout and builds a banner view manager over its adContainer. A later loadAd call requests ads
 * for the zone id that AdConfig maps from zoneIndex. It stores the returned ids and binds the
 * first one into that manager. Until a response arrives, the container stays empty.
 */
package com.mivanix.wp.Tapsell.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ads.AdConfig;

import com.mivanix.wp.R;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

public class TapsellADBannerNative extends FrameLayout {

    Context context;
    private int zoneIndex;
    FrameLayout adContainer;
    /**
     * Null until a successful response. After that, bindAds reads only index zero.
     */
    private String[] ads = null;
    TapsellNativeBannerViewManager bannerManager ;


    public TapsellADBannerNative(@NonNull Context context, int zoneIndex) {
        super(context);
        this.context=context;
        this.zoneIndex=zoneIndex;
        initViews();


    }
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bannerContainer = inflater.inflate(R.layout.layout_native_banner, this, true);
        adContainer = bannerContainer.findViewById(R.id.adContainer);

        bannerManager = new TapsellNativeBannerManager.Builder()
                .setParentView(adContainer)
                .setContentViewTemplate(R.layout.tapsell_content_banner_ad_template)
                .inflateTemplate(context);

    }
    private void bindAds() {
        // Guards against binding before any response has been stored.
        if (ads == null)
            return;

        // The zone id is looked up through a new AdConfig again, so it must map zoneIndex the same
        // way as in loadAd.
        TapsellNativeBannerManager.bindAd(context, bannerManager,new AdConfig(context).getZoneId(zoneIndex) , ads[0]);
    }

    public void loadAd() {
        TapsellNativeBannerManager.getAd(context, new AdConfig(context).getZoneId(zoneIndex), new AdRequestCallback() {
            @Override
            public void onResponse(String[] responseId) {
                Log.d("NativeBannerActivity", "onResponse");
                ads = responseId;
                bindAds();
            }

            @Override
            public void onFailed(String s) {
                // Failure is only logged, and the banner stays empty.
                Log.d("NativeBannerActivity", "onFailed" + s);
            }
        });

    }
}
