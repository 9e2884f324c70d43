// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd: a full-screen video
// of one ad unit (load rules in GMBaseAd). A load tells onFullVideoAdLoad then onFullVideoCached, or
// the failure; showFullAd plays a filled ad: show, a click when the viewer taps, video complete,
// closed; else show fail.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd extends GMBaseAd {

    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        AdError error = fill(slot);
        if (error != null) {
            callback.onFullVideoLoadFail(error);
            return;
        }
        callback.onFullVideoAdLoad();
        callback.onFullVideoCached();
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        if (!play()) {
            listener.onFullVideoAdShowFail(notReady());
            return;
        }
        listener.onFullVideoAdShow();
        if (GMMediationAdSdk.viewerClicks) {
            listener.onFullVideoAdClick();
        }
        listener.onVideoComplete();
        listener.onFullVideoAdClosed();
    }
}
