// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd: an
// interstitial of one ad unit (load rules in GMBaseAd). A load tells onInterstitialLoad or the
// failure; showAd plays a filled ad: show, a click when the viewer taps, closed; else show fail.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public class GMInterstitialAd extends GMBaseAd {

    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        AdError error = fill(slot);
        if (error != null) {
            callback.onInterstitialLoadFail(error);
        } else {
            callback.onInterstitialLoad();
        }
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the whole ad at once; in GroMore, show, click and close follow what the viewer does.
     */
    public void showAd(Activity activity) {
        if (!play()) {
            listener.onInterstitialShowFail(notReady());
            return;
        }
        listener.onInterstitialShow();
        if (GMMediationAdSdk.viewerClicks) {
            listener.onInterstitialAdClick();
        }
        listener.onInterstitialClosed();
    }
}
