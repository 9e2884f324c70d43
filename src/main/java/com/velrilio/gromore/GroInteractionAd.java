/*
 * Adapts the mediation SDK's interstitial ad to the GroInterstitialAd contract, following the same
 * flow as the full-screen video adapter. The public loadAd turns infos into a muted flag and an
 * image size, then loads now or once the SDK config is ready. The private loadAd replaces
 * mInterstitialAd and reports price and load success. showAd attaches the playback listener and
 * shows, and destroy releases the ad and any pending config callback. Unlike the video adapter, it
 * reports load success from the load callback itself and never reports play end.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

/**
 * 穿山甲插屏广告
 */
public class GroInteractionAd extends GroInterstitialAd {

    /**
     * Current SDK ad: replaced by each private loadAd, set to null by destroy, and read by showAd
     * and isReady.
     */
    private GMInterstitialAd mInterstitialAd;
    private AdListener mInterstitialAdListener;
    private WMCustomInterstitialAdapter adapter;
    /**
     * Callback from the latest load deferred for config; it is stored so a later load or destroy
     * can unregister it.
     */
    private GMSettingConfigCallback configCallback;

    public GroInteractionAd(WMCustomInterstitialAdapter wmCustomInterstitialAdapter, AdListener interstitialAdListener) {
        adapter = wmCustomInterstitialAdapter;
        mInterstitialAdListener = interstitialAdListener;
    }

    @Override
    public void loadAd(final Activity activity, final String sourceId, Map<String, Object> requestData, Map<String, Object> infos) {
        try {

            // Base size is 300 by 300, and a ratio rescales one side from it.
            int adWidth = 300;
            int adHeight = adWidth;

            boolean autoPlayMuted = true;
            if (null != infos) {

                // Bad option values are caught and printed here, keeping whatever was already set.
                // A non-String ratio, a ratio with no colon, a non-number, or a zero on the
                // divided side all leave the size as it was, while a muted flag read earlier
                // stays.
                try {
                    Object autoPlayMutedParam = infos.get("autoPlayMuted");
                    if (autoPlayMutedParam != null && autoPlayMutedParam.equals("0")) {
                        autoPlayMuted = false;
                    }

                    //按 "宽:高" 比例放大较长的一边
                    String ratio = (String) infos.get("ratio");
                    if (!TextUtils.isEmpty(ratio)) {
                        String[] ratios = ratio.split(":");
                        // Example: "9:16" gives height 300 / 9 * 16 = 33 * 16 = 528 with width
                        // 300, since integer division truncates before the multiply. "16:9" gives
                        // width 528 and height 300, and "1:1" keeps 300 by 300.
                        if (Integer.parseInt(ratios[0]) <= Integer.parseInt(ratios[1])) {
                            adHeight = adWidth / Integer.parseInt(ratios[0]) * Integer.parseInt(ratios[1]);
                        } else {
                            adWidth = adWidth / Integer.parseInt(ratios[1]) * Integer.parseInt(ratios[0]);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            //封装一个统一的广告信息类
            final GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                    .setMuted(autoPlayMuted) //视频广告是否静音
                    .setImageAdSize(adWidth, adHeight) //广告图片所需要的尺寸
                    .setDownloadType(0)
                    .setBidNotify(true)
                    .build();

            // Loads at once if the SDK config is ready. Otherwise any earlier pending callback is
            // removed, and a new one, kept in configCallback, runs the load when the config
            // arrives.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd(activity, sourceId, adSlotInterstitial);
            } else {
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                GMMediationAdSdk.registerConfigCallback(configCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        loadAd(activity, sourceId, adSlotInterstitial);
                    }
                });
            }
        } catch (Throwable e) {
            // Any throwable in this setup is reported as a load failure with the adapter load code
            // and the exception message.
            failToOutWhenLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "gromore catch error load " + e.getMessage()));
        }
    }

    private void loadAd(final Activity activity, final String sourceId, GMAdSlotInterstitial adSlotInterstitial) {
        // destroy also unregisters configCallback, so a deferred load clears its own callback
        // before creating the new ad.
        destroy();
        mInterstitialAd = new GMInterstitialAd(activity, sourceId);
        mInterstitialAd.loadAd(adSlotInterstitial, new GMInterstitialAdLoadCallback() {

            @Override
            public void onInterstitialLoad() {


                // For bidding type 1, the price is reported first, with "0" when none is known,
                // then load success as for the other interstitials.
                if (adapter.getBiddingType() == 1) {
                    GMAdEcpmInfo ecpmInfo = mInterstitialAd.getBestEcpm();

                    String ecpm = "0";

                    if (ecpmInfo != null) {
                        ecpm = ecpmInfo.getPreEcpm();

                        if (TextUtils.isEmpty(ecpm)) {
                            ecpm = "0";
                        }
                    }

                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.adapterDidLoadBiddingPriceSuccess(ecpm);
                    }
                }

                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdLoadSuccess();
                }
            }

            // SDK load errors pass through with the SDK's own code and message.
            @Override
            public void onInterstitialLoadFail(AdError adError) {

                failToOutWhenLoad(new WMAdapterError(adError.code, adError.message));
            }
        });

    }

    @Override
    public void showAd(Activity activity) {
        try {
            // Playback callbacks are attached only at show time. A null or not-ready ad becomes a
            // play failure, and the SDK is not asked to show.
            if (mInterstitialAd != null && mInterstitialAd.isReady()) {
                mInterstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {

                    @Override
                    public void onInterstitialShow() {

                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdStartPlaying();
                        }
                    }

                    // Show failures keep the SDK's code and message and are reported as play
                    // failures.
                    @Override
                    public void onInterstitialShowFail(AdError adError) {

                        failToOutWhenShow(new WMAdapterError(adError.code, adError.message));
                    }

                    @Override
                    public void onInterstitialAdClick() {

                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onInterstitialClosed() {

                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClose();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });

                mInterstitialAd.showAd(activity);
            } else {
                failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mInterstitialAd is null when show"));
            }
        } catch (Throwable e) {
            // Exceptions while attaching the listener or showing become play failures carrying the
            // exception message.
            failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "gromore catch error when show " + e.getMessage()));
        }
    }

    @Override
    public void destroy() {
        // The pending config callback is removed before the ad is released, so destroy also drops
        // a load still waiting for config.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // False before any load, after destroy, or while the SDK ad is not ready.
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    /**
     * Load and show failures are dropped silently when no listener was given.
     */
    private void failToOutWhenLoad(WMAdapterError windMillError) {

        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToLoad(windMillError);
        }
    }


    private void failToOutWhenShow(WMAdapterError windMillError) {

        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialAdFailToPlaying(windMillError);
        }
    }
}
