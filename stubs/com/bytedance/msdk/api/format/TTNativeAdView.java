// Stand-in for GroMore's com.bytedance.msdk.api.format.TTNativeAdView: the frame an express ad's
// view sits in.
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {

    public TTNativeAdView(Context context) {
        super(context);
    }
}
