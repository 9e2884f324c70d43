package com.wk.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.wk.sdk.core.WkSdk;
import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.listener.OnMultiClickListener;
import com.wk.sdk.listener.WkListener;
import com.wk.sdk.server.SdkServer;
import com.wk.sdk.ui.FloatMenuView;
import com.wk.sdk.ui.SplashActivity;
import com.wk.sdk.utils.HttpClient;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the SDK's tests share: a listener that records what it hears, a wait that runs the main
 * looper, and a reset of the SDK's static state, which Robolectric keeps from one test to the next.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Each callback is kept as a string. The Map's toString gives the "{msg=...}" form the tests
     * compare against.
     */
    public static class RecordingListener extends WkListener {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(Map result) {
            events.add("success " + result);
        }

        @Override
        public void onFailed(Map result) {
            events.add("failed " + result);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        public String last() {
            // null when nothing has been heard yet, so await(() -> last() != null) waits for the
            // first callback.
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        // The limit is wall-clock time. idle() runs only what the main looper already holds, so
        // the sleep gives the HTTP and socket threads time to post more.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Fails the test instead of carrying on with an unmet condition.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Past the SDK's one-second click throttles, as a person's next click comes. */
    public static void unthrottle() throws Exception {
        for (Class<?> throttled : new Class<?>[]{OnMultiClickListener.class, FloatMenuView.class}) {
            // Both fields are static, hence set(null, ...). A 0 makes the next click look long
            // after the last one.
            Field last = throttled.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        }
    }

    /** A click as a person makes it, past the SDK's one-second click throttles. */
    public static void click(View view) throws Exception {
        unthrottle();
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK server stand-in for one test, with HttpClient's setting pointed at it; the SDK's
     * static state is reset first.
     */
    public static class ServerRule extends ExternalResource {
        public final SdkServer server = new SdkServer();

        @Override
        protected void before() throws Throwable {
            // Reset before the server starts, so no socket or setting from an earlier test reaches
            // this server.
            reset();
            // Must be set before the test's first SDK call, since HttpClient reads its base from
            // this property.
            System.setProperty(HttpClient.BASE_URL_PROPERTY, server.start());
        }

        @Override
        protected void after() {
            // Cleared so a later test cannot reach a stopped server.
            System.clearProperty(HttpClient.BASE_URL_PROPERTY);
            try {
                server.stop();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** WkSdk.init as the game calls it, then the init report SplashActivity sends; the init listener's record. */
    public static RecordingListener init(Activity activity, String appid) {
        RecordingListener listener = new RecordingListener();
        WkSdk.setInitListener(listener);
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("loginCloseBtn", false);
        WkSdk.init(activity, params);
        // init must start SplashActivity. That activity is not run here, so the next line sends
        // its init report directly.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        WkSdkHelper.reportInit(null);
        await(() -> listener.last() != null);
        return listener;
    }

    /** The login page's setTokenInfo for user u1 with token tk1, valid for an hour. */
    public static void login() {
        // expires is in seconds: current millis / 1000 + 3600, one hour ahead.
        WkSdkHelper.setTokenInfo(JSON.parseObject("{\"token\":\"tk1\",\"uid\":\"u1\",\"expires\":" + (System.currentTimeMillis() / 1000 + 3600) + "}"));
    }

    /** Static state back to what a new process has. */
    public static void reset() throws Exception {
        // Disconnect first, so the old socket stops before the fields below are cleared under it.
        if (WkSdkHelper.webSocketClient != null) {
            WkSdkHelper.webSocketClient.disconnect();
        }
        // Only these classes are reset; any class left off keeps its statics between tests.
        // Class.forName throws if one is absent.
        List<String> names = List.of("com.wk.sdk.core.WkSdkHelper", "com.wk.sdk.utils.SdkPrefs",
                "com.wk.sdk.utils.WebSocketManager", "com.wk.sdk.utils.MediaTrack", "com.wk.sdk.oaid.OaidManager",
                "com.wk.sdk.oaid.OaidInitializer", "com.wk.sdk.ui.SplashActivity", "com.wk.sdk.ui.PrivacyDialog",
                "com.qq.gdt.action.GDTAction", "com.qq.gdt.action.ActionUtils", "com.kwai.monitor.log.TurboAgent",
                "com.bytedance.applog.AppLog", "com.bytedance.applog.game.GameReportHelper",
                "com.wk.sdk.listener.OnMultiClickListener", "org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge",
                "org.cocos2dx.javascript.AppActivity", "com.velrilio.sdk.WMFullScreenAd");
        for (String name : names) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Instance, Object-typed and synthetic fields are left alone.
                if (!Modifier.isStatic(mod) || field.getType() == Object.class || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, even when final. Other final fields
                // keep their values, and the rest get initial() values.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(mod)) {
                    field.set(null, initial(name + "." + field.getName(), field.getType()));
                }
            }
        }
    }

    /**
     * These four fields start at values other than their type's default, so a reset must give the
     * same values a new process has. Strings become "" rather than null, and other references
     * become null. A primitive type not listed, such as float, would get null here, and field.set
     * would then throw.
     */
    private static Object initial(String field, Class<?> type) {
        switch (field) {
            case "com.wk.sdk.core.WkSdkHelper.loginCloseBtnEnabled":
                return true;
            case "com.wk.sdk.ui.SplashActivity.splashDelaySec":
            case "com.wk.sdk.utils.WebSocketManager.reconnectAttempts":
                return 1;
            case "com.wk.sdk.ui.SplashActivity.retryDelaySec":
                return 3;
            default:
                break;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        return type == String.class ? "" : null;
    }
}
