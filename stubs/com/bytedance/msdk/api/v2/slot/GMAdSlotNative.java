// Stand-in for GroMore's com.bytedance.msdk.api.v2.slot.GMAdSlotNative: the native ad request settings
// (in GMAdSlot).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative extends GMAdSlot {

    public static class Builder extends GMAdSlot.Builder<GMAdSlotNative> {
        public Builder() {
            super(new GMAdSlotNative());
        }
    }
}
