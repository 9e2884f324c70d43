// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.draw.GMDrawAd: one draw (vertical feed) ad;
// here the native ad (GMNativeAd) with its draw listener.
package com.bytedance.msdk.api.v2.ad.draw;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlot;

public class GMDrawAd extends GMNativeAd {

    public GMDrawAd(Context context, GMMediationAdSdk.Unit unit, GMAdSlot slot) {
        super(context, unit, slot);
    }

    public void setDrawAdListener(GMDrawExpressAdListener listener) {
        setNativeAdListener(listener);
    }
}
