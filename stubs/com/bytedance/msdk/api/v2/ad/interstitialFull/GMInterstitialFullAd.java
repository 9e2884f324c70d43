// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd: a
// full-screen interstitial of one ad unit (load rules in GMBaseAd). A load tells
// onInterstitialFullAdLoad then onInterstitialFullCached, or the failure; showAd plays a filled
// ad: show, a click when the viewer taps, video complete, closed; else show fail.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {

    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        AdError error = fill(slot);
        if (error != null) {
            callback.onInterstitialFullLoadFail(error);
            return;
        }
        callback.onInterstitialFullAdLoad();
        callback.onInterstitialFullCached();
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * Plays it all at once; GroMore reports each step as the viewer watches and closes.
     */
    public void showAd(Activity activity) {
        if (!play()) {
            listener.onInterstitialFullShowFail(notReady());
            return;
        }
        listener.onInterstitialFullShow();
        if (GMMediationAdSdk.viewerClicks) {
            listener.onInterstitialFullClick();
        }
        listener.onVideoComplete();
        listener.onInterstitialFullClosed();
    }
}
