package com.wk.sdk.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the device's id service (the phone's OAID provider), which this app can't have
 * here. Like the real service it hands out stable ids: each is made once and kept in its own
 * preferences file. Ids are delivered later on the main looper; every call is recorded.
 */
public class DeviceIdService implements DeviceIdSupplier {

    public static final List<String> calls = new ArrayList<>();

    private final SharedPreferences store;

    public DeviceIdService(Context context) {
        store = context.getSharedPreferences("device_id_service", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isSupported() {
        calls.add("isSupported");
        return true;
    }

    @Override
    public void loadIds(final OaidCallback callback) {
        calls.add("loadIds");
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(id("oaid")));
    }

    public String getVaid() {
        calls.add("getVaid");
        return id("vaid");
    }

    public String getAaid() {
        calls.add("getAaid");
        return id("aaid");
    }

    private synchronized String id(String name) {
        String id = store.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString(name, id).apply();
        }
        return id;
    }
}
