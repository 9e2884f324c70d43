// Stand-in for the mediation SDK's com.velrilio.sdk.models.AdInfo: what the host tells listeners
// about the ad that played (placement and the network that served it).
package com.velrilio.sdk.models;

public class AdInfo {

    private final String placementId;
    private final String network;

    public AdInfo(String placementId, String network) {
        this.placementId = placementId;
        this.network = network;
    }

    @Override
    public String toString() {
        return "AdInfo{placement=" + placementId + ", network=" + network + "}";
    }
}
