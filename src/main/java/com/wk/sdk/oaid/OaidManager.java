/*
 * Keeps one device id service, created lazily from the application context, and caches the OAID
 * from successful loads. The callback form of getOaid answers from the cache or goes through
 * loadIds. The VAID and AAID are read straight from the service each time. The plain VAID and AAID
 * getters return null until init or a ByContext call has created the service.
 */
package com.wk.sdk.oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * Device ids from the device's id service, reached through its DeviceIdSupplier and kept once
 * loaded. The UDID is the OAID of the last successful load.
 */
public final class OaidManager {

    /**
     * Created at most once, by supplier(), from the application context; it is volatile for the
     * double-checked locking there.
     */
    private static volatile DeviceIdService supplier;
    /**
     * Set only by a successful loadIds; a failure leaves the old value in place.
     */
    private static volatile String oaid;

    private OaidManager() {
    }

    public static void init(Application application) {
        supplier(application);
        // supplier() has just set the field, so it is not null here.
        OaidLogger.log("OaidManager init, supported: " + supplier.isSupported());
    }

    private static DeviceIdService supplier(Context context) {
        // Double-checked locking: the unlocked test skips the lock once the service exists, and
        // the locked test stops two threads from each creating one.
        if (supplier == null) {
            synchronized (OaidManager.class) {
                if (supplier == null) {
                    supplier = new DeviceIdService(context.getApplicationContext());
                }
            }
        }
        return supplier;
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Answers at once with a loaded OAID, else loads the ids first.
     */
    public static void getOaid(Context context, OaidCallback callback) {
        // An empty OAID counts as not loaded, so a load that returned "" is tried again.
        if (!TextUtils.isEmpty(oaid)) {
            callback.onSuccess(oaid);
        } else {
            loadIds(context, callback);
        }
    }

    public static String getOaidByContext(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            // Loads with no callback and returns oaid as it stands once loadIds returns, which is
            // still null if the supplier has not answered by then.
            loadIds(context, null);
        }
        return oaid;
    }

    public static String getVaid() {
        // Null until init or a ByContext call has created the service.
        return supplier == null ? null : supplier.getVaid();
    }

    public static String getVaidByContext(Context context) {
        return supplier(context).getVaid();
    }

    public static String getAaid() {
        return supplier == null ? null : supplier.getAaid();
    }

    public static String getAaidByContext(Context context) {
        return supplier(context).getAaid();
    }

    public static String getUdid() {
        return oaid;
    }

    public static void loadIds(Context context, final OaidCallback callback) {
        DeviceIdSupplier ids = supplier(context);
        // On an unsupported device the callback gets an OaidException and oaid is left unchanged.
        if (!ids.isSupported()) {
            OaidLogger.log("device id service not supported");
            if (callback != null) {
                callback.onError(new OaidException("device id service not supported"));
            }
            return;
        }
        // Wraps the caller's callback so that a success is cached before the caller hears of it;
        // errors are only logged and passed on.
        ids.loadIds(new OaidCallback() {
            @Override
            public void onSuccess(String id) {
                OaidLogger.log("OAID loaded");
                oaid = id;
                if (callback != null) {
                    callback.onSuccess(id);
                }
            }

            @Override
            public void onError(Exception error) {
                OaidLogger.log(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
