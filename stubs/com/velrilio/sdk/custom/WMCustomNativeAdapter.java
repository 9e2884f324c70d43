// Stand-in for the mediation SDK's com.velrilio.sdk.custom.WMCustomNativeAdapter: the base a native
// adapter extends; it hands the loaded ads to the host (kept for the host in getLoadedAds) and
// tells each ad's show, click and show error, recorded in WindMillAd.calls.
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;

public abstract class WMCustomNativeAdapter extends WMCustomAdapter {

    private final List<WMNativeAdData> loadedAds = new ArrayList<>();

    /** The ads the adapter handed over with its last load success. */
    public List<WMNativeAdData> getLoadedAds() {
        return loadedAds;
    }

    public void callLoadSuccess(List<WMNativeAdData> ads) {
        loadedAds.clear();
        loadedAds.addAll(ads);
        tell("callLoadSuccess " + ads.size() + " ads");
    }

    public void callNativeAdShow(WMNativeAdData ad) {
        tell("callNativeAdShow");
    }

    public void callNativeAdClick(WMNativeAdData ad) {
        tell("callNativeAdClick");
    }

    public void callNativeAdShowError(WMAdapterError error) {
        tell("callNativeAdShowError " + error);
    }
}
