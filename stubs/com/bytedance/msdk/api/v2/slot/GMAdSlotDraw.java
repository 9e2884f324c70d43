// Stand-in for GroMore's com.bytedance.msdk.api.v2.slot.GMAdSlotDraw: the draw (vertical feed) ad request settings
// (in GMAdSlot).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotDraw extends GMAdSlot {

    public static class Builder extends GMAdSlot.Builder<GMAdSlotDraw> {
        public Builder() {
            super(new GMAdSlotDraw());
        }
    }
}
