// Stand-in helper for what the mediation SDK's full-screen adapter base classes
// (WMCustomInterstitialAdapter, WMCustomRewardAdapter) share here: showAd and the play events the
// adapter tells the host, recorded in WindMillAd.calls.
package com.velrilio.sdk.custom;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomVideoAdapter extends WMCustomAdapter {

    public abstract void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra);

    public void callVideoAdShow() {
        tell("callVideoAdShow");
    }

    public void callVideoAdClick() {
        tell("callVideoAdClick");
    }

    public void callVideoAdPlayComplete() {
        tell("callVideoAdPlayComplete");
    }

    public void callVideoAdClosed() {
        tell("callVideoAdClosed");
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        tell("callVideoAdPlayError " + error);
    }
}
