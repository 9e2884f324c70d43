// Stand-in helper for what GroMore's ad slots (GMAdSlotInterstitial, GMAdSlotFullVideo,
// GMAdSlotInterstitialFull, GMAdSlotNative, GMAdSlotDraw) share here: the request settings and a
// builder that sets them; toString shows them in the recorded calls.
package com.bytedance.msdk.api.v2.slot;

public abstract class GMAdSlot {

    boolean muted, bidNotify;
    String userId;
    int downloadType, orientation, width, height, adStyleType, adCount = 1;

    public int getAdCount() {
        return adCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "slot{muted=" + muted + ", user=" + userId + ", orientation=" + orientation + ", size=" + width + "x" + height
                + ", style=" + adStyleType + ", count=" + adCount + ", bidNotify=" + bidNotify + "}";
    }

    public static class Builder<S extends GMAdSlot> {
        private final S slot;

        protected Builder(S slot) {
            this.slot = slot;
        }

        public Builder<S> setMuted(boolean muted) { slot.muted = muted; return this; }
        public Builder<S> setUserID(String userId) { slot.userId = userId; return this; }
        public Builder<S> setDownloadType(int type) { slot.downloadType = type; return this; }
        public Builder<S> setOrientation(int orientation) { slot.orientation = orientation; return this; }
        public Builder<S> setBidNotify(boolean notify) { slot.bidNotify = notify; return this; }
        public Builder<S> setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return this; }
        public Builder<S> setAdStyleType(int type) { slot.adStyleType = type; return this; }
        public Builder<S> setAdCount(int count) { slot.adCount = count; return this; }

        public S build() {
            return slot;
        }
    }
}
