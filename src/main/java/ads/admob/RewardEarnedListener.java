package ads.admob;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Holds the rewarded adapter and response for the reward callback, which does nothing in this
 * class.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AdMobAdResponse adResponse;
    public final AdMobRewardedVideo owner;

    public RewardEarnedListener(AdMobRewardedVideo owner, AdMobAdResponse response) {
        this.owner = owner;
        this.adResponse = response;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
    }
}
