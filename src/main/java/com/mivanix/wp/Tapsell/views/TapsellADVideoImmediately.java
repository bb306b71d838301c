/*
 * Requests a Tapsell ad for a zone as soon as the view is constructed and shows it as soon as one
 * is available. The request callback stores the ad id and zone id in fields, then calls showAd,
 * which reads them. Calling showAd before a response would pass null ids.
 */
package com.mivanix.wp.Tapsell.views;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.mivanix.wp.api.WpApplication;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;

public class TapsellADVideoImmediately extends RelativeLayout {
    Context context;
    String adId;
    String zoneId;
    public TapsellADVideoImmediately(Context context,String zoneId) {
       super(context);
       this.context=context;
       requestAd(zoneId);
    }


    private void showAd() {
        // Every show callback is empty, so open, close, reward and display-error events are
        // ignored.
        Tapsell.showAd(context, zoneId, adId, new TapsellShowOptions(), new TapsellAdShowListener() {
            @Override
            public void onOpened() {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onRewarded(boolean completed) {

            }

            @Override
            public void onError(String message) {

            }

        });
    }

    public void requestAd(final String zoneId) {

        Tapsell.requestAd(context, zoneId, new TapsellAdRequestOptions(), new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String ad) {
                adId = ad;
                // Set only here, so the field stays null until an ad arrives.
                TapsellADVideoImmediately.this.zoneId=zoneId;
                showAd();
            }

            @Override
            public void onError(String s) {
                // Request errors are only logged, and nothing is shown.
                Log.i(WpApplication.logTag, "onError: Tapsell"+s);

            }
        });
    }
}
