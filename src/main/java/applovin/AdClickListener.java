/*
 * Click callback for AppLovin ads whose click handler does nothing at all.
 */
package applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public final class AdClickListener implements AppLovinAdClickListener {

    @Override
    public void adClicked(AppLovinAd ad) {
    }
}
