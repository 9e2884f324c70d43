// Stand-in for GroMore's com.bytedance.msdk.api.v2.ad.draw.GMDrawExpressAdListener: the express
// listener of a draw ad (the same events as the native express listener).
package com.bytedance.msdk.api.v2.ad.draw;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;

public interface GMDrawExpressAdListener extends GMNativeExpressAdListener {
}
