// Stand-in for the mediation SDK's entry point com.velrilio.sdk.WindMillAd: the shared state the
// plug-ins read (ad config, custom map, privacy switches), set by the app or a run, and the record
// of everything the mediation host was told (adapter call* methods, ad objects, committed points).
package com.velrilio.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WindMillAd {

    /** Every call the mediation host stand-ins were told, in order, so a run can print it. */
    public static final List<String> calls = new ArrayList<>();

    private static WindMillAd ads = new WindMillAd();

    private WMAdConfig adConfig;
    private Map<String, Object> customMap;
    private boolean personalizedAdvertisingOn = true;
    private boolean canCollectPersonalInformation = true;

    public static WindMillAd sharedAds() {
        return ads;
    }

    /** A fresh host: nothing told yet, no config, privacy switches on. */
    public static void reset() {
        calls.clear();
        ads = new WindMillAd();
    }

    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(WMAdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public Map<String, Object> getCustomMap() {
        return customMap;
    }

    public void setCustomMap(Map<String, Object> customMap) {
        this.customMap = customMap;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public boolean canCollectPersonalInformation() {
        return canCollectPersonalInformation;
    }

    public void setCanCollectPersonalInformation(boolean can) {
        canCollectPersonalInformation = can;
    }
}
