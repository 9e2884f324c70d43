// Stand-in for the mediation SDK's com.velrilio.sdk.interstitial.WMInterstitialAdRequest: an
// interstitial request (placement, user, options).
package com.velrilio.sdk.interstitial;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMInterstitialAdRequest extends WindMillAdRequest {

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(INTERSTITIAL, placementId, userId, options);
    }
}
