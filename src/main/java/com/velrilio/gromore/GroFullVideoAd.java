/*
 * Adapts the mediation SDK's full-screen video ad to the GroInterstitialAd contract, turning SDK
 * callbacks into AdListener events for the WMCustomInterstitialAdapter. The public loadAd builds a
 * slot from infos, then either loads at once or waits for the SDK config through a registered
 * callback. The private loadAd replaces mFullVideoAd and reports the bidding price and load
 * success. showAd attaches the playback listener and shows only when the ad is ready, and destroy
 * releases both the ad and any pending config callback. All load and show failures reach the
 * listener through the two failToOut helpers.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

/**
 * 穿山甲全屏视频广告
 */
public class GroFullVideoAd extends GroInterstitialAd {

    /**
     * Current SDK ad: replaced by each private loadAd, set to null by destroy, and read by showAd
     * and isReady.
     */
    private GMFullVideoAd mFullVideoAd;
    private AdListener mInterstitialAdListener;
    private WMCustomInterstitialAdapter adapter;
    /**
     * Callback registered by the latest load that found the SDK config not yet loaded; it is kept
     * so that a later load or destroy can unregister it.
     */
    private GMSettingConfigCallback configCallback;

    public GroFullVideoAd(WMCustomInterstitialAdapter wmCustomInterstitialAdapter, AdListener interstitialAdListener) {
        adapter = wmCustomInterstitialAdapter;
        mInterstitialAdListener = interstitialAdListener;
    }

    @Override
    public void loadAd(final Activity activity, final String sourceId, Map<String, Object> requestData, Map<String, Object> infos) {
        try {

            // Defaults are muted video and orientation 1. Only exact string values in infos change
            // them, so an Integer 0 or any other object leaves them as they are.
            boolean autoPlayMuted = true;
            //1 竖屏，2 横屏
            int playDirection = 1;
            if (null != infos) {
                Object autoPlayMutedParam = infos.get("autoPlayMuted");
                if (autoPlayMutedParam != null && autoPlayMutedParam.equals("0")) {
                    autoPlayMuted = false;
                }

                Object playDirectionParam = infos.get("playDirection");
                // Only the string "1" selects orientation 2; a missing key or any other value
                // keeps 1.
                if (playDirectionParam != null && playDirectionParam.equals("1")) {
                    playDirection = 2;
                }
            }


            //封装一个统一的广告信息类
            final GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                    .setMuted(autoPlayMuted) //视频广告是否静音
                    .setUserID(adapter.getUserId()) //用户id
                    .setDownloadType(0)
                    .setOrientation(playDirection)
                    .setBidNotify(true)
                    .build();

            // When the config is already loaded the ad loads now; otherwise the load is deferred
            // until configLoad fires.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd(activity, sourceId, adSlotFullVideo);
            } else {
                // Dropping the previous callback first keeps repeated loadAd calls from queueing
                // several deferred loads; the new one is stored so destroy can remove it.
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                GMMediationAdSdk.registerConfigCallback(configCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        loadAd(activity, sourceId, adSlotFullVideo);
                    }
                });
            }
        } catch (Throwable e) {
            // Any throwable while reading infos, building the slot or starting the load is
            // reported as a load failure with the adapter load error code and the exception
            // message.
            failToOutWhenLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "gromore catch error load " + e.getMessage()));
        }
    }

    /**
     * Creates a fresh ad object bound to this activity and unit id, destroying any earlier one.
     */
    private void loadAd(final Activity activity, final String sourceId, GMAdSlotFullVideo adSlotFullVideo) {
        // destroy also unregisters configCallback, so a deferred load removes its own callback as
        // soon as it runs.
        destroy();
        mFullVideoAd = new GMFullVideoAd(activity, sourceId);
        mFullVideoAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {

            @Override
            public void onFullVideoAdLoad() {

                // Only bidding type 1 reports a price here, and load success itself waits for
                // onFullVideoCached. For example, a null best ecpm or an empty pre-ecpm both send
                // the price "0".
                if (adapter.getBiddingType() == 1) {
                    GMAdEcpmInfo ecpmInfo = mFullVideoAd.getBestEcpm();

                    String ecpm = "0";

                    if (ecpmInfo != null) {
                        // The pre-ecpm string is passed on unchanged unless it is empty.
                        ecpm = ecpmInfo.getPreEcpm();

                        if (TextUtils.isEmpty(ecpm)) {
                            ecpm = "0";
                        }
                    }

                    if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.adapterDidLoadBiddingPriceSuccess(ecpm);
                    }
                }
            }

            @Override
            public void onFullVideoCached() {
                //这之后调用api接口进行show

                if (mInterstitialAdListener != null) {
                    // The listener hears load success only once the video is cached, not when
                    // onFullVideoAdLoad fires.
                    mInterstitialAdListener.onInterstitialAdLoadSuccess();
                }
            }

            // SDK load errors pass through with the SDK's own code and message.
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                //加载错误回调

                failToOutWhenLoad(new WMAdapterError(adError.code, adError.message));

            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        try {
            // Playback callbacks are attached only at show time. A null or not-ready ad is
            // reported as a play failure without asking the SDK to show.
            if (mFullVideoAd != null && mFullVideoAd.isReady()) {
                mFullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                    @Override
                    public void onFullVideoAdShow() {

                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdStartPlaying();
                        }
                    }

                    // Show failures and video errors both go out as play failures: show failures
                    // keep the SDK code, while video errors use the adapter play code.
                    @Override
                    public void onFullVideoAdShowFail(AdError adError) {

                        failToOutWhenShow(new WMAdapterError(adError.code, adError.message));
                    }

                    @Override
                    public void onFullVideoAdClick() {

                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onFullVideoAdClosed() {

                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdClose();
                        }
                    }

                    // Video completion is the only path to onInterstitialAdPlayEnd.
                    @Override
                    public void onVideoComplete() {
                        if (mInterstitialAdListener != null) {
                            mInterstitialAdListener.onInterstitialAdPlayEnd();
                        }

                    }

                    @Override
                    public void onVideoError() {

                        failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mFullVideoAd is onVideoError when show"));
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {

                    }
                });

                mFullVideoAd.showFullAd(activity);
            } else {
                failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mFullVideoAd is null when show"));
            }
        } catch (Throwable e) {
            // Exceptions while attaching the listener or showing become play failures carrying the
            // exception message.
            failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "gromore catch error when show " + e.getMessage()));
        }
    }

    @Override
    public void destroy() {
        // Removes the pending config callback before releasing the ad, so a load still waiting for
        // config is dropped along with it.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (mFullVideoAd != null) {
            mFullVideoAd.destroy();
            mFullVideoAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // Needs both a current ad and the SDK's own readiness, so it is false before any load and
        // after destroy.
        return mFullVideoAd != null && mFullVideoAd.isReady();
    }

    /**
     * Both helpers skip reporting when no listener was given.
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
