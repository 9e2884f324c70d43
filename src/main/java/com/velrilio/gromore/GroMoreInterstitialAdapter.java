/*
 * Turns the host's load, show, ready and destroy calls into calls on a single GroInterstitialAd
 * that is picked anew on each load. It turns that ad's listener events back into the host's call
 * methods. Each load destroys the previous ad first, so at most one ad is held at a time, and
 * showAd and isReady act on whichever ad the last load made. Anything thrown while loading is
 * reported to the host as a load failure instead of propagating.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The GroMore interstitial adapter the mediation host loads. The server parameter "adStyle" picks
 * the kind: "fullVideo" (GroFullVideoAd), "interstitialFull" (GroInterstitialFullAd), anything
 * else the plain interstitial (GroInteractionAd). Every event and the bidding price go on to the
 * host.
 */
public class GroMoreInterstitialAdapter extends WMCustomInterstitialAdapter implements GroInterstitialAd.AdListener {

    /**
     * Null before the first load and after destroyAd; replaced on every load.
     */
    private GroInterstitialAd interstitialAd;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Catches Throwable rather than Exception, so Errors raised by the ad's constructor or
        // load also end as a load failure.
        try {
            // A placementId that is not a String throws ClassCastException here, which the catch
            // below reports as a load failure.
            String placementId = (String) serverExtra.get("placementId");
            if (TextUtils.isEmpty(placementId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "gromore placementId is null"));
                return;
            }
            // Releases the earlier ad before a new one is made, so the field only ever holds the
            // ad of this load.
            destroyAd();
            // The literals are compared with equals, so a null or non-String adStyle falls through
            // to the plain interstitial.
            Object adStyle = serverExtra.get("adStyle");
            if ("fullVideo".equals(adStyle)) {
                interstitialAd = new GroFullVideoAd(this, this);
            } else if ("interstitialFull".equals(adStyle)) {
                interstitialAd = new GroInterstitialFullAd(this, this);
            } else {
                interstitialAd = new GroInteractionAd(this, this);
            }
            // The adapter is passed in twice, once as owner and once as listener; the outcome
            // reaches the host through the listener methods below rather than through this call.
            interstitialAd.loadAd(activity, placementId, localExtra, serverExtra);
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "gromore catch error load " + e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        // Without a loaded ad the host gets a play error instead of silence.
        if (interstitialAd != null) {
            interstitialAd.showAd(activity);
        } else {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "gromore ad is null when show"));
        }
    }

    @Override
    public boolean isReady() {
        // False while no ad is held; otherwise the held ad's own readiness.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess() {
        callLoadSuccess();
    }

    @Override
    public void onInterstitialAdFailToLoad(WMAdapterError windMillError) {
        callLoadFail(windMillError);
    }

    @Override
    public void onInterstitialAdStartPlaying() {
        // The start of playback is reported to the host as the ad being shown.
        callVideoAdShow();
    }

    @Override
    public void onInterstitialAdPlayEnd() {
        callVideoAdPlayComplete();
    }

    @Override
    public void onInterstitialAdClose() {
        callVideoAdClosed();
    }

    @Override
    public void onInterstitialAdFailToPlaying(WMAdapterError windMillError) {
        callVideoAdPlayError(windMillError);
    }

    @Override
    public void onInterstitialAdClick() {
        callVideoAdClick();
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(String ecpm) {
        // The ecpm string is passed through unchanged as the bidding price.
        callLoadBiddingSuccess(ecpm);
    }
}
