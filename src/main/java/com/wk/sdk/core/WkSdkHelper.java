/*
 * Holds the SDK's process-wide state in static fields and routes the game's calls through it:
 * initSdk stores the app id and starts SplashActivity, and reportInit posts app and device
 * parameters and, on a code 1 reply, saves the returned service URLs in sdkPrefs and sets
 * initialized. Once initialized, the login, pay, quit, user-center, custom, customer-service and
 * notice calls open web dialogs built from those URLs. Results from those pages come back through
 * static entry points such as setTokenInfo, handlePayResult, notifyQuit and notifyRealNameResult,
 * which update login state and sdkPrefs and forward to the listeners registered by the setter
 * methods. initSdk, login, pay, quit and showUserCenter re-post themselves to the main looper when
 * called from another thread. The lifecycle hooks fill appContext and currentActivity only while
 * they are unset, and MediaTrack calls run only after setApplicationOnCreate has enabled media
 * tracking.
 */
package com.wk.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.wk.sdk.entity.WkPayRequest;
import com.wk.sdk.entity.WkReportDataRequest;
import com.wk.sdk.listener.WkListener;
import com.wk.sdk.ui.BaseWebDialog;
import com.wk.sdk.ui.FloatMenuView;
import com.wk.sdk.ui.SplashActivity;
import com.wk.sdk.ui.NavWebDialog;
import com.wk.sdk.ui.LoginWebDialog;
import com.wk.sdk.ui.NoticeWebDialog;
import com.wk.sdk.utils.DeviceInfo;
import com.wk.sdk.utils.HttpClient;
import com.wk.sdk.utils.MediaTrack;
import com.wk.sdk.utils.SdkPrefs;
import com.wk.sdk.utils.UrlBuilder;
import com.wk.sdk.utils.ViewUtils;
import com.wk.sdk.utils.WebSocketManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.WebSocket;

public class WkSdkHelper {
    /**
     * Shared preference store, assigned in doInit or setApplicationOnCreate; reportInit,
     * toggleFloatMenu, setTokenInfo and the other readers dereference it directly, so one of those
     * two methods must have run before them.
     */
    public static SdkPrefs sdkPrefs;
    /**
     * Created once by connectWebSocket and reused while non-null; releaseDialogs disconnects it
     * and sets it back to null, so the next connectWebSocket call builds and opens a client again.
     */
    public static WebSocketManager webSocketClient;
    /**
     * Floating menu attached to currentActivity by toggleFloatMenu(true); toggleFloatMenu(false)
     * and releaseDialogs destroy it and reset the field, so a later show builds a new one.
     */
    public static FloatMenuView floatMenuView;
    /**
     * Receives notifyRealNameResult outcomes and the cancel of the dialog opened by
     * showFloatDialog.
     */
    private static WkListener realNameListener;
    /**
     * Holds an application-level context (see setAppContext), so toasts, network checks and device
     * queries work without keeping an Activity; the lifecycle hooks fill it only while it is still
     * null.
     */
    private static Context appContext;
    /**
     * Host for the dialogs that take no Activity argument (showCustomDialog, showCustomerService,
     * showNotice) and for the float menu; setActivity overwrites it, while the lifecycle hooks
     * only fill it when it is null.
     */
    private static Activity currentActivity;
    /**
     * Each dialog field is non-null only while its dialog exists: the show method builds the
     * dialog when the field is null, and the dismiss listener resets the field, so a repeated
     * request while a dialog is open shows that same instance.
     */
    public static LoginWebDialog loginDialog;
    public static LoginWebDialog quitDialog;
    public static NavWebDialog payDialog;
    /**
     * Shared by showFloatDialog, showCustomDialog and showCustomerService, so whichever call built
     * it fixes its URL and type until it is dismissed; for example, calling showCustomDialog while
     * the user-center dialog is open shows the user-center page again.
     */
    public static NavWebDialog floatDialog;
    public static NoticeWebDialog noticeDialog;
    /**
     * Defaults to true and is replaced by the "loginCloseBtn" value passed to initSdk; read
     * through isLoginCloseBtnEnabled.
     */
    private static boolean loginCloseBtnEnabled = true;
    /**
     * Becomes true only when reportInit gets a code 1 reply; login, pay, quit, logout, reportData,
     * getToken and the dialog methods refuse with the not-initialized message until then, and
     * nothing in this class sets it back to false.
     */
    private static boolean initialized = false;
    /**
     * In-memory login flag, set by setTokenInfo and cleared by logout or by the token-less
     * setTokenInfo path; it is not persisted, so after a process restart checkLoginStatus and
     * getToken report not logged in even if sdkPrefs still holds a token.
     */
    private static boolean loggedIn = false;
    /**
     * Turned on only in setApplicationOnCreate, after a mediaTrackConfig with enable 1 and
     * non-empty platform, appid and channel; every MediaTrack call here other than MediaTrack.init
     * is skipped while it is false.
     */
    private static boolean mediaTrackEnabled = false;
    /**
     * Media tracking settings copied from mediaTrackConfig and passed to MediaTrack.init; they are
     * assigned before the emptiness check, so they can hold values even while tracking stays off.
     */
    private static String mediaPlatform = "";
    private static String mediaAppId = "";
    private static String mediaAppKey = "";
    private static String mediaAppName = "";
    private static String mediaChannel = "";
    /**
     * Each listener field is set by its matching setter, which ignores null, so a listener can be
     * replaced but not removed; reportData also stores a non-null listener passed to it.
     */
    private static WkListener initListener;
    private static WkListener loginListener;
    private static WkListener logoutListener;
    private static WkListener payListener;
    private static WkListener quitListener;
    private static WkListener privacyListener;
    private static WkListener reportDataListener;
    /**
     * Maps a request code to the callback waiting for that result; startChooserForResult adds
     * entries, replacing any earlier callback under the same code, and dispatchActivityResult
     * removes each entry as it fires.
     */
    private static HashMap<Integer, ActivityResultCallback> activityResultCallbacks = new HashMap<>();

    /**
     * Forwards a real-name verification outcome: status 0 reports failure and any other value
     * reports success; nothing happens when no real-name listener is set.
     */
    public static void notifyRealNameResult(int status) {
        DeviceInfo.log("setFcmStatus");
        if (realNameListener != null) {
            if (status == 0) {
                // 实名失败
                realNameListener.internalFailed("实名失败");
            } else {
                // 实名成功
                realNameListener.internalSuccess("实名成功");
            }
        }
    }

    /**
     * Removes the callback before calling it, so each registration fires at most once; for a
     * request code with no entry, remove returns null, the call on it throws, and the catch prints
     * the trace, so that result is dropped.
     */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            ActivityResultCallback callback = activityResultCallbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills appContext and currentActivity only when they are unset, so an earlier setActivity or
     * setAppContext is never overwritten; a non-Activity context sets only appContext.
     */
    public static void initContext(Context context) {
        if (appContext == null) {
            setAppContext(context);
        }
        if (currentActivity == null && context != null && context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public static void onNewIntent(Intent intent) {
    }

    /**
     * Registers the callback before launching, so it is in the map when the result arrives through
     * dispatchActivityResult; with no currentActivity nothing launches and the entry stays in the
     * map.
     */
    public static void startChooserForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        activityResultCallbacks.put(requestCode, callback);
        if (currentActivity != null) {
            try {
                // Started under requestCode, so the result finds its callback in
                // dispatchActivityResult.
                currentActivity.startActivityForResult(Intent.createChooser(intent, "选择操作"), requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the new configuration to the float menu when one exists; otherwise the call does
     * nothing.
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        if (floatMenuView != null) {
            floatMenuView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Turns the pay page's JSON result into listener calls: a missing or empty code reports a
     * parse failure, code 1 reports success with msg and may then record the payment for media
     * tracking, and any other code reports failure with msg.
     */
    public static void handlePayResult(JSONObject data) {
        DeviceInfo.log("resultPayInfo");
        if (data == null || data.isEmpty() || !data.containsKey("code") || TextUtils.isEmpty(data.getString("code"))) {
            if (payListener != null) {
                payListener.internalFailed("数据解析异常，请联系客服");
            }
            return;
        }

        int code = data.getIntValue("code");

        if (code == 1) {
            if (payListener != null) {
                payListener.internalSuccess(data.getString("msg"));
            }

            // 媒体转化（计费成功）
            try {
                // The success callback has already fired, so returning here only skips tracking.
                if (!data.containsKey("data")) return;
                String price = data.getJSONObject("data").getString("orderamount");
                int amount = 0;
                if (!TextUtils.isEmpty(price)) {
                    try {
                        // Keeps only the integer part of orderamount: "6.00" gives 6, "30" gives
                        // 30, and "0.99" gives 0, which skips tracking; a non-numeric value
                        // throws, is printed, and leaves amount at 0.
                        int dot = price.lastIndexOf(".");
                        amount = Integer.valueOf(dot != -1 ? price.substring(0, dot) : price);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Amounts below 1 after truncation, including parse failures, are not tracked.
                if (amount <= 0) return;
                if (!mediaTrackEnabled) return;
                try {
                    MediaTrack.trackPayment(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            if (payListener != null) {
                payListener.internalFailed(data.getString("msg"));
            }
        }
    }

    /**
     * Posts app and device parameters to the init URL and, on a code 1 reply, stores the returned
     * URLs and configs in sdkPrefs, may open the web socket, and sets initialized. The HTTP
     * outcomes go to both the optional callback and initListener; the early network check reports
     * only to the callback and a toast.
     */
    public static void reportInit(final ResultCallback callback) {
        DeviceInfo.log("initReport start");

        // Activation is reported before the network check, so it is sent even when initialization
        // then fails.
        if (mediaTrackEnabled) {
            try {
                MediaTrack.activate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String initUrl = UrlBuilder.getInitUrl();
        // Fails fast, with no HTTP attempt, when there is no network or the init URL is not valid;
        // initListener is not called on this path.
        if (!DeviceInfo.isNetworkAvailable(appContext) || !DeviceInfo.isValidUrl(initUrl)) {
            DeviceInfo.showToast(appContext, "网络连接失败，请稍后重试！");
            if (callback != null) {
                callback.onFailure("网络连接失败，请稍后重试！");
            }
            return;
        }

        String cid = DeviceInfo.getChannelId(appContext);
        int privacyStatus = sdkPrefs.getPrivacyStatus();
        DeviceInfo.log("privacyStatus:" + privacyStatus);
        // 设备标识仅在隐私状态为1且非100000渠道时上报
        final boolean deviceAllowed = privacyStatus == 1 && !cid.equals("100000");

        // With privacy status 1 on a channel other than 100000 the identifier fields carry real
        // values; otherwise, for example with privacy status 0, android id, IMEI, IMSI, MEID, both
        // serial numbers, MAC and carrier go as empty strings. oaid, resolution, network, brand,
        // model and the OS fields are sent in both cases.
        Map<String, String> params = new HashMap<>();
        params.put("appid", sdkPrefs.getAppId());
        params.put("apptoken", sdkPrefs.getToken());
        params.put("cid", DeviceInfo.getChannelId(appContext));
        params.put("sdk_version", DeviceInfo.getSdkVersion());
        params.put("app_version", DeviceInfo.getAppVersion(appContext));
        params.put("app_package_name", DeviceInfo.getPackageName(appContext));
        params.put("device_android_id", deviceAllowed ? DeviceInfo.getAndroidId(appContext) : "");
        params.put("device_android_oaid", sdkPrefs.getOaid());
        params.put("device_android_imei", deviceAllowed ? DeviceInfo.getImei(appContext) : "");
        params.put("device_android_imsi", deviceAllowed ? DeviceInfo.getSubscriberId(appContext) : "");
        params.put("device_android_meid", deviceAllowed ? DeviceInfo.getDeviceIdCompat(appContext) : "");
        params.put("device_serial_number", deviceAllowed ? DeviceInfo.getSerialNumber() : "");
        params.put("device_sim_serial_number", deviceAllowed ? DeviceInfo.getSimSerialNumber(appContext) : "");
        params.put("device_mac", deviceAllowed ? DeviceInfo.getMacAddress(appContext) : "");
        // Formatted as width, "x", height, for example "1080x2340".
        params.put("device_resolution", String.valueOf(DeviceInfo.getScreenWidth(appContext)) + "x" + String.valueOf(DeviceInfo.getScreenHeight(appContext)));
        params.put("device_carrier", deviceAllowed ? DeviceInfo.getSimOperatorName(appContext) : "");
        params.put("device_network", DeviceInfo.getNetworkType(appContext));
        params.put("device_brand", DeviceInfo.getBrand());
        params.put("device_name", DeviceInfo.getModel());
        params.put("device_simulator", "");
        params.put("os_name", DeviceInfo.getOsName());
        params.put("os_version", DeviceInfo.getOsVersion());
        // The shared HttpClient's user agent is set again before this request, as DeviceInfo's
        // user agent followed by the SDK user agent.
        HttpClient.getInstance().setUserAgent(DeviceInfo.getUserAgent(appContext) + DeviceInfo.getSdkUserAgent(appContext));

        // Both callback and initListener are notified of each outcome below, so a caller that
        // registered both hears each result twice.
        HttpClient.requestWithParams(initUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                DeviceInfo.log("initReport error");
                if (callback != null) {
                    callback.onFailure("网络连接失败，请稍后重试！");
                }
                if (initListener != null) {
                    initListener.internalFailed("网络连接失败，请稍后重试！");
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject resultJson = JSON.parseObject(json);
                    // An empty object or any code other than 1 counts as a server-side failure;
                    // the toast joins code and msg, so code 0 shows "0:" followed by the msg text.
                    if (resultJson.isEmpty() || resultJson.getIntValue("code") != 1) {
                        DeviceInfo.log("initReport error");
                        DeviceInfo.showToast(appContext, resultJson.getString("code") + ":" + resultJson.getString("msg"));
                        if (callback != null) {
                            callback.onFailure(resultJson.getString("msg"));
                        }
                        if (initListener != null) {
                            initListener.internalFailed(resultJson.getString("msg"));
                        }
                        return;
                    }

                    DeviceInfo.log("initReport success");

                    // Each config block is optional: blocks missing from the reply leave the
                    // values stored in sdkPrefs by an earlier run unchanged.
                    if (resultJson.containsKey("data")) {
                        // The five service URLs are written whenever data is present; a key
                        // missing from data is written as the null that fastjson's getString
                        // returns.
                        sdkPrefs.setLoginUrl(resultJson.getJSONObject("data").getString("loginUrl"));
                        sdkPrefs.setExitUrl(resultJson.getJSONObject("data").getString("quitUrl"));
                        sdkPrefs.setLogoutUrl(resultJson.getJSONObject("data").getString("logoutUrl"));
                        sdkPrefs.setPayUrl(resultJson.getJSONObject("data").getString("payUrl"));
                        sdkPrefs.setReportDataUrl(resultJson.getJSONObject("data").getString("reportDataUrl"));
                        if (resultJson.getJSONObject("data").containsKey("floatMenuConfig")) {
                            sdkPrefs.setFloatMenuDisplayStatus(resultJson.getJSONObject("data").getJSONObject("floatMenuConfig").getIntValue("displayStatus"));
                            sdkPrefs.setFloatMenuUrl(resultJson.getJSONObject("data").getJSONObject("floatMenuConfig").getString("menuUrl"));
                        }
                        if (resultJson.getJSONObject("data").containsKey("noticeConfig")) {
                            sdkPrefs.setNoticeUrl(resultJson.getJSONObject("data").getJSONObject("noticeConfig").getString("noticeUrl"));
                            sdkPrefs.setNoticeStatus(resultJson.getJSONObject("data").getJSONObject("noticeConfig").getIntValue("displayStatus"));
                        }
                        if (resultJson.getJSONObject("data").containsKey("updateConfig")) {
                            sdkPrefs.setUpdateVersion(resultJson.getJSONObject("data").getJSONObject("updateConfig").getString("version"));
                            sdkPrefs.setUpdateForce(resultJson.getJSONObject("data").getJSONObject("updateConfig").getIntValue("force"));
                            sdkPrefs.setUpdateRemark(resultJson.getJSONObject("data").getJSONObject("updateConfig").getString("remark"));
                            sdkPrefs.setUpdateDownloadUrl(resultJson.getJSONObject("data").getJSONObject("updateConfig").getString("downloadUrl"));
                            sdkPrefs.setUpdateStatus(resultJson.getJSONObject("data").getJSONObject("updateConfig").getIntValue("status"));
                        }
                        if (resultJson.getJSONObject("data").containsKey("fcmConfig")) {
                            sdkPrefs.setFcmUrl(resultJson.getJSONObject("data").getJSONObject("fcmConfig").getString("fcmUrl"));
                        }
                        if (resultJson.getJSONObject("data").containsKey("webSocketConfig")) {
                            sdkPrefs.setWebSocketUrl(resultJson.getJSONObject("data").getJSONObject("webSocketConfig").getString("webSocketUrl"));
                            sdkPrefs.setWebSocketStatus(resultJson.getJSONObject("data").getJSONObject("webSocketConfig").getIntValue("status"));
                        }
                    }

                    // Reads the stored status, so a socket enabled by an earlier reply still
                    // connects when this reply has no webSocketConfig; connection errors are
                    // printed and do not fail initialization.
                    if (sdkPrefs.getWebSocketStatus() == 1) {
                        try {
                            connectWebSocket(sdkPrefs.getWebSocketUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Set after all prefs are written and before the listeners run, so a listener
                    // that immediately calls login or pay passes the initialization check.
                    initialized = true;
                    if (callback != null) {
                        callback.onSuccess(resultJson.getString("msg"));
                    }
                    if (initListener != null) {
                        initListener.internalSuccess(resultJson.getString("msg"));
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught here, as raised by parseObject for malformed
                    // JSON; it is reported as the parse-failure message.
                    DeviceInfo.log("initReport parse error");
                    if (callback != null) {
                        callback.onFailure("数据解析异常，请联系客服");
                    }
                    if (initListener != null) {
                        initListener.internalFailed("数据解析异常，请联系客服");
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the role's id, name, level and server id together with the logged-in uid. The checks
     * run in a fixed order (initialized, logged in, role id, role name, role level, server id,
     * network), and only the first one that fails is reported.
     */
    public static void reportData(WkReportDataRequest request, WkListener listener) {
        if (listener != null) {
            // Only a non-null listener replaces the stored one, so passing null reuses the
            // listener from an earlier call.
            reportDataListener = listener;
        }
        if (!isInitialized()) {
            if (reportDataListener != null) {
                reportDataListener.internalFailed("请先完成初始化，再进行操作！");
            }
            return;
        }
        if (TextUtils.isEmpty(sdkPrefs.getUid())) {
            if (reportDataListener != null) {
                reportDataListener.internalFailed("未登录");
            }
            return;
        }
        // The uid always comes from sdkPrefs and overwrites whatever the caller put in the
        // request.
        request.setUid(sdkPrefs.getUid());
        if (TextUtils.isEmpty(request.getRoleId())) {
            if (reportDataListener != null) {
                reportDataListener.internalFailed("游戏角色ID不能为空");
            }
            return;
        }
        if (TextUtils.isEmpty(request.getRoleName())) {
            if (reportDataListener != null) {
                reportDataListener.internalFailed("游戏角色名称不能为空");
            }
            return;
        }
        if (TextUtils.isEmpty(request.getRoleLevel())) {
            if (reportDataListener != null) {
                reportDataListener.internalFailed("游戏角色等级不能为空");
            }
            return;
        }
        if (TextUtils.isEmpty(request.getServerId())) {
            if (reportDataListener != null) {
                reportDataListener.internalFailed("游戏区服ID不能为空");
            }
            return;
        }
        final String reportDataUrl = UrlBuilder.getReportDataUrl();
        if (!DeviceInfo.isNetworkAvailable(appContext) || !DeviceInfo.isValidUrl(reportDataUrl)) {
            if (reportDataListener != null) {
                reportDataListener.internalFailed("网络连接失败，请稍后重试！");
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", request.getUid());
        params.put("roleid", request.getRoleId());
        params.put("rolename", request.getRoleName());
        params.put("rolelevel", request.getRoleLevel());
        params.put("serverid", request.getServerId());
        HttpClient.getInstance().setUserAgent(DeviceInfo.getUserAgent(appContext) + DeviceInfo.getSdkUserAgent(appContext));

        // Response handling mirrors reportInit: code 1 is success, any other code or an empty
        // object reports msg, and malformed JSON reports the parse-failure message.
        HttpClient.requestWithParams(reportDataUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                DeviceInfo.log("reportData error");
                if (reportDataListener != null) {
                    reportDataListener.internalFailed("网络连接失败，请稍后重试！");
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject resultJson = JSON.parseObject(json);
                    if (resultJson.isEmpty() || resultJson.getIntValue("code") != 1) {
                        DeviceInfo.log("reportData error");
                        if (reportDataListener != null) {
                            reportDataListener.internalFailed(resultJson.getString("msg"));
                        }
                        return;
                    }

                    DeviceInfo.log("reportData success");

                    if (reportDataListener != null) {
                        reportDataListener.internalSuccess(resultJson.getString("msg"));
                    }

                } catch (JSONException e) {
                    DeviceInfo.log("reportData parse error");
                    if (reportDataListener != null) {
                        reportDataListener.internalFailed("数据解析异常，请联系客服");
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports logged in only when the in-memory loggedIn flag and sdkPrefs.isTokenValid() are both
     * true; a null listener makes the call a no-op.
     */
    public static void checkLoginStatus(WkListener listener) {
        if (listener != null) {
            if (!isInitialized()) {
                listener.internalFailed("请先完成初始化，再进行操作！");
            } else if (loggedIn && sdkPrefs.isTokenValid()) {
                listener.internalSuccess("已经登录");
            } else {
                listener.internalFailed("未登录");
            }
        }
    }

    /**
     * Delegates to ViewUtils.containsView for currentActivity, and returns false when no activity
     * is known.
     */
    public static boolean isViewInActivity(View view) {
        if (currentActivity != null) {
            return ViewUtils.containsView(currentActivity, view);
        } else {
            return false;
        }
    }

    /**
     * Validates the pay request and shows the pay web dialog. Each failure goes to payListener
     * when one is set and to a toast otherwise, and the checks stop at the first failure.
     */
    private static void startPay(Activity activity, WkPayRequest request) {
        DeviceInfo.log("pay start");
        if (!isInitialized()) {
            if (payListener != null) {
                payListener.internalFailed("请先完成初始化，再进行操作！");
            } else {
                DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            }
            return;
        }

        if (activity == null) {
            if (payListener != null) {
                payListener.internalFailed("activity不能为null");
            } else {
                DeviceInfo.showToast(appContext, "activity不能为null");
            }
            return;
        }

        // The activity is recorded before the login check, so even a rejected pay call updates
        // currentActivity.
        setActivity(activity);

        if (TextUtils.isEmpty(sdkPrefs.getUid())) {
            if (payListener != null) {
                payListener.internalFailed("未登录");
            } else {
                DeviceInfo.showToast(appContext, "未登录");
            }
            return;
        }
        // The uid from sdkPrefs replaces any uid in the request before the URL is built from the
        // request.
        request.setUid(sdkPrefs.getUid());

        if (TextUtils.isEmpty(request.getCpOrderId())) {
            if (payListener != null) {
                payListener.internalFailed("开发商订单ID不能为空");
            } else {
                DeviceInfo.showToast(appContext, "开发商订单ID不能为空");
            }
            return;
        }

        if (TextUtils.isEmpty(request.getGoodsName())) {
            if (payListener != null) {
                payListener.internalFailed("商品名称不能为空");
            } else {
                DeviceInfo.showToast(appContext, "商品名称不能为空");
            }
            return;
        }

        if (TextUtils.isEmpty(request.getMoney())) {
            if (payListener != null) {
                payListener.internalFailed("充值金额不能为空");
            } else {
                DeviceInfo.showToast(appContext, "充值金额不能为空");
            }
            return;
        }

        if (TextUtils.isEmpty(request.getServerId())) {
            if (payListener != null) {
                payListener.internalFailed("游戏区服ID不能为空");
            } else {
                DeviceInfo.showToast(appContext, "游戏区服ID不能为空");
            }
            return;
        }

        if (payDialog == null) {
            // The URL is built from the request only when a new dialog is made; if a pay dialog is
            // still open, a second pay call shows it again with the first order's URL, and the new
            // request is not used.
            final String url = UrlBuilder.buildPayUrl(request);
            Bundle bundle = new Bundle();
            bundle.putString("ACTION_URL", url);
            payDialog = new NavWebDialog(activity, BaseWebDialog.DialogType.PAY, bundle);
            // Cancel (the back key, or Dialog.cancel from releaseDialogs) reports internalCancel;
            // the dismiss listener below runs on every close and frees the field.
            payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (payListener != null) {
                        payListener.internalCancel("取消");
                    }
                }
            });
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    payDialog = null;
                }
            });
        }
        // Skips show for a finishing activity, since adding a dialog window to one can fail.
        if (payDialog != null && !activity.isFinishing()) {
            payDialog.show();
        }
    }

    /**
     * Runs doInit on the main thread, posting it there when called from another thread; in that
     * case the posted run happens after this method has returned.
     */
    public static void initSdk(Activity activity, Map<String, Object> params) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // SDK setup (doInit); login(Activity) shows the login dialog.
                    doInit(activity, params);
                }
            });
        } else {
            doInit(activity, params);
        }
    }

    /**
     * Tears down all UI and the socket. Dialog.cancel also runs each dialog's cancel listener, so
     * the login, pay and quit listeners get internalCancel and the showFloatDialog dialog notifies
     * realNameListener, while the dismiss listeners null the fields again.
     */
    public static void releaseDialogs(Context context) {
        if (floatMenuView != null) {
            floatMenuView.destroy();
            floatMenuView = null;
        }
        if (loginDialog != null) {
            loginDialog.cancel();
            loginDialog = null;
        }
        if (quitDialog != null) {
            quitDialog.cancel();
            quitDialog = null;
        }
        if (payDialog != null) {
            payDialog.cancel();
            payDialog = null;
        }
        if (floatDialog != null) {
            floatDialog.cancel();
            floatDialog = null;
        }
        if (noticeDialog != null) {
            noticeDialog.cancel();
            noticeDialog = null;
        }
        if (webSocketClient != null) {
            // Disconnecting and clearing the field lets a later connectWebSocket call start a
            // fresh connection.
            webSocketClient.disconnect();
            webSocketClient = null;
        }
    }

    public static void setLoginInfo(JSONObject data) {
        DeviceInfo.log("setLoginInfo");

        // Used only to record a login for media tracking: any non-empty code passes this check,
        // and the rest of data is not read.
        if (data == null || data.isEmpty() || !data.containsKey("code") || TextUtils.isEmpty(data.getString("code"))) return;

        // 媒体转化（登录）
        if (mediaTrackEnabled) {
            try {
                MediaTrack.trackLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored token and its expiry as a map of strings, so an expiry of 7200 becomes
     * "7200"; the same initialized, loggedIn and token-validity checks as checkLoginStatus apply.
     */
    public static void getToken(WkListener listener) {
        if (listener != null) {
            if (!isInitialized()) {
                listener.internalFailed("请先完成初始化，再进行操作！");
            } else if (loggedIn && sdkPrefs.isTokenValid()) {
                String token = sdkPrefs.getToken();
                long expires = sdkPrefs.getAppTokenExpires();
                Map<String, String> map = new HashMap<>();
                map.put("token", token);
                map.put("expires", String.valueOf(expires));
                listener.internalSuccess(map);
            } else {
                listener.internalFailed("未登录");
            }
        }
    }

    /**
     * Opens the given URL in the shared floatDialog on currentActivity and returns silently when
     * no activity is known; if floatDialog is already open, the url argument is ignored and the
     * open page is shown again.
     */
    public static void showCustomDialog(String url) {
        if (!isInitialized()) {
            DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            return;
        }
        if (currentActivity == null) {
            return;
        }
        if (floatDialog == null) {
            Bundle bundle = new Bundle();
            bundle.putString("ACTION_URL", url);
            floatDialog = new NavWebDialog(currentActivity, BaseWebDialog.DialogType.CUSTOM, bundle);
            floatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    floatDialog = null;
                }
            });
        }
        if (floatDialog != null && !currentActivity.isFinishing()) {
            floatDialog.show();
        }
    }

    /**
     * Requires the in-memory loggedIn flag, then opens the user-center dialog through
     * showFloatDialog, which applies its own initialization and activity checks.
     */
    public static void showUserCenter(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loggedIn) {
                        showFloatDialog(activity);
                    } else {
                        DeviceInfo.showToast(appContext, "未登录");
                    }
                }
            });
        } else {
            if (loggedIn) {
                showFloatDialog(activity);
            } else {
                DeviceInfo.showToast(appContext, "未登录");
            }
        }
    }

    /**
     * Main-thread routing as in initSdk; validation and the dialog are handled in startPay.
     */
    public static void pay(Activity activity, WkPayRequest request) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startPay(activity, request);
                }
            });
        } else {
            startPay(activity, request);
        }
    }

    /**
     * Records the activity and context, stores appid and the close-button flag, then starts
     * SplashActivity. It does not call reportInit itself, so initialized stays false until
     * reportInit runs.
     */
    private static void doInit(Activity activity, Map<String, Object> params) {
        DeviceInfo.log("init start");
        if (activity == null) {
            DeviceInfo.log("activity不能为null");
            return;
        }

        // setActivity runs first, so currentActivity is set even when params is null and the
        // method returns early.
        setActivity(activity);

        // Without setApplicationOnCreate or a lifecycle hook first, the given activity's context is
        // used.
        if (appContext == null) {
            DeviceInfo.log("activity不能为null");
            setAppContext(activity);
        }

        // A null params map stops here with a toast, before sdkPrefs is assigned, so
        // SplashActivity is not started.
        if (params == null) {
            DeviceInfo.log("请先完成初始化，再进行操作！");
            DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            return;
        }

        sdkPrefs = SdkPrefs.getInstance(appContext.getApplicationContext());
        // toString lets the caller pass the app id as a String or as a number.
        if (params.get("appid") != null) {
            String appidNew = params.get("appid").toString();
            sdkPrefs.setAppId(appidNew);
        }
        if (params.get("loginCloseBtn") != null) {
            // The value must be a Boolean object; the cast fails for any other type, for example
            // the string "false".
            boolean enableCloseBtn = (Boolean) params.get("loginCloseBtn");
            loginCloseBtnEnabled = enableCloseBtn;
        }

        // SplashActivity is started from the caller's activity and opens on top of it.
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    /**
     * Fills an unset context and activity like initContext, then forwards the pause to media
     * tracking when it is enabled.
     */
    public static void onPause(Context context) {
        if (appContext == null) {
            setAppContext(context);
        }
        if (currentActivity == null && context != null && context instanceof Activity) {
            setActivity((Activity) context);
        }

        // 媒体转化
        if (mediaTrackEnabled) {
            try {
                MediaTrack.onPause(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records a registration for media tracking only: code must be non-empty and data.accountType
     * must be present, otherwise nothing is tracked.
     */
    public static void setRegisterInfo(JSONObject data) {
        DeviceInfo.log("setRegisterInfo");

        if (data == null || data.isEmpty() || !data.containsKey("code") || TextUtils.isEmpty(data.getString("code"))) return;

        String accountType = "";
        try {
            if (data.containsKey("data")) {
                accountType = data.getJSONObject("data").getString("accountType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(accountType)) return;

        // 媒体转化（注册）
        if (mediaTrackEnabled) {
            try {
                MediaTrack.trackRegister(accountType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null listener is ignored and the previous one kept, as in the other listener setters.
     */
    public static void setRealNameListener(WkListener listener) {
        if (listener != null) {
            realNameListener = listener;
        }
    }

    /**
     * Builds and opens the socket only when webSocketClient is null, so repeated calls from
     * reportInit and setTokenInfo share one client. After open it sends an "init" message with
     * appid and token; when the server answers init with code 1 and the user is logged in, it
     * follows with a "login" message. Replies of type login and logout are accepted and ignored.
     */
    private static void connectWebSocket(String webSocketUrl) {
        if (webSocketClient == null) {
            webSocketClient = WebSocketManager.getInstance();
            webSocketClient.buildClient()
                    .setUserAgent(DeviceInfo.getUserAgent(appContext) + DeviceInfo.getSdkUserAgent(appContext))
                    .open(webSocketUrl, new WebSocketManager.SocketCallback() {
                        @Override
                        public void onFailure(WebSocket webSocket) {
                            DeviceInfo.log("webSocket onFailure");
                        }

                        @Override
                        public void onOpen(WebSocket webSocket) {
                            DeviceInfo.log("webSocket onOpen");
                            try {
                                JSONObject data = new JSONObject();
                                data.put("appid", sdkPrefs.getAppId());
                                data.put("apptoken", sdkPrefs.getToken());
                                JSONObject json = new JSONObject();
                                json.put("type", "init");
                                json.put("data", data);
                                webSocket.send(json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String message) {
                            DeviceInfo.log("webSocket onMessage" + message);
                            try {
                                JSONObject json = JSON.parseObject(message);
                                // Messages that are empty or carry any code other than 1 are
                                // logged and ignored, including error replies to login and logout.
                                if (json.isEmpty() || json.getIntValue("code") != 1) {
                                    DeviceInfo.log("webSocket onMessage error: " + message);
                                    return;
                                }

                                switch (json.getString("type")) {
                                    case "init":
                                        // A login that happened before the socket was ready is
                                        // announced here, with the token currently held in
                                        // sdkPrefs.
                                        if (loggedIn) {
                                            try {
                                                JSONObject data = new JSONObject();
                                                data.put("appid", sdkPrefs.getAppId());
                                                data.put("apptoken", sdkPrefs.getToken());
                                                JSONObject loginJson = new JSONObject();
                                                loginJson.put("type", "login");
                                                loginJson.put("data", data);
                                                webSocket.send(loginJson.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case "login":
                                    case "logout":
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onClosed(WebSocket webSocket) {
                            DeviceInfo.log("webSocket onClosed");
                        }
                    });
        }
    }

    /**
     * Reports the privacy choice: true gives internalSuccess and false gives internalFailed;
     * ignored when no listener is set.
     */
    public static void onPrivacyResult(boolean agree) {
        if (privacyListener != null) {
            if (agree) {
                privacyListener.internalSuccess("同意");
            } else {
                privacyListener.internalFailed("拒绝");
            }
        }
    }

    /**
     * Main-thread routing for showLoginDialog.
     */
    public static void login(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showLoginDialog(activity);
                }
            });
        } else {
            showLoginDialog(activity);
        }
    }

    /**
     * Fills appContext and currentActivity only while they are unset; an activity already recorded
     * is not replaced by this one.
     */
    public static void onRestart(Context context) {
        if (appContext == null) {
            setAppContext(context);
        }
        if (currentActivity == null && context != null && context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    /**
     * Applies the login result from the web page: a data object with a non-empty token logs the
     * user in, and anything else, including null, is handled as a logout. Either way the change is
     * also announced on the web socket, which is connected first when enabled.
     */
    public static void setTokenInfo(JSONObject data) {
        if (sdkPrefs.getWebSocketStatus() == 1) {
            try {
                connectWebSocket(sdkPrefs.getWebSocketUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DeviceInfo.log("setTokenInfo");

        if (data != null && !data.isEmpty() && data.containsKey("token") && !TextUtils.isEmpty(data.getString("token"))) {
            try {
                // loggedIn is set before storing and reset in the catch, so a failure while
                // storing or in the listener ends logged out, while values already written to
                // sdkPrefs stay.
                loggedIn = true;
                sdkPrefs.setAppToken(data.getString("token"));
                // expires is stored as a long while the listener below gets the raw string: 7200
                // is stored as 7200L and passed as "7200", and a missing expires stores 0 and
                // passes null.
                sdkPrefs.setAppTokenExpires(data.getLongValue("expires"));
                sdkPrefs.setUid(data.getString("uid"));

                try {
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("appid", sdkPrefs.getAppId());
                    paramJson.put("apptoken", data.getString("token"));
                    JSONObject json = new JSONObject();
                    json.put("type", "login");
                    json.put("data", paramJson);
                    // Without a socket client the login message is skipped, and the login still
                    // completes.
                    if (webSocketClient != null) {
                        webSocketClient.send(json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (loginListener != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", data.getString("token"));
                    map.put("expires", data.getString("expires"));
                    loginListener.internalSuccess(map);
                }
                DeviceInfo.log("setTokenInfo success");
            } catch (Exception e) {
                loggedIn = false;
                DeviceInfo.log("setTokenInfo error");
                if (loginListener != null) {
                    loginListener.internalFailed("数据解析异常，请联系客服");
                }
                e.printStackTrace();
            }
        } else {
            // Logout path, also taken for a null, empty or token-less data object.
            loggedIn = false;
            // The logout message carries the token that is being logged out.
            String token = sdkPrefs.getToken();
            // uid is set to an empty string after clear, so the getUid checks in reportData and
            // startPay see no user.
            sdkPrefs.clear();
            sdkPrefs.setUid("");
            try {
                JSONObject paramJson = new JSONObject();
                paramJson.put("appid", sdkPrefs.getAppId());
                paramJson.put("apptoken", token);
                JSONObject json = new JSONObject();
                json.put("type", "logout");
                json.put("data", paramJson);
                if (webSocketClient != null) {
                    webSocketClient.send(json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The logout listener gets success without any server request, unlike logout(), which
            // waits for the reply from the logout URL.
            if (logoutListener != null) {
                logoutListener.internalSuccess("注销成功");
            }
        }
    }

    public static void setInitListener(WkListener listener) {
        if (listener != null) {
            initListener = listener;
        }
    }

    /**
     * true shows the menu only when the init reply set displayStatus to 1, creating it on
     * currentActivity when needed; false hides and destroys it, so the next show builds a new
     * view.
     */
    public static void toggleFloatMenu(boolean show) {
        if (show) {
            if (sdkPrefs.getFloatMenuDisplayStatus() == 1) {
                if (floatMenuView == null) {
                    // Without a current activity the menu cannot be created, and the call returns
                    // quietly.
                    if (currentActivity == null) {
                        return;
                    }
                    floatMenuView = new FloatMenuView(currentActivity);
                }
                floatMenuView.show();
            }
        } else {
            if (floatMenuView != null) {
                floatMenuView.hide();
                floatMenuView.destroy();
                floatMenuView = null;
            }
        }
    }

    /**
     * Opens the user-center page from the fcm URL in the shared floatDialog; cancelling it
     * notifies realNameListener, and the failures here produce only toasts, with no listener call.
     */
    public static void showFloatDialog(Activity activity) {
        if (!isInitialized()) {
            DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            return;
        }

        if (activity == null) {
            DeviceInfo.showToast(appContext, "activity不能为null");
            return;
        }

        setActivity(activity);

        if (floatDialog == null) {
            final String url = UrlBuilder.getFcmUrl();
            Bundle bundle = new Bundle();
            bundle.putString("ACTION_URL", url);
            floatDialog = new NavWebDialog(activity, BaseWebDialog.DialogType.FLOAT, bundle);
            floatDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (realNameListener != null) {
                        realNameListener.internalCancel("取消");
                    }
                }
            });
            floatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    floatDialog = null;
                }
            });
        }
        if (floatDialog != null && !activity.isFinishing()) {
            floatDialog.show();
        }
    }

    /**
     * Mirrors onPause: fills an unset context and activity, then forwards the resume to media
     * tracking when it is enabled.
     */
    public static void onResume(Context context) {
        if (appContext == null) {
            setAppContext(context);
        }
        if (currentActivity == null && context != null && context instanceof Activity) {
            setActivity((Activity) context);
        }

        // 媒体转化
        if (mediaTrackEnabled) {
            try {
                MediaTrack.onResume(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setLoginListener(WkListener listener) {
        if (listener != null) {
            loginListener = listener;
        }
    }

    /**
     * Same check order and failure routing as startPay, but through loginListener; the login URL
     * comes from UrlBuilder and is fixed when the dialog is first built.
     */
    private static void showLoginDialog(Activity activity) {
        DeviceInfo.log("login start");
        if (!isInitialized()) {
            if (loginListener != null) {
                loginListener.internalFailed("请先完成初始化，再进行操作！");
            } else {
                DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            }
            return;
        }

        if (activity == null) {
            if (loginListener != null) {
                loginListener.internalFailed("activity不能为null");
            } else {
                DeviceInfo.showToast(appContext, "activity不能为null");
            }
            return;
        }

        setActivity(activity);

        if (loginDialog == null) {
            final String url = UrlBuilder.getLoginUrl();
            Bundle bundle = new Bundle();
            bundle.putString("ACTION_URL", url);
            loginDialog = new LoginWebDialog(activity, BaseWebDialog.DialogType.LOGIN, bundle);
            loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (loginListener != null) {
                        loginListener.internalCancel("取消");
                    }
                }
            });
            loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loginDialog = null;
                }
            });
        }
        if (loginDialog != null && !activity.isFinishing()) {
            loginDialog.show();
        }
    }

    /**
     * Lifecycle hook that only seeds appContext and currentActivity while they are still null.
     */
    public static void onStart(Context context) {
        if (appContext == null) {
            setAppContext(context);
        }
        if (currentActivity == null && context != null && context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public static void setLogoutListener(WkListener listener) {
        if (listener != null) {
            logoutListener = listener;
        }
    }

    /**
     * Mirrors showLoginDialog for the exit page through quitListener; the dialog is a
     * LoginWebDialog of type LOGIN, but it loads the exit URL.
     */
    private static void showQuitDialog(Activity activity) {
        DeviceInfo.log("quit start");
        if (!isInitialized()) {
            if (quitListener != null) {
                quitListener.internalFailed("请先完成初始化，再进行操作！");
            } else {
                DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            }
            return;
        }

        if (activity == null) {
            if (quitListener != null) {
                quitListener.internalFailed("activity不能为null");
            } else {
                DeviceInfo.showToast(appContext, "activity不能为null");
            }
            return;
        }

        setActivity(activity);

        if (quitDialog == null) {
            final String url = UrlBuilder.getExitUrl();
            Bundle bundle = new Bundle();
            bundle.putString("ACTION_URL", url);
            quitDialog = new LoginWebDialog(activity, BaseWebDialog.DialogType.LOGIN, bundle);
            quitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (quitListener != null) {
                        quitListener.internalCancel("取消");
                    }
                }
            });
            quitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    quitDialog = null;
                }
            });
        }
        if (quitDialog != null && !activity.isFinishing()) {
            quitDialog.show();
        }
    }

    /**
     * Lifecycle hook with the same fill-if-unset behavior as onStart.
     */
    public static void onStop(Context context) {
        if (appContext == null) {
            setAppContext(context);
        }
        if (currentActivity == null && context != null && context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public static void setPayListener(WkListener listener) {
        if (listener != null) {
            payListener = listener;
        }
    }

    /**
     * Main-thread routing for showQuitDialog; quitListener's success is sent by notifyQuit, not
     * here.
     */
    public static void quit(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showQuitDialog(activity);
                }
            });
        } else {
            showQuitDialog(activity);
        }
    }

    /**
     * Stores the context, obtains sdkPrefs and, unless the channel is 100000, reads the SDK config
     * to set up media tracking; each missing or incomplete part of that config returns early with
     * tracking left off.
     */
    public static void setApplicationOnCreate(Context context) {
        DeviceInfo.log("setApplicationOnCreate");
        if (context == null) {
            DeviceInfo.log("悟空SDK Application配置失败，context不能为null");
            return;
        }

        setAppContext(context);

        // When DeviceInfo.isRunningInTest() returns false, the configuration-failure message is
        // logged and toasted, but setup continues the same way in both cases.
        if (!DeviceInfo.isRunningInTest()) {
            DeviceInfo.log("悟空SDK Application配置失败，setApplicationOnCreate方法必须在'android.app.Application'类中onCreate方法中调用");
            DeviceInfo.showToast(appContext, "悟空SDK Application配置失败，setApplicationOnCreate方法必须在'android.app.Application'类中onCreate方法中调用");
        } else {
            DeviceInfo.log("悟空SDK Application配置成功");
        }

        sdkPrefs = SdkPrefs.getInstance(appContext.getApplicationContext());
        // Channel 100000 skips media tracking entirely; reportInit likewise withholds device
        // identifiers for that channel.
        if (DeviceInfo.getChannelId(appContext).equals("100000")) {
            return;
        }

        JSONObject configJson = new JSONObject();
        try {
            configJson = DeviceInfo.getWkConfig(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If getWkConfig throws, the empty object created above remains and the method returns
        // here.
        if (configJson.isEmpty()) {
            // A config without mediaTrackConfig, or with enable other than 1, also leaves tracking
            // off.
            return;
        }
        try {
            if (!configJson.containsKey("mediaTrackConfig")) {
                return;
            }
            // Only enable equal to 1 turns tracking on; a missing enable reads as 0.
            int enable = configJson.getJSONObject("mediaTrackConfig").getIntValue("enable");
            if (enable == 1) {
                mediaPlatform = configJson.getJSONObject("mediaTrackConfig").getString("platform");
                mediaAppId = configJson.getJSONObject("mediaTrackConfig").getString("appid");
                mediaAppKey = configJson.getJSONObject("mediaTrackConfig").getString("appkey");
                mediaAppName = configJson.getJSONObject("mediaTrackConfig").getString("appname");
                mediaChannel = configJson.getJSONObject("mediaTrackConfig").getString("channel");
                // platform, appid and channel are required, while appkey and appname may be empty.
                if (TextUtils.isEmpty(mediaPlatform) || TextUtils.isEmpty(mediaAppId) || TextUtils.isEmpty(mediaChannel)) {
                    return;
                }
                // The flag is set before MediaTrack.init, so if init throws, tracking stays
                // enabled and later MediaTrack calls run inside their own try blocks.
                mediaTrackEnabled = true;
                try {
                    MediaTrack.init(appContext, mediaPlatform, mediaAppId, mediaAppKey, mediaAppName, mediaChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPrivacyListener(WkListener listener) {
        if (listener != null) {
            privacyListener = listener;
        }
    }

    /**
     * Overwrites unconditionally, unlike the lifecycle hooks, so the last activity passed to
     * doInit, login, pay, quit or showFloatDialog becomes the host for the currentActivity-based
     * dialogs.
     */
    public static void setActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Keeps an Application as it is and otherwise stores context.getApplicationContext(), so an
     * Activity passed in is not held here.
     */
    public static void setAppContext(Context context) {
        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
    }

    public static void setQuitListener(WkListener listener) {
        if (listener != null) {
            quitListener = listener;
        }
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static boolean isInitialized() {
        return initialized;
    }

    public static boolean isLoginCloseBtnEnabled() {
        if (loginCloseBtnEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Asks the server to log out through the logout URL, and clears local login state only on a
     * code 1 reply; unlike the token-less setTokenInfo path, it sends no logout message on the web
     * socket.
     */
    public static void logout() {
        if (!isInitialized()) {
            if (logoutListener != null) {
                logoutListener.internalFailed("请先完成初始化，再进行操作！");
            }
            return;
        }
        final String url = UrlBuilder.getLogoutUrl();
        if (!DeviceInfo.isNetworkAvailable(appContext) || !DeviceInfo.isValidUrl(url)) {
            DeviceInfo.showToast(appContext, "网络连接失败，请稍后重试！");
            if (logoutListener != null) {
                logoutListener.internalFailed("网络连接失败，请稍后重试！");
            }
            return;
        }
        HttpClient.getInstance().setUserAgent(DeviceInfo.getUserAgent(appContext) + DeviceInfo.getSdkUserAgent(appContext));

        HttpClient.request(url, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                DeviceInfo.log("logout error");
                if (logoutListener != null) {
                    logoutListener.internalFailed("网络连接失败，请稍后重试！");
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject resultJson = JSON.parseObject(json);
                    if (resultJson.isEmpty() || resultJson.getIntValue("code") != 1) {
                        DeviceInfo.log("logout error");
                        if (logoutListener != null) {
                            logoutListener.internalFailed(resultJson.getString("msg"));
                        }
                        return;
                    }
                    DeviceInfo.log("logout success");
                    // Local login state is cleared only after the server confirms logout; a
                    // network or server failure leaves the user logged in. The uid goes with the
                    // token, as on the logout path in setTokenInfo.
                    loggedIn = false;
                    sdkPrefs.clear();
                    sdkPrefs.setUid("");
                    if (logoutListener != null) {
                        logoutListener.internalSuccess(resultJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    DeviceInfo.log("logout parse error");
                    if (logoutListener != null) {
                        logoutListener.internalFailed("数据解析异常，请联系客服");
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    public static void onBackPressed() {
    }

    /**
     * Opens the float-menu URL in the shared floatDialog on currentActivity. No cancel listener is
     * set here, so cancelling this dialog notifies no listener, and an already open floatDialog is
     * shown instead.
     */
    public static void showCustomerService() {
        if (!isInitialized()) {
            DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            return;
        }
        if (currentActivity == null) {
            return;
        }
        if (floatDialog == null) {
            final String url = UrlBuilder.getFloatMenuUrl();
            Bundle bundle = new Bundle();
            bundle.putString("ACTION_URL", url);
            floatDialog = new NavWebDialog(currentActivity, BaseWebDialog.DialogType.FLOAT, bundle);
            floatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    floatDialog = null;
                }
            });
        }
        if (floatDialog != null && !currentActivity.isFinishing()) {
            floatDialog.show();
        }
    }

    /**
     * Opens the notice URL in its own noticeDialog on currentActivity, separate from floatDialog,
     * and returns silently when no activity is known.
     */
    public static void showNotice() {
        if (!isInitialized()) {
            DeviceInfo.showToast(appContext, "请先完成初始化，再进行操作！");
            return;
        }
        if (currentActivity == null) {
            return;
        }
        if (noticeDialog == null) {
            final String url = UrlBuilder.getNoticeUrl();
            Bundle bundle = new Bundle();
            bundle.putString("ACTION_URL", url);
            noticeDialog = new NoticeWebDialog(currentActivity, BaseWebDialog.DialogType.NOTICE, bundle);
            noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    noticeDialog = null;
                }
            });
        }
        if (noticeDialog != null && !currentActivity.isFinishing()) {
            noticeDialog.show();
        }
    }

    /**
     * Records the quit for media tracking when it is enabled, then reports quit success to
     * quitListener.
     */
    public static void notifyQuit() {
        DeviceInfo.log("setQuit");

        // 媒体转化（游戏退出）
        if (mediaTrackEnabled) {
            try {
                MediaTrack.trackQuit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (quitListener != null) {
            quitListener.internalSuccess("退出成功");
        }
    }

    /**
     * Receives a result that startChooserForResult started, delivered by dispatchActivityResult.
     */
    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Optional callback of reportInit: onFailure gets a user-facing message and onSuccess gets the
     * server's msg.
     */
    public interface ResultCallback {
        void onSuccess(String message);

        void onFailure(String message);
    }

}
