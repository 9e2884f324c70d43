package com.velrilio.gromore;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * 原生广告基类
 */
public abstract class GroNativeAd {

    /**
     * requestData carries the app's "ad_key_width"/"ad_key_height"; implementations report the
     * result through AdListener rather than throwing.
     */
    public abstract void loadAd(Context context, String sourceId, Map<String, Object> requestData, Map<String, Object> extraInfo);

    /**
     * The adapters drop their reference after this call and build a new instance for the next
     * load.
     */
    public abstract void destroy();

    /**
     * The ads collected by the last load.
     */
    public abstract List<WMNativeAdData> getNativeAdDataList();

    /**
     * The adapters report not ready without calling this when they hold no instance.
     */
    public abstract boolean isReady();

    /**
     * Events raised by implementations. Callers may pass null, in which case the events are
     * dropped.
     */
    public interface AdListener {

        /**
         * ecpm is a decimal string. Implementations send "0" when no price is available.
         */
        void onNativeAdLoadSuccess(List<WMNativeAdData> nativeAdDataList, String ecpm);

        /**
         * The adapters pass this error on to the host unchanged.
         */
        void onNativeAdFailToLoad(WMAdapterError windMillError);
    }
}
