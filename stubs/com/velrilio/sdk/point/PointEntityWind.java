// Stand-in for the mediation SDK's com.velrilio.sdk.point.PointEntityWind: an ad event or category
// tracking point (fields and commit in PointEntitySuper).
package com.velrilio.sdk.point;

public class PointEntityWind extends PointEntitySuper {

    public static PointEntityWind WindTracking(String name, String placementId, String adType) {
        PointEntityWind point = new PointEntityWind();
        point.set("ac_type", name);
        point.setPlacement_id(placementId);
        point.setAdtype(adType);
        return point;
    }

    public void setAc_type(String v) { set("ac_type", v); }
    public void setCategory(String v) { set("category", v); }
    public void setCurrency(String v) { set("currency", v); }
}
