/*
 * Passes AdColony reward events to the rewarded video loader, tagged with the show parameters of
 * the ad that earned them.
 */
package ads.adcolony;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;

import ir.tapsell.plus.model.show.AdNetworkShowParams;

public final class AdColonyRewardCallback implements AdColonyRewardListener {
    public final AdColonyRewardedVideoLoader owner;
    public final AdNetworkShowParams params;

    public AdColonyRewardCallback(
            AdColonyRewardedVideoLoader owner,
            AdNetworkShowParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // Only a successful reward is forwarded; a failed reward produces no call on the loader at
        // all.
        if (reward.success())
            owner.onRewarded(this.params);
    }
}
