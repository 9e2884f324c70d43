// Stand-in for GroMore's com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo: the full-screen video ad request settings
// (in GMAdSlot).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo extends GMAdSlot {

    public static class Builder extends GMAdSlot.Builder<GMAdSlotFullVideo> {
        public Builder() {
            super(new GMAdSlotFullVideo());
        }
    }
}
