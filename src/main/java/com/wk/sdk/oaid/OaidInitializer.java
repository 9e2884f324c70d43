/*
 * Caches device identifiers fetched from OaidManager in static volatile fields, using
 * double-checked locking so that concurrent callers share one lookup. init forwards the
 * Application to OaidManager once. Each getter replaces a null result with an empty string before
 * returning it.
 */
package com.wk.sdk.oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class OaidInitializer {

    private static volatile boolean initialized;
    private static volatile String oaid;
    private static volatile String oaidByContext;
    private static volatile String vaid;
    private static volatile String vaidByContext;
    private static volatile String aaid;
    private static volatile String aaidByContext;
    private static volatile String udid;

    private OaidInitializer() {
    }

    public static void init(Application context) {
        // This check skips locking once init has run; because the flag is volatile, other threads
        // see the write made inside the locked block.
        if (initialized) {
            return;
        }
        synchronized (OaidInitializer.class) {
            if (!initialized) {
                OaidManager.init(context);
                initialized = true;
            }
        }
    }

    public static String getOaid() {
        // An isEmpty check, not a null check, so a cached empty string causes a new lookup on each
        // call until OaidManager returns a value.
        if (TextUtils.isEmpty(oaid)) {
            synchronized (OaidInitializer.class) {
                if (TextUtils.isEmpty(oaid)) {
                    oaid = OaidManager.getOaid();
                }
            }
        }
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }

    public static String getOaidByContext(Context context) {
        // Only null triggers a lookup here and in the vaid and aaid getters, so once the
        // empty-string fallback below is stored, OaidManager is not asked again.
        if (oaidByContext == null) {
            synchronized (OaidInitializer.class) {
                if (oaidByContext == null) {
                    // The context is used only for the first lookup; later calls return the cached
                    // value whatever context they pass.
                    oaidByContext = OaidManager.getOaidByContext(context);
                }
            }
        }
        if (oaidByContext == null) {
            oaidByContext = "";
        }
        return oaidByContext;
    }

    public static String getVaid() {
        if (vaid == null) {
            synchronized (OaidInitializer.class) {
                if (vaid == null) {
                    vaid = OaidManager.getVaid();
                }
            }
        }
        if (vaid == null) {
            vaid = "";
        }
        return vaid;
    }

    public static String getVaidByContext(Context context) {
        if (vaidByContext == null) {
            synchronized (OaidInitializer.class) {
                if (vaidByContext == null) {
                    vaidByContext = OaidManager.getVaidByContext(context);
                }
            }
        }
        if (vaidByContext == null) {
            vaidByContext = "";
        }
        return vaidByContext;
    }

    public static String getAaid() {
        if (aaid == null) {
            synchronized (OaidInitializer.class) {
                if (aaid == null) {
                    aaid = OaidManager.getAaid();
                }
            }
        }
        if (aaid == null) {
            aaid = "";
        }
        return aaid;
    }

    public static String getAaidByContext(Context context) {
        if (aaidByContext == null) {
            synchronized (OaidInitializer.class) {
                if (aaidByContext == null) {
                    aaidByContext = OaidManager.getAaidByContext(context);
                }
            }
        }
        if (aaidByContext == null) {
            aaidByContext = "";
        }
        return aaidByContext;
    }

    public static String getUdid(Context context) {
        if (TextUtils.isEmpty(udid)) {
            synchronized (OaidInitializer.class) {
                if (TextUtils.isEmpty(udid)) {
                    udid = OaidManager.getUdid();
                    // When no id is available at once, a load is started; its callback writes the
                    // field later, so the value reaches callers only on a later call.
                    if (udid == null || udid.length() == 0) {
                        /**
                         * 注意：当前异步获取取值时，将无返回值没！！！！！
                         */
                        OaidManager.loadIds(context, new OaidCallback() {
                            @Override
                            public void onSuccess(String udid) {
                                OaidInitializer.udid = udid;
                            }

                            @Override
                            public void onError(Exception error) {
                                // An empty string still passes the isEmpty check, so the next
                                // getUdid call tries again.
                                OaidInitializer.udid = "";
                            }
                        });
                    }
                }
            }
        }
        if (udid == null) {
            udid = "";
        }
        return udid;
    }
}
