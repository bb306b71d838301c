/*
 * Inflates a layout holding a Tapsell banner view and starts loading a banner ad into it during
 * construction. It uses the zone id that AdConfig gives for zoneIndex and the requested banner
 * type.
 */
package com.mivanix.wp.Tapsell.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import ads.AdConfig;

import com.mivanix.wp.R;

import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;

public class TapsellBannerLayout extends RelativeLayout {
    View bannerContainer;
    Context context;

    public TapsellBannerLayout(Context context, int zoneIndex, TapsellBannerType bannerType) {
        super(context);
        this.context=context;
        initBanner(zoneIndex,bannerType);
    }


    private void initBanner(int zoneIndex, TapsellBannerType bannerType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         bannerContainer = inflater.inflate(R.layout.layout_tapsell, this, true);
        final TapsellBannerView banner = bannerContainer.findViewById(R.id.banner);
        String zoneId=new AdConfig(context).getZoneId(zoneIndex);

        // The load is started here, so callers only construct the layout and add it to a parent.
        banner.loadAd(context,zoneId , bannerType);
    }
}
