// Stand-in for GroMore's com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial: the interstitial ad request settings
// (in GMAdSlot).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitial extends GMAdSlot {

    public static class Builder extends GMAdSlot.Builder<GMAdSlotInterstitial> {
        public Builder() {
            super(new GMAdSlotInterstitial());
        }
    }
}
