// Stand-in for the mediation SDK's com.velrilio.sdk.base.WMLogUtil: debug logging to android.util.Log.
package com.velrilio.sdk.base;

import android.util.Log;

public class WMLogUtil {

    public static final String TAG = "WindMill";

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
