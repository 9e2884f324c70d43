// Stand-in for the mediation SDK's com.velrilio.sdk.point.PointEntityWMError: an ad error tracking
// point (fields and commit in PointEntitySuper).
package com.velrilio.sdk.point;

public class PointEntityWMError extends PointEntitySuper {

    public static PointEntityWMError WindError(String errorCode, String message, int errType, String detail) {
        PointEntityWMError point = new PointEntityWMError();
        point.set("error_code", errorCode);
        point.set("error_message", message);
        point.set("error_type", String.valueOf(errType));
        point.set("detail", detail);
        return point;
    }

    public void setExternal_error_code(String v) { set("external_error_code", v); }

    public String getLoad_id() { return get("load_id"); }
}
