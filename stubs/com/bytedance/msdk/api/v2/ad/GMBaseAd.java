// Stand-in helper for what GroMore's ad objects (GMInterstitialAd, GMFullVideoAd,
// GMInterstitialFullAd, GMUnifiedNativeAd, GMUnifiedDrawAd) share here: a load answers from the
// mediation config (GMMediationAdSdk): an ad unit the config names is filled at its price, any
// other (or an empty id) is not; a filled full-screen ad plays once. Calls are recorded in
// GMMediationAdSdk.calls; the subclasses tell their callbacks straight away, on the caller's thread.
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlot;

public abstract class GMBaseAd {

    protected final Context context;
    protected final String adUnitId;
    private GMMediationAdSdk.Unit unit;
    private boolean ready;

    protected GMBaseAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    protected void record(String call) {
        GMMediationAdSdk.calls.add(getClass().getSimpleName() + " " + call);
    }

    /** Loads the slot: null when the unit is filled, else the no-fill error. */
    protected AdError fill(GMAdSlot slot) {
        unit = GMMediationAdSdk.unit(adUnitId);
        ready = unit != null;
        record("load " + adUnitId + " " + slot + (ready ? " filled" : " no fill"));
        return ready ? null : new AdError(20005, "no ad for unit " + adUnitId);
    }

    protected GMMediationAdSdk.Unit unit() {
        return unit;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return unit == null || unit.preEcpm == null ? null : new GMAdEcpmInfo(unit.preEcpm);
    }

    public boolean isReady() {
        return ready;
    }

    /** Whether a filled ad starts playing; it is then used up. */
    protected boolean play() {
        record("show " + adUnitId + (ready ? "" : " not ready"));
        boolean played = ready;
        ready = false;
        return played;
    }

    protected AdError notReady() {
        return new AdError(20006, "ad " + adUnitId + " is not ready");
    }

    public void destroy() {
        record("destroy " + adUnitId);
        ready = false;
    }
}
