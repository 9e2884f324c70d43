package com.unity3d.scar.adapter.v2100.request;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the Google ad request a bidding-signal query is made with; the request agent tells Google
 * that Unity's SCAR adapter (v2100) is asking.
 */
public class AdRequestProvider {

    /**
     * Sent as the request agent on every request this class builds.
     */
    public static final String REQUEST_AGENT = "UnityScar2100";

    /**
     * Each call returns a new request; the request agent is its only setting.
     */
    public AdRequest buildAdRequest() {
        return new AdRequest.Builder().setRequestAgent(REQUEST_AGENT).build();
    }
}
