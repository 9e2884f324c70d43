package com.qq.gdt.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tencent media-tracking SDK's conversion reports: records each one.
 */
public class ActionUtils {

    public static final List<String> calls = new ArrayList<>();

    public static void onRegister(String method, boolean success) {
        GDTAction.record(calls, "onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        GDTAction.record(calls, "onLogin " + method + " " + success);
    }

    /**
     * Type, id and channel are not recorded here, though the real purchase report carries them.
     */
    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int value, boolean success) {
        GDTAction.record(calls, "onPurchase " + name + " x" + num + " " + value + " " + currency + " " + success);
    }
}
