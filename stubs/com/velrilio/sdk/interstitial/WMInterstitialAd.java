// Stand-in for the mediation SDK's com.velrilio.sdk.interstitial.WMInterstitialAd: loads and shows
// one interstitial placement (rules in WMFullScreenAd). The listener hears straight away, on the
// caller's thread: load success or load error; on show, start, end and close, or a play error
// when no ad is ready.
package com.velrilio.sdk.interstitial;

import android.app.Activity;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMInterstitialAd extends WMFullScreenAd<WMInterstitialAdListener> {

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        super(activity, request);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(String placementId) {
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void loadError(WindMillError error, String placementId) {
        listener.onInterstitialAdLoadError(error, placementId);
    }

    @Override
    protected void playError(WindMillError error, String placementId) {
        listener.onInterstitialAdPlayError(error, placementId);
    }

    @Override
    protected void played(AdInfo info) {
        listener.onInterstitialAdPlayStart(info);
        listener.onInterstitialAdPlayEnd(info);
        listener.onInterstitialAdClosed(info);
    }
}
