// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd: one ad of a native load,
// express or not as its unit's config says. render() lays an express ad out at the slot's size
// (onRenderSuccess) and fails for any other; once the express view is on screen (attached to a
// window) the ad tells onAdShow and its video plays to the end (start, completed); a tap on the
// view is onAdClick. Everything goes straight to the listeners; calls are recorded in
// GMMediationAdSdk.calls. GMDrawAd is the same ad in the draw form.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlot;

public class GMNativeAd {

    private final GMMediationAdSdk.Unit unit;
    private final GMAdSlot slot;
    private final View view;
    private GMNativeExpressAdListener listener;
    private GMVideoListener videoListener;

    public GMNativeAd(Context context, GMMediationAdSdk.Unit unit, GMAdSlot slot) {
        this.unit = unit;
        this.slot = slot;
        view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                shown();
            }
        };
        view.setOnClickListener(v -> {
            GMMediationAdSdk.calls.add(getClass().getSimpleName() + " click");
            listener.onAdClick();
        });
    }

    private void shown() {
        GMMediationAdSdk.calls.add(getClass().getSimpleName() + " shown");
        listener.onAdShow();
        if (videoListener != null) {
            videoListener.onVideoStart();
            videoListener.onVideoCompleted();
        }
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isExpressAd() {
        return unit.express;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return unit.preEcpm == null ? null : new GMAdEcpmInfo(unit.preEcpm);
    }

    /**
     * Answers at once; GroMore renders express ads asynchronously.
     */
    public void render() {
        GMMediationAdSdk.calls.add(getClass().getSimpleName() + " render " + slot.getWidth() + "x" + slot.getHeight());
        if (unit.express) {
            listener.onRenderSuccess(slot.getWidth(), slot.getHeight());
        } else {
            listener.onRenderFail(view, "not an express ad", 40001);
        }
    }

    public View getExpressView() {
        return unit.express ? view : null;
    }

    /** The stand-in serves large-image ads (mode 3) that open a page (type 3). */
    public int getAdImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    public boolean hasDislike() {
        return false;
    }

    /**
     * The callback is ignored here; GroMore calls it when the viewer dismisses the ad.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void destroy() {
        GMMediationAdSdk.calls.add(getClass().getSimpleName() + " destroy");
    }
}
