/*
 * Holds one GroNativeAd per load, chosen from the server parameters, and relays its two outcomes
 * to the host: a list of ad data or an error. Each load destroys the previous ad before making the
 * next one. Anything thrown on the way becomes a load failure.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * The GroMore native adapter the mediation host loads. The server parameter "adStyle" "draw" picks
 * draw ads (GroNativeDrawExpressAd), anything else feed ads (GroNativeExpressAd); both are express
 * ads the SDK renders. A bidding load (bidding type 1) tells the host the price before the ads.
 */
public class GroMoreNativeAdapter extends WMCustomNativeAdapter implements GroNativeAd.AdListener {

    private GroNativeAd nativeAd;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A placementId that is not a String throws ClassCastException, which the catch
            // reports as a load failure.
            String placementId = (String) serverExtra.get("placementId");
            if (TextUtils.isEmpty(placementId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "gromore placementId is null"));
                return;
            }
            // Releases the earlier ad so that only this load's ad is held.
            destroyAd();
            // Only the exact String "draw" picks draw ads; null or any other value gives feed ads.
            if ("draw".equals(serverExtra.get("adStyle"))) {
                nativeAd = new GroNativeDrawExpressAd(this, this);
            } else {
                nativeAd = new GroNativeExpressAd(this, this);
            }
            nativeAd.loadAd(activity, placementId, localExtra, serverExtra);
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "gromore catch error load " + e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        // False until a load has made an ad; after that, the ad's own readiness.
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> nativeAdDataList, String ecpm) {
        // The price goes out first, then the ads: with bidding type 1 the host hears the ecpm
        // before the load success, and other types never get callLoadBiddingSuccess from here.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(ecpm);
        }
        callLoadSuccess(nativeAdDataList);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError windMillError) {
        callLoadFail(windMillError);
    }
}
