// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd: loads native ads
// of one ad unit (load rules in GMBaseAd): the slot's count of ads, or the failure.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd extends GMBaseAd {

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        AdError error = fill(slot);
        if (error != null) {
            callback.onAdLoadedFail(error);
            return;
        }
        List<GMNativeAd> ads = new ArrayList<>();
        // Always exactly the slot's count here; GroMore may fill fewer.
        while (ads.size() < slot.getAdCount()) {
            ads.add(new GMNativeAd(context, unit(), slot));
        }
        callback.onAdLoaded(ads);
    }
}
