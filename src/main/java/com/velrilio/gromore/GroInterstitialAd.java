/*
 * Declares the contract the interstitial adapters implement: load with an activity, unit id and
 * option maps, then show, destroy and readiness checks. It also declares AdListener, which
 * receives load, price, playback, click, close and failure events.
 */
package com.velrilio.gromore;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

/**
 * 插屏广告基类
 */
public abstract class GroInterstitialAd {

    public abstract void loadAd(Activity activity, String sourceId, Map<String, Object> requestData, Map<String, Object> extraInfo);

    public abstract void showAd(Activity activity);

    public abstract void destroy();

    public abstract boolean isReady();

    public interface AdListener {

        void onInterstitialAdLoadSuccess();

        void onInterstitialAdFailToLoad(WMAdapterError windMillError);

        void onInterstitialAdStartPlaying();

        void onInterstitialAdPlayEnd();

        void onInterstitialAdClose();

        void onInterstitialAdFailToPlaying(WMAdapterError windMillError);

        void onInterstitialAdClick();

        /**
         * The shown adapters pass the price as a string, using "0" when none is known.
         */
        void adapterDidLoadBiddingPriceSuccess(String ecpm);
    }
}
