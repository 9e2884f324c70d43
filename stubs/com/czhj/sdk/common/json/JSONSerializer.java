// Stand-in for com.czhj.sdk.common.json.JSONSerializer (the mediation SDK's JSON writer): hands on
// to fastjson.
package com.czhj.sdk.common.json;

import com.alibaba.fastjson.JSON;

public class JSONSerializer {

    public static String Serialize(Object value) {
        return JSON.toJSONString(value);
    }
}
