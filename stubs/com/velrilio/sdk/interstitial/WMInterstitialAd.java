// Stand-in for the mediation SDK's com.velrilio.sdk.interstitial.WMInterstitialAd: loads and shows
// one interstitial placement (rules in WMFullScreenAd). The listener hears straight away, on the
// caller's thread: load success or load error; on show, start, end and close, or a play error
// when no ad is ready.
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd extends WMFullScreenAd {

    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        super(activity, request);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean filled = load();
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onInterstitialAdLoadSuccess(getPlacementId());
        } else {
            listener.onInterstitialAdLoadError(WindMillError.ERROR_AD_PLACEMENT_ID_EMPTY, getPlacementId());
        }
    }

    public void show(Activity activity, HashMap<String, String> options) {
        boolean played = play(options);
        if (listener == null) {
            return;
        }
        if (!played) {
            listener.onInterstitialAdPlayError(WindMillError.ERROR_AD_NOT_READY, getPlacementId());
            return;
        }
        AdInfo info = adInfo();
        listener.onInterstitialAdPlayStart(info);
        listener.onInterstitialAdPlayEnd(info);
        listener.onInterstitialAdClosed(info);
    }
}
