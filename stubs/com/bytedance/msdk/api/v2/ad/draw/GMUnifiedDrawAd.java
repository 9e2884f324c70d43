// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.draw.GMUnifiedDrawAd: loads draw ads of one
// ad unit (load rules in GMBaseAd): the slot's count of ads, or the failure.
package com.bytedance.msdk.api.v2.ad.draw;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedDrawAd extends GMBaseAd {

    public GMUnifiedDrawAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotDraw slot, GMDrawAdLoadCallback callback) {
        AdError error = fill(slot);
        if (error != null) {
            callback.onAdLoadFail(error);
            return;
        }
        List<GMDrawAd> ads = new ArrayList<>();
        while (ads.size() < slot.getAdCount()) {
            ads.add(new GMDrawAd(context, unit(), slot));
        }
        callback.onAdLoadSuccess(ads);
    }
}
