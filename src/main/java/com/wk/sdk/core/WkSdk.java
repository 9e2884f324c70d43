/*
 * A static front that forwards each call to exactly one WkSdkHelper method and keeps no state of
 * its own. Host activities relay their lifecycle callbacks through the on* methods, and games use
 * init, login, pay, quit, the token and login checks, and the listener setters. Several forwards
 * change names, so the helper method to look at is not always the one matching the name here.
 */
package com.wk.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.wk.sdk.entity.WkPayRequest;
import com.wk.sdk.entity.WkReportDataRequest;
import com.wk.sdk.listener.WkListener;

import java.util.Map;

public class WkSdk {

    public static void setApplicationOnCreate(Context context) {
        WkSdkHelper.setApplicationOnCreate(context);
    }

    /**
     * Forwarded to initContext, not to a lifecycle-named helper method.
     */
    public static void onCreate(Context context) {
        WkSdkHelper.initContext(context);
    }


    public static void onStart(Context context) {
        WkSdkHelper.onStart(context);
    }


    public static void onResume(Context context) {
        WkSdkHelper.onResume(context);
    }


    public static void onPause(Context context) {
        WkSdkHelper.onPause(context);
    }


    public static void onStop(Context context) {
        WkSdkHelper.onStop(context);
    }


    /**
     * The destroy callback only reaches releaseDialogs in the helper.
     */
    public static void onDestroy(Context context) {
        WkSdkHelper.releaseDialogs(context);
    }


    public static void onRestart(Context context) {
        WkSdkHelper.onRestart(context);
    }

    /**
     * The host must pass its own onActivityResult arguments here unchanged; they go straight to
     * dispatchActivityResult.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        WkSdkHelper.dispatchActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent newIntent) {
        WkSdkHelper.onNewIntent(newIntent);
    }

    public static void onBackPressed() {
        WkSdkHelper.onBackPressed();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        WkSdkHelper.onConfigurationChanged(newConfig);
    }


    public static void init(final Activity activity, Map<String, Object> extParams) {
        WkSdkHelper.initSdk(activity, extParams);
    }

    public static void login(Activity activity) {
        WkSdkHelper.login(activity);
    }

    public static void getTokenInfo(WkListener wkListener) {
        WkSdkHelper.getToken(wkListener);
    }


    public static void logout() {
        WkSdkHelper.logout();
    }


    public static void checkLogin(WkListener wkListener) {
        WkSdkHelper.checkLoginStatus(wkListener);
    }

    public static void pay(final Activity activity, WkPayRequest request) {
        WkSdkHelper.pay(activity, request);
    }

    public static void quit(final Activity activity) {
        WkSdkHelper.quit(activity);
    }


    /**
     * Forwards to showUserCenter in the helper.
     */
    public static void fcm(final Activity activity) {
        WkSdkHelper.showUserCenter(activity);
    }


    public static void setInitListener(WkListener initListener) {
        WkSdkHelper.setInitListener(initListener);
    }


    public static void setLoginListener(WkListener loginListener) {
        WkSdkHelper.setLoginListener(loginListener);
    }


    public static void setLogoutListener(WkListener logoutListener) {
        WkSdkHelper.setLogoutListener(logoutListener);
    }


    public static void setPayListener(WkListener payListener) {
        WkSdkHelper.setPayListener(payListener);
    }


    public static void setQuitListener(WkListener quitListener) {
        WkSdkHelper.setQuitListener(quitListener);
    }


    public static void setPrivacyListener(WkListener privacyListener) {
        WkSdkHelper.setPrivacyListener(privacyListener);
    }

    /**
     * The listener is registered through setRealNameListener.
     */
    public static void setFcmListener(WkListener realNameListener) {
        WkSdkHelper.setRealNameListener(realNameListener);
    }

    /**
     * Unlike the other set*Listener methods, this one also takes a request and passes both to the
     * helper's reportData.
     */
    public static void setReportDataListener(WkReportDataRequest wkReportDataRequest, final WkListener reportDataListener) {

        WkSdkHelper.reportData(wkReportDataRequest, reportDataListener);
    }


}
