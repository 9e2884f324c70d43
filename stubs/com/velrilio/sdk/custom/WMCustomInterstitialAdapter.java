// Stand-in for the mediation SDK's com.velrilio.sdk.custom.WMCustomInterstitialAdapter: the base an
// interstitial adapter extends (load, show and the call* events, in WMCustomVideoAdapter).
package com.velrilio.sdk.custom;

public abstract class WMCustomInterstitialAdapter extends WMCustomVideoAdapter {
}
