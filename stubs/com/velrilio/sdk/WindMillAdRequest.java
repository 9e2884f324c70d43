// Stand-in for the mediation SDK's com.velrilio.sdk.WindMillAdRequest: one ad request (ad type,
// placement, user, options); the host gives it a load id when it loads and an ad count for natives.
package com.velrilio.sdk;

import java.util.Map;

public class WindMillAdRequest {

    public static final int REWARD = 1;
    public static final int INTERSTITIAL = 4;
    public static final int NATIVE = 5;
    public static final int BANNER = 7;

    private final int adType;
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private String loadId;
    private int adCount = 1;

    public WindMillAdRequest(int adType, String placementId, String userId, Map<String, Object> options) {
        this.adType = adType;
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    @Override
    public String toString() {
        return "request{type=" + adType + ", placement=" + placementId + ", user=" + userId + ", options=" + options + "}";
    }
}
