/*
 * Forwards lifecycle, registration, login and payment events to one attribution library chosen by
 * the platform string given to init. "tencent" uses GDTAction and ActionUtils, "kuaishou" uses
 * TurboAgent, and "toutiao" uses AppLog and GameReportHelper. init stores the configuration in
 * static fields that every later method reads, so it must run first; before that, or with a null
 * or unknown platform, every method only logs. The tencent library starts in init, while the other
 * two start in activate. Each library call sits in its own try/catch, so a failure prints a stack
 * trace and never reaches the caller.
 */
package com.wk.sdk.utils;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.wk.sdk.core.WkSdkHelper;

public class MediaTrack {
    /**
     * Set from DeviceInfo.isDebuggable in init; only the TurboAgent config reads it.
     */
    private static boolean debugFlag;
    /**
     * Context given to init, kept in a static field and used to start each library.
     */
    private static Context sContext;
    private static String platform;
    private static String appId;
    private static String appKey;
    private static String appName;
    private static String appChannel;

    public static void init(Context context, String platform, String appId, String appKey, String appName, String appChannel) {
        DeviceInfo.log("MediaTrack init");
        debugFlag = DeviceInfo.isDebuggable(context);
        sContext = context;
        MediaTrack.platform = platform;
        MediaTrack.appId = appId;
        MediaTrack.appKey = appKey;
        MediaTrack.appName = appName;
        MediaTrack.appChannel = appChannel;
        // Only "tencent" starts its library here; the other platforms wait for activate.
        if (platform != null) {
            switch (platform) {
                case "tencent":
                    try {
                        // The controller supplies no IMEI and denies phone-state use. It is
                        // installed before GDTAction.init so it is already in place when that
                        // library starts.
                        GDTAction.setPrivateController(new PrivateController() {
                            @Override
                            public String getDevImei() {
                                return null;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Its own try means GDTAction.init still runs if installing the controller
                    // threw.
                    try {
                        GDTAction.init(sContext, appId, appKey, ChannelType.CHANNEL_TENCENT, appChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void activate() {
        DeviceInfo.log("MediaTrack active");
        if (platform != null) {
            switch (platform) {
                case "tencent":
                    // Nothing to do for tencent, since init already started it.
                    break;
                case "kuaishou":
                    try {
                        // TurboAgent is built from the fields stored by init, with debug output
                        // following debugFlag, and is then told the current activity resumed;
                        // trackQuit sends the matching onPagePause.
                        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(sContext).setAppId(appId).setAppName(appName).setAppChannel(appChannel).setEnableDebug(debugFlag).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        TurboAgent.onPageResume(WkSdkHelper.getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "toutiao":
                    try {
                        // All setters run before AppLog.init so the config is complete when it is
                        // read. The nested tries let AppLog.init run even when
                        // setEncryptAndCompress throws, and the outer one covers building the
                        // config.
                        InitConfig config = new InitConfig(appId, appChannel);
                        config.setUriConfig(0);
                        config.setImeiEnable(false);// 关闭 IMEI 数据采集
                        config.setMacEnable(false);// 关闭 Mac 数据采集
                        config.setAndroidIdEnabled(false);// 关闭 Android ID 采集
                        config.setAutoTrackEnabled(false);// 关闭全埋点
                        config.setLogEnable(false);// 关闭日志
                        config.setEnablePlay(true);
                        try {
                            AppLog.setEncryptAndCompress(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            AppLog.init(sContext, config);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void trackRegister(String accountType) {
        DeviceInfo.log("MediaTrack register");
        if (platform != null) {
            switch (platform) {
                case "tencent":
                    try {
                        // accountType passes through unchanged to tencent and toutiao;
                        // TurboAgent.onRegister takes no argument.
                        ActionUtils.onRegister(accountType, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "kuaishou":
                    try {
                        TurboAgent.onRegister();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "toutiao":
                    try {
                        GameReportHelper.onEventRegister(accountType, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void trackLogin() {
        DeviceInfo.log("MediaTrack login");
        if (platform != null) {
            switch (platform) {
                case "tencent":
                    try {
                        // Each library gets a fixed method value rather than one from the caller:
                        // "username" for tencent and an empty string for toutiao. Kuaishou records
                        // login as onAppActive.
                        ActionUtils.onLogin("username", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "kuaishou":
                    try {
                        TurboAgent.onAppActive();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "toutiao":
                    try {
                        GameReportHelper.onEventLogin("", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void trackPayment(int amount) {
        DeviceInfo.log("MediaTrack pay");
        if (platform != null) {
            switch (platform) {
                case "tencent":
                    try {
                        // Tencent gets amount * 100, while the other libraries get amount
                        // unchanged, so 6 is reported as 600 here and as 6 elsewhere. amount must
                        // stay at or below 21474836 for the product to fit in an int.
                        ActionUtils.onPurchase("元宝", "元宝", "gold", 1, "微信支付", "CNY", amount * 100, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "kuaishou":
                    try {
                        TurboAgent.onPay(amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "toutiao":
                    try {
                        // Only the count 1, the currency sign, the success flag and amount carry
                        // values; the name and type fields are empty strings.
                        GameReportHelper.onEventPurchase("",
                                "", "", 1, "", "¥", true, amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void trackQuit() {
        DeviceInfo.log("MediaTrack quit");
        if (platform != null) {
            switch (platform) {
                case "tencent":
                    break;
                case "kuaishou":
                    try {
                        // Pairs with the onPageResume sent in activate; tencent and toutiao get no
                        // quit event.
                        TurboAgent.onPagePause(WkSdkHelper.getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "toutiao":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only logs; no library is told about pauses.
     */
    public static void onPause(Context context) {
        DeviceInfo.log("MediaTrack onPause");
    }

    public static void onResume(Context context) {
        DeviceInfo.log("MediaTrack onResume");
        if (platform != null) {
            switch (platform) {
                case "tencent":
                    try {
                        // Logged on every resume, so a launch with several resumes records several
                        // START_APP actions.
                        GDTAction.logAction("START_APP");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "kuaishou":
                    break;
                case "toutiao":
                    break;
                default:
                    break;
            }
        }
    }
}
