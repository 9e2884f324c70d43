// Stand-in helper for what the mediation SDK's full-screen ad objects (WMInterstitialAd, WMRewardAd)
// share here: loading answers from the request (an empty or null placement id fails, any other is
// filled and ready, with a fresh load id), a show plays a ready ad once; each call is recorded in
// WindMillAd.calls. The subclasses tell their listener straight away, on the caller's thread.
package com.velrilio.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public abstract class WMFullScreenAd {

    private static int loads;

    private final WindMillAdRequest request;
    private boolean ready;

    protected WMFullScreenAd(Activity activity, WindMillAdRequest request) {
        this.request = request;
    }

    public String getPlacementId() {
        return request == null ? null : request.getPlacementId();
    }

    public boolean isReady() {
        return ready;
    }

    /** Whether the placement filled; an empty placement id fails. */
    protected boolean load() {
        ready = !TextUtils.isEmpty(getPlacementId());
        if (ready) {
            request.setLoadId("load-" + ++loads);
        }
        WindMillAd.calls.add(getClass().getSimpleName() + " loadAd " + getPlacementId() + (ready ? " filled" : " failed"));
        return ready;
    }

    /** Whether a ready ad starts playing; it is then used up. */
    protected boolean play(HashMap<String, String> options) {
        WindMillAd.calls.add(getClass().getSimpleName() + " show " + getPlacementId() + " " + options + (ready ? "" : " not ready"));
        boolean played = ready;
        ready = false;
        return played;
    }

    protected AdInfo adInfo() {
        return new AdInfo(getPlacementId(), "windmill");
    }
}
