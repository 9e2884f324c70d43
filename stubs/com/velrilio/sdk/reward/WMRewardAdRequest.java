// Stand-in for the mediation SDK's com.velrilio.sdk.reward.WMRewardAdRequest: a rewarded video
// request (placement, user, options).
package com.velrilio.sdk.reward;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMRewardAdRequest extends WindMillAdRequest {

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(REWARD, placementId, userId, options);
    }
}
