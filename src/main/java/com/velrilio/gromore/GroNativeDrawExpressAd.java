/*
 * Loads draw-format express ads through the mediation SDK and exposes them to the host as
 * WMNativeAdData. The public loadAd requires an Activity context. It sizes the slot to the full
 * real screen in dp unless objectMap gives a width or height, picks the ad count from the bidding
 * type, then loads at once or after the SDK config arrives. The private loadAd replaces the
 * unified draw ad and wraps each express ad in the result. It then reports the list with the first
 * non-empty eCPM found. nativeAdDataList is shared state: getNativeAdDataList returns it directly,
 * isReady tests it, and loads and destroy clear it.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.draw.GMUnifiedDrawAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroNativeDrawExpressAd extends GroNativeAd {
    private WMCustomNativeAdapter adAdapter;
    private AdListener adListener;
    /**
     * The same list instance is handed out by getNativeAdDataList and onNativeAdLoadSuccess, so
     * callers see later clears and additions.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    private GMUnifiedDrawAd mGMUnifiedDrawAd;
    /**
     * Kept so a pending callback can be unregistered on a new deferred load and on destroy.
     */
    private GMSettingConfigCallback configCallback;

    public GroNativeDrawExpressAd(WMCustomNativeAdapter adAdapter, AdListener adListener){
        this.adAdapter = adAdapter;
        this.adListener = adListener;
    }

    /**
     * Real metrics cover the whole display. On API 17 and up they come from a direct call; below
     * that, reflection is used. If reflection fails, the metrics come back as constructed, with
     * zero fields.
     */
    private DisplayMetrics getRealMetrics(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display display = windowManager.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            //new pleasant way to get real metrics
            display.getRealMetrics(displayMetrics);
        }
        else {
            //reflection for this weird in-between time
            try {
                Class<?> displayClass = Class.forName("android.view.Display");
                // Any reflection failure is only logged.
                displayClass.getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, displayMetrics);
            } catch (Exception e) {
                SigmobLog.e(e.getMessage());
            }

        }
        return displayMetrics;
    }


    @Override
    public void destroy() {
        // Stops a pending config callback from starting a load after destroy.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if(mGMUnifiedDrawAd != null){
            mGMUnifiedDrawAd.destroy();
            mGMUnifiedDrawAd = null;
            // The list is cleared only inside this branch, that is, only when an ad object
            // existed.
            nativeAdDataList.clear();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public boolean isReady() {
        // True as soon as at least one express ad has been wrapped, regardless of its state.
        if(nativeAdDataList.size() > 0){
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(final Context context, final String sourceId, Map<String, Object> objectMap, Map<String, Object> platParams) {
        try {
            // A non-Activity context is reported as a load failure, and nothing is loaded.
            if (context instanceof Activity) {
                // Clearing first keeps results of an earlier load out of this one.
                nativeAdDataList.clear();
                // The default slot size is the full real screen converted to dp by px2dip.
                int screenWidthPx = getRealMetrics(context).widthPixels;
                int screenHeightPx = getRealMetrics(context).heightPixels;
                int expressViewWidth = px2dip(context, screenWidthPx);
                int expressViewHeight = px2dip(context, screenHeightPx);
                try {
                    // Values must be Integer objects. A null objectMap or a non-Integer value
                    // throws inside this try, is logged, and leaves the screen-based size for that
                    // key and any later ones.
                    Object widthParam = objectMap.get("ad_key_width");
                    if (widthParam != null) {
                        // A zero keeps the screen-based default rather than requesting zero size.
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

                WMLogUtil.d(WMLogUtil.TAG,expressViewWidth+"-----expressViewWidth--------expressViewHeight-------:"+expressViewHeight);

                int adCount = 1;
                // Bidding type 1 forces a single ad; any other type uses the adapter's ad count.
                if (adAdapter.getBiddingType() == 1) {
                    adCount = 1;
                } else {
                    adCount = adAdapter.getAdCount();
                }

                final GMAdSlotDraw adSlotDraw = new GMAdSlotDraw.Builder()
                        .setImageAdSize(expressViewWidth, expressViewHeight)
                        .setAdCount(adCount)
                        .setBidNotify(true)
                        .build();
                // Loads now if the SDK config is ready; otherwise the captured slot is loaded from
                // configLoad.
                if (GMMediationAdSdk.configLoadSuccess()) {
                    loadAd(context, sourceId, adSlotDraw);
                } else {
                    // Replaces any callback from an earlier deferred call, so only the latest
                    // request remains pending.
                    GMMediationAdSdk.unregisterConfigCallback(configCallback);
                    GMMediationAdSdk.registerConfigCallback(configCallback = new GMSettingConfigCallback() {
                        @Override
                        public void configLoad() {
                            loadAd(context, sourceId, adSlotDraw);
                        }
                    });

                }
            } else {
                if (null != adListener) {
                    WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "draw context must be Activity");
                    adListener.onNativeAdFailToLoad(adError);
                }
            }
        } catch (Throwable e) {
            // Unexpected throwables become load failures with the exception message, and only when
            // a listener exists.
            if (null != adListener) {
                WMAdapterError adError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
                adListener.onNativeAdFailToLoad(adError);
            }
        }
    }
    /**
     * Converts pixels to dp, rounding to nearest: 1080 px at density 2.75 gives 393. A zero or
     * negative density is treated as 1.
     */
    public int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 1.0f;
        }
        return (int)(px / density + 0.5f);
    }


    private void loadAd(Context context,String sourceId, GMAdSlotDraw adSlot) {


        // Since an earlier ad exists at this point, destroy also empties nativeAdDataList and
        // unregisters configCallback.
        destroy();
        mGMUnifiedDrawAd = new GMUnifiedDrawAd(context, sourceId);
        mGMUnifiedDrawAd.loadAd(adSlot, new GMDrawAdLoadCallback() {
            /**
             * 广告load成功回调
             */
            @Override
            public void onAdLoadSuccess(List<GMDrawAd> list) {
                // A null or empty result is reported as "list is null or size be 0".
                if (null != list && !list.isEmpty()) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdLoaded---------" + list.size());
                    String eCPM = "0";
                    for (int i = 0; i < list.size(); i ++) {
                        GMDrawAd gmNativeAd = list.get(i);
                        // Only express ads are wrapped; others in the result are skipped.
                        if (gmNativeAd.isExpressAd()) {
                            GroExpressDrawAdData gmNativeAdAdapterData = new GroExpressDrawAdData(gmNativeAd,adAdapter);

                            nativeAdDataList.add(gmNativeAdAdapterData);
                            // The reported eCPM comes from the first express ad with a non-empty
                            // pre-eCPM. For ads giving none, "12" and "20", the result is "12",
                            // and later ads are not queried. It stays "0" if none has one.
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

            @Override
            public void onAdLoadFail(AdError adError) {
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
