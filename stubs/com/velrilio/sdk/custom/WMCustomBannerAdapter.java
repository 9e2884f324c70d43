// Stand-in for the mediation SDK's com.velrilio.sdk.custom.WMCustomBannerAdapter: the base a banner
// adapter extends; the host places getBannerView() and hears clicks.
package com.velrilio.sdk.custom;

import android.view.View;

public abstract class WMCustomBannerAdapter extends WMCustomAdapter {

    public abstract View getBannerView();

    public void callBannerAdClick() {
        tell("callBannerAdClick");
    }
}
