// Stand-in for the mediation SDK's com.velrilio.sdk.custom.WMCustomRewardAdapter: the base a reward
// video adapter extends (WMCustomVideoAdapter's load, show and events, plus the reward result).
package com.velrilio.sdk.custom;

public abstract class WMCustomRewardAdapter extends WMCustomVideoAdapter {

    public void callVideoAdReward(boolean rewarded) {
        tell("callVideoAdReward " + rewarded);
    }
}
