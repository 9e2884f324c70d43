// Stand-in for the mediation SDK's com.velrilio.sdk.natives.WMNativeAdContainer: the view an app
// lays a self-rendered native ad into; only named here.
package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WMNativeAdContainer extends FrameLayout {

    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
