// Stand-in for GroMore's com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull: the full-screen interstitial ad request settings
// (in GMAdSlot).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitialFull extends GMAdSlot {

    public static class Builder extends GMAdSlot.Builder<GMAdSlotInterstitialFull> {
        public Builder() {
            super(new GMAdSlotInterstitialFull());
        }
    }
}
