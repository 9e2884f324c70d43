// Stand-in helper for what the mediation SDK's full-screen ad objects (WMInterstitialAd, WMRewardAd)
// share here: loading answers from the request (an empty or null placement id fails, any other is
// filled and ready, with a fresh load id), a show plays a ready ad once (unless playBreaks), else it
// is a play error; each call is recorded in WindMillAd.calls. The listener (none set: nothing told)
// hears straight away, on the caller's thread, through the subclass's hooks.
package com.velrilio.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public abstract class WMFullScreenAd<L> {

    private static int loads;

    /** The device's player breaks off every play: a ready ad's show is a play error. */
    public static boolean playBreaks;

    private final WindMillAdRequest request;
    private boolean ready;
    protected L listener;

    protected WMFullScreenAd(Activity activity, WindMillAdRequest request) {
        this.request = request;
    }

    public String getPlacementId() {
        return request == null ? null : request.getPlacementId();
    }

    public boolean isReady() {
        return ready;
    }

    protected abstract void loaded(String placementId);

    protected abstract void loadError(WindMillError error, String placementId);

    protected abstract void playError(WindMillError error, String placementId);

    /** Tells the listener the ad's play from start to close. */
    protected abstract void played(AdInfo info);

    public void loadAd() {
        ready = !TextUtils.isEmpty(getPlacementId());
        if (ready) {
            request.setLoadId("load-" + ++loads);
        }
        WindMillAd.calls.add(getClass().getSimpleName() + " loadAd " + getPlacementId() + (ready ? " filled" : " failed"));
        if (listener == null) {
            return;
        }
        if (ready) {
            loaded(getPlacementId());
        } else {
            loadError(WindMillError.ERROR_AD_PLACEMENT_ID_EMPTY, getPlacementId());
        }
    }

    public void show(Activity activity, HashMap<String, String> options) {
        WindMillAd.calls.add(getClass().getSimpleName() + " show " + getPlacementId() + " " + options + (ready ? "" : " not ready"));
        boolean played = ready;
        ready = false;
        if (listener == null) {
            return;
        }
        if (played && !playBreaks) {
            played(new AdInfo(getPlacementId(), "windmill"));
        } else {
            playError(played ? WindMillError.ERROR_AD_PLAY : WindMillError.ERROR_AD_NOT_READY, getPlacementId());
        }
    }
}
