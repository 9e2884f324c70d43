package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the kuaishou media-tracking SDK: records what it is told; events before init are
 * dropped.
 */
public class TurboAgent {

    /**
     * Each event only lands in this list in this stub, while the real agent reports it for
     * tracking.
     */
    public static final List<String> calls = new ArrayList<>();
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig.appId == null || turboConfig.appId.isEmpty() ? null : turboConfig;
        calls.add("init " + turboConfig.appId + " " + turboConfig.appName + " " + turboConfig.appChannel + (config == null ? " refused" : ""));
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume " + (activity == null ? null : activity.getClass().getSimpleName()));
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause " + (activity == null ? null : activity.getClass().getSimpleName()));
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onPay(double amount) {
        record("onPay " + amount);
    }

    private static void record(String call) {
        calls.add(config != null ? call : call + " dropped: not initialised");
    }
}
