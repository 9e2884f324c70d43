/*
 * Wraps a mediation SDK full-screen interstitial so that its load and show events reach the host
 * adapter's AdListener. The public loadAd turns platform parameters into an ad slot with
 * orientation, mute flag and image size. It then loads at once if the SDK config is ready, or
 * registers a config callback that starts the load later. The private loadAd replaces the ad
 * object, reports a bidding price when bidding type is 1, and reports success once the ad is
 * cached. showAd attaches a listener that forwards show, click, close, video end and failure
 * events, then shows the ad. The ad object and the pending config callback are the shared state,
 * and destroy releases both.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.Map;

public class GroInterstitialFullAd extends GroInterstitialAd {
    /**
     * Host adapter; it supplies the user ID for the slot and the bidding type that decides whether
     * a price is reported.
     */
    private WMCustomInterstitialAdapter adapter;
    /**
     * Current ad object. It is null before the first load and after destroy, and each load
     * replaces it.
     */
    private GMInterstitialFullAd mGMInterstitialFullAd;
    /**
     * The config callback registered by the latest deferred load, kept so it can be unregistered
     * before a new one is registered and on destroy.
     */
    private GMSettingConfigCallback configCallback;

    /**
     * Receiver of every load and show event; it may be null, and every call site checks it first.
     */
    private AdListener mInterstitialAdListener;

    public GroInterstitialFullAd(WMCustomInterstitialAdapter adapter,AdListener interstitialAdListener){
        this.adapter = adapter;
        this.mInterstitialAdListener = interstitialAdListener;
    }


    /**
     * Every load-time failure goes through here, so a null listener silently drops it.
     */
    private void failToOutWhenLoad(WMAdapterError adError){
        if(mInterstitialAdListener != null){
            mInterstitialAdListener.onInterstitialAdFailToLoad(adError);
        }
    }

    /**
     * Show-time counterpart of failToOutWhenLoad, sent as onInterstitialAdFailToPlaying.
     */
    private void failToOutWhenShow(WMAdapterError adError){
        if(mInterstitialAdListener != null){
            mInterstitialAdListener.onInterstitialAdFailToPlaying(adError);
        }
    }


    @Override
    public void destroy() {
        // Unregistering first means a config callback left over from an earlier deferred load no
        // longer starts a load for this instance.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if(null != mGMInterstitialFullAd){
            mGMInterstitialFullAd.destroy();
            // With the field null, isReady returns false and showAd reports a play failure.
            mGMInterstitialFullAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // Returns false before any load and after destroy; otherwise the SDK object decides
        // readiness.
        if(null != mGMInterstitialFullAd){
            return mGMInterstitialFullAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd(final Activity activity, final String sourceId, Map<String, Object> objectMap, Map<String, Object> platParams) {
        try {

            // Defaults apply when platParams is null or a key is absent: muted, orientation 1 and
            // a 300 by 300 image size.
            boolean autoPlayMuted = true;
            int orientation = 1; //1竖版，2横版
            int width = 300;
            int height = 300;

            if (platParams != null) {
                try {
                    Object direction = platParams.get("playDirection");
                    if (direction != null) {
                        // Only the String "1" selects orientation 2. Any other value, including an
                        // Integer 1, fails equals and keeps 1.
                        if (direction.equals("1")) {
                            orientation = 2;
                        }
                    }
                    Object muted = platParams.get("autoPlayMuted");
                    if (muted != null) {
                        // Only the String "0" turns sound on; any other value leaves the ad muted.
                        if (muted.equals("0")) {
                            autoPlayMuted = false;
                        }
                    }
                    // Ratio is parsed last, so if its cast or parse throws, the orientation and
                    // mute values already read are still used.
                    String stringRatio = (String) platParams.get("ratio");
                    if (!TextUtils.isEmpty(stringRatio)) {
                        String[] ratios = stringRatio.split(":");
                        // The shorter side is fixed at 300 and the other is scaled with integer
                        // division. For "9:16", width is 300 and height is (300/9)*16 = 33*16 =
                        // 528. For "16:9" the two are swapped to give width 528 and height 300. A
                        // value with no ":" or a zero divisor throws, and the exception is caught
                        // below.
                        if (Integer.parseInt(ratios[0]) <= Integer.parseInt(ratios[1])) {
                            width = 300;
                            height = (300 / Integer.parseInt(ratios[0])) * Integer.parseInt(ratios[1]);
                        }else{
                            height = 300;
                            width = (300 / Integer.parseInt(ratios[1])) * Integer.parseInt(ratios[0]);
                        }
                    }

                } catch (Exception e) {
                    // Parsing errors are only printed; the load goes on with whatever values were
                    // set before the exception.
                    e.printStackTrace();
                }
            }
            // The slot is built once and captured by the deferred callback, so a later config load
            // uses these same values.
            final GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                    .setMuted(autoPlayMuted)
                    .setImageAdSize(width, height)
                    .setUserID(adapter.getUserId())
                    .setDownloadType(0)
                    .setOrientation(orientation)
                    .setBidNotify(true)
                    .build();
            // If the SDK config is already loaded, the ad loads now; otherwise the load waits for
            // configLoad.
            if(GMMediationAdSdk.configLoadSuccess()){
                loadAd(activity,sourceId, adSlotInterstitialFull);
            }else{
                // Drops a callback left by an earlier call, so only the latest request can start a
                // load when the config arrives.
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                // The assignment inside the call keeps the reference. When it fires, the private
                // loadAd calls destroy, which unregisters this same callback.
                GMMediationAdSdk.registerConfigCallback(configCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        loadAd(activity,sourceId, adSlotInterstitialFull);
                    }
                });
            }
        }catch (Throwable e){
            // Any throwable during setup is turned into a load failure carrying the adapter load
            // error code.
            WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"gromore catch error load "+ e.getMessage());
            failToOutWhenLoad(adError);
        }
    }

    @Override
    public void showAd(Activity activity) {
        try {
            // Showing needs both a loaded object and SDK readiness; otherwise a play failure is
            // reported and nothing is shown.
            if (this.mGMInterstitialFullAd != null && this.mGMInterstitialFullAd.isReady()) {
                // Event forwarding is attached only here, so events before showAd are not relayed
                // to the listener.
                this.mGMInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                    @Override
                    public void onInterstitialFullShow() {
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdStartPlaying();
                        }
                    }

                    @Override
                    public void onInterstitialFullShowFail(AdError adError) {
                        // The SDK's own code and message pass through unchanged.
                        WMAdapterError error = new WMAdapterError(adError.code,adError.message);
                        failToOutWhenShow(error);
                    }

                    @Override
                    public void onInterstitialFullClick() {
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdClose();
                        }
                    }

                    // Opened, left-application, skip and reward events are received but not
                    // forwarded.
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onVideoError() {
                        // Video errors have no SDK error object, so the adapter play error code is
                        // used.
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"mGMInterstitialFullAd is onVideoError when show");
                        failToOutWhenShow(error);
                    }

                    @Override
                    public void onVideoComplete() {
                        if(mInterstitialAdListener != null){
                            mInterstitialAdListener.onInterstitialAdPlayEnd();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {

                    }
                });
                this.mGMInterstitialFullAd.showAd(activity);
            } else {
                WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"mGMInterstitialFullAd is null when show");
                failToOutWhenShow(adError);
            }
        }catch (Throwable e){
            // A throwable while showing is reported as a play failure rather than a load failure.
            WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"gromore catch error when show "+ e.getMessage());
            failToOutWhenShow(adError);
        }
    }

    /**
     * Destroys any previous ad object before a new one replaces it.
     */
    private void loadAd(Activity activity,String sourceId, GMAdSlotInterstitialFull adSlot){

        // destroy also unregisters configCallback, including the one whose configLoad led here.
        destroy();
        // The new ad is bound to the Activity passed to the public loadAd.
        mGMInterstitialFullAd = new GMInterstitialFullAd(activity, sourceId);
        mGMInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                //Bidding广告展示之前，接入方可以通过这个接口获取最优的广告填充方的ecpm
                if (adapter.getBiddingType() == 1) {
                    // Price defaults to "0" when there is no eCPM info or its pre-eCPM is empty.
                    // Load success itself is reported separately, from onInterstitialFullCached.
                    GMAdEcpmInfo adEcpmInfo = mGMInterstitialFullAd.getBestEcpm();
                    String price = "0";
                    if (adEcpmInfo != null && !TextUtils.isEmpty(adEcpmInfo.getPreEcpm())) {
                        price = adEcpmInfo.getPreEcpm();

                    } else {
                        price = "0";
                    }
                    if(mInterstitialAdListener != null){
                        mInterstitialAdListener.adapterDidLoadBiddingPriceSuccess(price);
                    }
                }
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                // SDK load failures keep their own code and message.
                WMAdapterError error = new WMAdapterError(adError.code,adError.message);
                failToOutWhenLoad(error);
            }

            @Override
            public void onInterstitialFullCached() {
                // Success is signalled only once the ad is cached, not at
                // onInterstitialFullAdLoad.
                if(mInterstitialAdListener != null){
                    mInterstitialAdListener.onInterstitialAdLoadSuccess();
                }
            }
        });
    }


}
