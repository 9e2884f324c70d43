/*
 * Loads native express ads through the mediation SDK and exposes them to the host as
 * WMNativeAdData. The public loadAd takes the view size in dp from objectMap, with a width of 340
 * and a height of 0 as defaults. It picks the ad count from the bidding type, then loads at once
 * or registers a config callback to load later. The private loadAd replaces the unified native ad
 * and wraps each express ad in the result. It then reports the list with the first non-empty eCPM
 * found. nativeAdDataList is returned directly, tested by isReady and cleared by each load and by
 * destroy.
 */
package com.velrilio.gromore;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroNativeExpressAd extends GroNativeAd {

    private WMCustomNativeAdapter adAdapter;
    private AdListener adListener;
    /**
     * The same instance is handed out by getNativeAdDataList and onNativeAdLoadSuccess, so callers
     * observe later clears and additions.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<>();

    public GroNativeExpressAd(WMCustomNativeAdapter adAdapter, AdListener adListener){
        this.adAdapter = adAdapter;
        this.adListener = adListener;
    }
    /**
     * Replaced on every load; null before the first load and after destroy.
     */
    private GMUnifiedNativeAd mGMUnifiedNativeAd;
    /**
     * Kept so a pending callback can be unregistered on a new deferred load and on destroy.
     */
    private GMSettingConfigCallback configCallback;
    @Override
    public void destroy() {
        // Stops a pending config callback from starting a load after destroy.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if(mGMUnifiedNativeAd != null){
            mGMUnifiedNativeAd.destroy();
            mGMUnifiedNativeAd = null;
            // The list is cleared only here, that is, only when an ad object existed.
            nativeAdDataList.clear();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public boolean isReady() {
        // True once at least one express ad has been wrapped.
        if(nativeAdDataList.size() > 0){
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(final Context context, final String sourceId, Map<String, Object> objectMap, Map<String, Object> platParams) {
        try {
            // Clearing first keeps results of an earlier load out of this one.
            nativeAdDataList.clear();
            // Width 340 and height 0 are used unless objectMap supplies non-zero Integer values.
            int expressViewWidth = 340;
            int expressViewHeight = 0;

            try {
                // A null objectMap or a non-Integer value throws here, is logged, and keeps the
                // defaults for that key and any later ones.
                Object widthParam = objectMap.get("ad_key_width");
                if (widthParam != null) {
                    if ((Integer) widthParam != 0) {
                        expressViewWidth = Integer.parseInt(String.valueOf(widthParam));
                    }
                }
                Object heightParam = objectMap.get("ad_key_height");
                if (heightParam != null) {
                    if ((Integer) heightParam != 0) {
                        expressViewHeight = Integer.parseInt(String.valueOf(heightParam));
                    }
                }
            }catch (Exception e){
                WMLogUtil.d(WMLogUtil.TAG,"expressViewWidth:"+e.getMessage());
            }

            WMLogUtil.d(WMLogUtil.TAG,expressViewWidth+"-----expressViewWidth--------expressViewHeight-------:"+expressViewHeight+":0");

            int adCount = 1;
            // Bidding type 1 forces a single ad; any other type uses the adapter's ad count.
            if (adAdapter.getBiddingType() == 1) {
                adCount = 1;
            } else {
                adCount = adAdapter.getAdCount();
            }
            final GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                    .setAdStyleType(1)
                    .setImageAdSize(expressViewWidth, expressViewHeight)//单位dp
                    .setAdCount(adCount)
                    .setDownloadType(0)
                    .setBidNotify(true)
                    .build();

            // Loads now if the SDK config is ready; otherwise the captured slot is loaded from
            // configLoad.
            if(GMMediationAdSdk.configLoadSuccess()) {
                loadAd(context, sourceId, adSlotNative);
            }else{
                // Replaces any callback from an earlier deferred call, so only the latest request
                // remains pending.
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                GMMediationAdSdk.registerConfigCallback(configCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        loadAd(context, sourceId, adSlotNative);
                    }
                });

            }

        }catch (Throwable e){
            // Throwables become load failures with the exception message, and only when a listener
            // exists.
            if(adListener != null){
                WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage());
                adListener.onNativeAdFailToLoad(adError);
            }
        }
    }

    private void loadAd(Context context,String sourceId, GMAdSlotNative adSlot) {
        // A new load destroys the previous ad object and its data before replacing it.
        destroy();
        // destroy just above also unregisters configCallback, including the one that led here.
        mGMUnifiedNativeAd = new GMUnifiedNativeAd(context, sourceId);
        mGMUnifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            /**
             * 广告load成功回调
             * @param list 广告数组
             */
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // A null or empty result is reported as "list is null or size be 0".
                if (list!= null && !list.isEmpty()) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdLoaded---------" + list.size());
                    String eCPM = "0";
                    for (int i = 0; i < list.size(); i ++) {
                        GMNativeAd gmNativeAd = list.get(i);
                        // Only express ads are wrapped; others in the result are skipped.
                        if (gmNativeAd.isExpressAd()) {
                            GroExpressAdData gmNativeAdAdapterData = new GroExpressAdData(gmNativeAd,adAdapter);
                            nativeAdDataList.add(gmNativeAdAdapterData);
                            // The reported eCPM comes from the first express ad with a non-empty
                            // pre-eCPM. For ads giving none, "8" and "15", the result is "8". It
                            // stays "0" if none has one.
                            if (eCPM.equals("0")) {
                                GMAdEcpmInfo adEcpmInfo = gmNativeAd.getBestEcpm();

                                if (adEcpmInfo != null) {
                                    if (!TextUtils.isEmpty(adEcpmInfo.getPreEcpm())) {
                                        eCPM = adEcpmInfo.getPreEcpm();
                                    }
                                }
                            }
                        }
                    }

                    // A non-empty result with no express ads still ends as a load failure.
                    if (nativeAdDataList == null || nativeAdDataList.isEmpty()) {
                        if (adListener != null) {
                            WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "nativeAdDataList is null or size be 0");
                            adListener.onNativeAdFailToLoad(adError);
                        }
                    } else {

                        if (adListener != null) {
                            // The listener receives the shared list itself, not a copy.
                            adListener.onNativeAdLoadSuccess(nativeAdDataList, eCPM);
                        }
                    }

                    return;

                } else {
                    if (adListener != null) {
                        WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0");
                        adListener.onNativeAdFailToLoad(adError);
                    }
                }

            }

            /**
             * 广告加载失败的回调
             *
             * @param adError 失败原因
             */
            @Override
            public void onAdLoadedFail(AdError adError) {
                WMLogUtil.d(WMLogUtil.TAG, "-----------onAdLoadedFail---------:" + adError.toString());
                if (adListener != null) {
                    // The SDK's code and message are passed through unchanged.
                    WMAdapterError error = new WMAdapterError(adError.code,adError.message);
                    adListener.onNativeAdFailToLoad(error);
                }
            }
        });
    }
}
