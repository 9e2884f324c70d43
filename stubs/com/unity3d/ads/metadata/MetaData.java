// Stand-in for Unity Ads' com.unity3d.ads.metadata.MetaData: consent values set and committed to the
// SDK; a commit is recorded in UnityAds.calls with the values.
package com.unity3d.ads.metadata;

import android.content.Context;

import com.unity3d.ads.UnityAds;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        UnityAds.calls.add("metadata " + values);
    }
}
