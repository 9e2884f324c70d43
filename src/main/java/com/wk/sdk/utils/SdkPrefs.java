/*
 * Holds the SDK's persisted settings as one process-wide object over PreferenceHelper, with every
 * key kept under the "SDK_PATH" group. Each setter writes one key, and its getter reads it back
 * with a default of an empty string or 0, except FIRST_OPEN_STATUS, which defaults to 1. Getters
 * cast what PreferenceHelper returns, so each key must be written only through its own setter to
 * keep the stored type matching the cast. The token and its expiry are combined in isTokenValid
 * and reset together by clear.
 */
package com.wk.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

public class SdkPrefs {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SdkPrefs instance;
    private static Object lock = new Object();
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context context;

    private SdkPrefs(Context context) {
        this.context = context;
    }

    /**
     * Checks instance without the lock first so calls after creation skip locking, then checks
     * again inside the lock so two threads racing on the first call create only one object.
     */
    public static SdkPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SdkPrefs(context);
                }
            }
        }
        return instance;
    }

    public boolean isTokenValid() {
        String appToken = getToken();
        long expires = getAppTokenExpires();
        // A token of "" or "null", or an expiry of 0, means no session, which is exactly what
        // clear leaves behind.
        if (!TextUtils.isEmpty(appToken) && !"null".equals(appToken) && expires != 0) {
            // Expiry is stored in seconds and compared in milliseconds. With expires 100, the
            // token counts as valid while the clock reads at most 100000 ms and stops being valid
            // at 100001.
            return System.currentTimeMillis() <= expires * 1000;
        } else {
            return false;
        }
    }

    public void clear() {
        // Writes empty values rather than removing keys; UID, CID and all other keys keep their
        // values.
        setAppToken("");
        setAppTokenExpires(0);
    }

    public void setAppId(String appId) {
        PreferenceHelper.put(context, "SDK_PATH", "APPID", appId);
    }

    public String getAppId() {
        // Cast to String, so APPID must have been written as a String; the default "" comes back
        // when the key is absent.
        return (String) PreferenceHelper.get(context, "SDK_PATH", "APPID", "");
    }


    public void setCid(String cid) {
        PreferenceHelper.put(context, "SDK_PATH", "CID", cid);
    }

    public String getCid() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "CID", "");
    }

    public void setAppToken(String appToken) {
        PreferenceHelper.put(context, "SDK_PATH", "APPTOKEN", appToken);
    }

    public String getToken() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "APPTOKEN", "");
    }

    public void setUid(String uid) {
        PreferenceHelper.put(context, "SDK_PATH", "UID", uid);
    }

    public String getUid() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "UID", "");
    }

    public void setOaid(String oaid) {
        PreferenceHelper.put(context, "SDK_PATH", "DEVICE_OAID", oaid);
    }

    public String getOaid() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "DEVICE_OAID", "");
    }

    public void setAppTokenExpires(long expires) {
        // The long parameter is stored boxed as a Long, matching the (long) cast in
        // getAppTokenExpires; an int written under this key would make that cast fail.
        PreferenceHelper.put(context, "SDK_PATH", "APPTOKEN_EXPIRES", expires);
    }

    public long getAppTokenExpires() {
        // The default is 0L rather than 0, so an absent key also unboxes from a Long.
        return (long) PreferenceHelper.get(context, "SDK_PATH", "APPTOKEN_EXPIRES", 0L);
    }

    public void setFirstOpenStatus(int status) {
        // Int status keys are read back with an (int) cast, so they must be written through these
        // int setters.
        PreferenceHelper.put(context, "SDK_PATH", "FIRST_OPEN_STATUS", status);
    }

    public int getFirstOpenStatus() {
        // Defaults to 1 where the other status getters default to 0, so it reads 1 until some
        // other value is written.
        return (int) PreferenceHelper.get(context, "SDK_PATH", "FIRST_OPEN_STATUS", 1);
    }

    public void setFloatMenuDisplayStatus(int status) {
        PreferenceHelper.put(context, "SDK_PATH", "FLOAT_MENU_DISPLAY_STATUS", status);
    }

    public int getFloatMenuDisplayStatus() {
        return (int) PreferenceHelper.get(context, "SDK_PATH", "FLOAT_MENU_DISPLAY_STATUS", 0);
    }

    public void setPrivacyStatus(int status) {
        PreferenceHelper.put(context, "SDK_PATH", "PRIVACY_STATUS", status);
    }

    public int getPrivacyStatus() {
        return (int) PreferenceHelper.get(context, "SDK_PATH", "PRIVACY_STATUS", 0);
    }

    public void setNoticeStatus(int status) {
        PreferenceHelper.put(context, "SDK_PATH", "NOTICE_STATUS", status);
    }

    public int getNoticeStatus() {
        return (int) PreferenceHelper.get(context, "SDK_PATH", "NOTICE_STATUS", 0);
    }

    public void setUpdateStatus(int status) {
        PreferenceHelper.put(context, "SDK_PATH", "UPDATE_STATUS", status);
    }

    public int getUpdateStatus() {
        return (int) PreferenceHelper.get(context, "SDK_PATH", "UPDATE_STATUS", 0);
    }

    public void setUpdateVersion(String version) {
        PreferenceHelper.put(context, "SDK_PATH", "UPDATE_VERSION", version);
    }

    public String getUpdateVersion() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "UPDATE_VERSION", "");
    }

    public void setUpdateRemark(String remark) {
        PreferenceHelper.put(context, "SDK_PATH", "UPDATE_REMARK", remark);
    }

    public String getUpdateRemark() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "UPDATE_REMARK", "");
    }

    public void setUpdateForce(int force) {
        PreferenceHelper.put(context, "SDK_PATH", "UPDATE_FORCE", force);
    }

    public int getUpdateForce() {
        return (int) PreferenceHelper.get(context, "SDK_PATH", "UPDATE_FORCE", 0);
    }

    public void setUpdateDownloadUrl(String url) {
        // The key is spelled UPDATE_DOWMLOAD_URL, and getUpdateDownloadUrl reads the same
        // spelling, so both must change together.
        PreferenceHelper.put(context, "SDK_PATH", "UPDATE_DOWMLOAD_URL", url);
    }

    public String getUpdateDownloadUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "UPDATE_DOWMLOAD_URL", "");
    }

    public void setWebSocketStatus(int status) {
        PreferenceHelper.put(context, "SDK_PATH", "WEBSOCKET_STATUS", status);
    }

    public int getWebSocketStatus() {
        return (int) PreferenceHelper.get(context, "SDK_PATH", "WEBSOCKET_STATUS", 0);
    }

    public void setWebSocketUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "WEBSOCKET_URL", url);
    }

    public String getWebSocketUrl() {
        // Like the other URL getters, returns an empty string when nothing has been stored yet.
        return (String) PreferenceHelper.get(context, "SDK_PATH", "WEBSOCKET_URL", "");
    }

    public void setFcmUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "FCM_URL", url);
    }

    public String getFcmUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "FCM_URL", "");
    }

    public void setLoginUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "LOGIN_URL", url);
    }

    public String getLoginUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "LOGIN_URL", "");
    }

    public void setLogoutUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "LOGOUT_URL", url);
    }

    public String getLogoutUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "LOGOUT_URL", "");
    }

    public void setPayUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "PAY_URL", url);
    }

    public String getPayUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "PAY_URL", "");
    }

    public void setExitUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "EXIT_URL", url);
    }

    public String getExitUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "EXIT_URL", "");
    }

    public void setNoticeUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "NOTICE_URL", url);
    }

    public String getNoticeUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "NOTICE_URL", "");
    }

    public void setReportDataUrl(String url) {
        PreferenceHelper.put(context, "SDK_PATH", "REPORT_DATA_URL", url);
    }

    public String getReportDataUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "REPORT_DATA_URL", "");
    }

    public void setFloatMenuUrl(String url) {
        // Stored in the same SDK_PATH group as the other URL keys; an absent value reads back as
        // an empty string.
        PreferenceHelper.put(context, "SDK_PATH", "FLOAT_MENU_URL", url);
    }

    public String getFloatMenuUrl() {
        return (String) PreferenceHelper.get(context, "SDK_PATH", "FLOAT_MENU_URL", "");
    }
}
