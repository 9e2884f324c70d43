package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the toutiao media-tracking SDK's entry point: records what it is told; game
 * events are taken only after init.
 */
public class AppLog {

    public static final List<String> calls = new ArrayList<>();
    private static InitConfig config;

    public static void setEncryptAndCompress(boolean enable) {
        calls.add("setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig.appId == null || initConfig.appId.isEmpty() ? null : initConfig;
        calls.add("init " + initConfig.appId + " " + initConfig.channel + (config == null ? " refused" : ""));
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
