// Stand-in for com.czhj.sdk.logger.SigmobLog (the mediation SDK's logger): to android.util.Log.
package com.czhj.sdk.logger;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "Sigmob";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
