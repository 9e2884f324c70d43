package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the toutiao media-tracking SDK's game events: records each one.
 */
public class GameReportHelper {

    public static final List<String> calls = new ArrayList<>();

    public static void onEventRegister(String method, boolean success) {
        record("onEventRegister " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        record("onEventLogin " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        record("onEventPurchase x" + num + " " + amount + " " + currency + " " + success);
    }

    /**
     * Unlike the public helper, which reports through AppLog, this stub only records each event.
     */
    private static void record(String call) {
        calls.add(AppLog.isInitialized() ? call : call + " dropped: not initialised");
    }
}
