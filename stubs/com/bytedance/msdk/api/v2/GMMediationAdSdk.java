// Stand-in for GroMore's com.bytedance.msdk.api.v2.GMMediationAdSdk: the mediation config GroMore's
// server sends (which ad units are filled, at what price, in which form), whether it has arrived,
// and the callbacks waiting for it. A run hands the config in with receiveConfig; the ad objects
// answer their loads from it. Every call to the GroMore stand-ins is recorded in calls.
package com.bytedance.msdk.api.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GMMediationAdSdk {

    /** One ad unit in the config: the best pre-eCPM (null or "" when none is known) and whether its
     * ads are express (rendered by the SDK) ones. */
    public static class Unit {
        public final String preEcpm;
        public final boolean express;

        public Unit(String preEcpm, boolean express) {
            this.preEcpm = preEcpm;
            this.express = express;
        }
    }

    /** Every call GroMore was told, in order. */
    public static final List<String> calls = new ArrayList<>();

    /** What the viewer does while an ad plays: taps it. */
    public static boolean viewerClicks;

    private static Map<String, Unit> config;
    private static final List<GMSettingConfigCallback> waiting = new ArrayList<>();

    /** Back to a fresh SDK: no config yet, no one waiting. */
    public static void reset() {
        calls.clear();
        viewerClicks = false;
        config = null;
        waiting.clear();
    }

    /** The config arrives from GroMore's server; the loads waiting for it run. */
    public static void receiveConfig(Map<String, Unit> units) {
        calls.add("config " + units.keySet());
        config = units;
        List<GMSettingConfigCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (GMSettingConfigCallback callback : ready) {
            callback.configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return config != null;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        calls.add("registerConfigCallback");
        waiting.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        calls.add("unregisterConfigCallback");
        waiting.remove(callback);
    }

    /** The config's entry for an ad unit; null when the unit is not filled (or no config yet). */
    public static Unit unit(String adUnitId) {
        return config == null ? null : config.get(adUnitId);
    }
}
