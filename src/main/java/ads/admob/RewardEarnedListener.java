package ads.admob;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Tells the rewarded adapter that the user earned the reward of the ad it is showing.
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
        owner.onRewarded(owner.getShowParams());
    }
}
