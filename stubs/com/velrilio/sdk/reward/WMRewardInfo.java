// Stand-in for the mediation SDK's com.velrilio.sdk.reward.WMRewardInfo: whether the viewer earned
// the reward.
package com.velrilio.sdk.reward;

public class WMRewardInfo {

    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{reward=" + reward + "}";
    }
}
