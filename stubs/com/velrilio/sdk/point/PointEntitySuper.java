// Stand-in helper for the mediation SDK's tracking point entities (PointEntityWind,
// PointEntityWMError): the fields both carry, kept by name, and commit, which records the point in
// committed (and in WindMillAd.calls) instead of sending it to the tracking server.
package com.velrilio.sdk.point;

import com.velrilio.sdk.WindMillAd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PointEntitySuper {

    /** Every committed point, in order. */
    public static final List<PointEntitySuper> committed = new ArrayList<>();

    private final Map<String, String> fields = new LinkedHashMap<>();

    /** A field as it was set, or null. */
    public String get(String field) {
        return fields.get(field);
    }

    void set(String field, String value) {
        fields.put(field, value);
    }

    public void commit() {
        committed.add(this);
        WindMillAd.calls.add("commit " + this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }

    public void setAdtype(String v) { set("adtype", v); }
    public void setPlacement_id(String v) { set("placement_id", v); }
    public void setLoad_id(String v) { set("load_id", v); }
    public void setPlatform(String v) { set("platform", v); }
    public void setAggr_channel_id(String v) { set("aggr_channel_id", v); }
    public void setAggr_appid(String v) { set("aggr_appid", v); }
    public void setAggr_placement_id(String v) { set("aggr_placement_id", v); }
    public void setAggr_waterfall_id(String v) { set("aggr_waterfall_id", v); }
    public void setGroup_id(String v) { set("group_id", v); }
    public void setRule_id(String v) { set("rule_id", v); }
    public void setAb_test(String v) { set("ab_test", v); }
    public void setExperiment_id(String v) { set("experiment_id", v); }
    public void setSub_experiment_id(String v) { set("sub_experiment_id", v); }
    public void setHb(String v) { set("hb", v); }
    public void setEcpm(String v) { set("ecpm", v); }
    public void setSubType(String v) { set("sub_type", v); }
    public void setIs_custom_imei(String v) { set("is_custom_imei", v); }
    public void setIs_custom_android_id(String v) { set("is_custom_android_id", v); }
    public void setIs_custom_oaid(String v) { set("is_custom_oaid", v); }
    public void setCustom_info(String v) { set("custom_info", v); }
}
