package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tencent media-tracking SDK's entry point: records what it is told; reports
 * are taken only after init.
 */
public class GDTAction {

    public static final List<String> calls = new ArrayList<>();
    static boolean initialized;

    /**
     * Only the phone-state answer is read, once, and the controller is not kept; the real SDK
     * holds the controller and asks it later.
     */
    public static void setPrivateController(PrivateController controller) {
        calls.add("setPrivateController canUsePhoneState=" + controller.isCanUsePhoneState());
    }

    public static void init(Context context, String appId, String appKey, ChannelType channelType, String channel) {
        initialized = context != null && appId != null && !appId.isEmpty();
        calls.add("init " + appId + " " + channelType + " " + channel + (initialized ? "" : " refused"));
    }

    public static void logAction(String action) {
        record(calls, "logAction " + action);
    }

    static void record(List<String> log, String call) {
        log.add(initialized ? call : call + " dropped: not initialised");
    }
}
