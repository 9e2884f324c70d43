// Stand-in for the mediation SDK's com.velrilio.sdk.WMCustomController: the app overrides these to
// withhold device identifiers or hand in its own OAID; by default everything may be read.
package com.velrilio.sdk;

public class WMCustomController {

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }
}
