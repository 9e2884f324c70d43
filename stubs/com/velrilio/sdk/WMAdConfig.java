// Stand-in for the mediation SDK's com.velrilio.sdk.WMAdConfig: the app's ad configuration, here
// only its custom controller (which device identifiers the app lets the SDK read).
package com.velrilio.sdk;

public class WMAdConfig {

    private final WMCustomController customController;

    public WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public WMCustomController getCustomController() {
        return customController;
    }
}
