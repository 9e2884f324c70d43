/*
 * Debug logger under the "OAID" tag that stays silent until enable is called and logs null objects
 * as "<null>".
 */
package com.wk.sdk.oaid;

import android.util.Log;

public final class OaidLogger {

    private static final String TAG = "OAID";

    private static boolean enabled;

    private OaidLogger() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void log(Object obj) {
        if (!enabled) {
            return;
        }
        obj = (obj == null) ? "<null>" : obj;
        Log.d(TAG, obj.toString());
    }
}
