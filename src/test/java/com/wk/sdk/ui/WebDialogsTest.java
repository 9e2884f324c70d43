/*
 * Opens each web dialog through the public WkSdk call that shows it (login, pay, quit, real-name,
 * the user centre, custom pages and customer service) and checks its size, its URL and what the
 * page's jsbridge calls reach. page() acts as the page: it hands a jsbridge URL to the dialog's
 * WebViewClient and idles the main looper so that posted work runs. Answers to the page are read
 * back as the WebView's last evaluated JavaScript. Before each test SdkTestSupport.init runs the
 * SDK for appid 1001, and login() gives a signed-in user where a page needs one (token tk1, uid u1
 * by the assertions). The file chooser round trip and the floating ball's drag, snap, lock and tap
 * are covered too.
 */
package com.wk.sdk.ui;

import static com.wk.sdk.SdkTestSupport.await;
import static com.wk.sdk.SdkTestSupport.click;
import static com.wk.sdk.SdkTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.wk.sdk.SdkTestSupport;
import com.wk.sdk.SdkTestSupport.RecordingListener;
import com.wk.sdk.core.WkSdk;
import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.entity.WkPayRequest;
import com.wk.sdk.server.SdkServer;
import com.wk.sdk.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Each web dialog opened from its real caller, and what its page's jsbridge calls reach.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {

    @Rule
    public final SdkTestSupport.ServerRule rule = new SdkTestSupport.ServerRule();
    /**
     * Taken from the rule as the instance is built; base() is the prefix that every expected page
     * URL starts with.
     */
    private final SdkServer server = rule.server;
    private Activity activity;

    @Before
    public void setUp() {
        // The application has to be registered before SdkTestSupport.init runs the SDK init
        // against this activity.
        WkSdk.setApplicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(activity, "1001");
    }

    /** The page opening a jsbridge URL, as its WebView hands it to the dialog's client. */
    private static void page(BaseWebDialog dialog, String action, String p, String c) {
        // The action goes in the path, the JSON parameter is URL-encoded once as UTF-8, and the
        // callback name goes in raw; the client must return true, meaning it took the URL as a
        // bridge call.
        String url = "jsbridge://wk/" + action + "?p=" + URLEncoder.encode(p, StandardCharsets.UTF_8) + "&c=" + c;
        assertTrue(shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView, url));
        // Bridge handlers may post to the main thread, so the looper is idled before the test
        // looks at the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String url(BaseWebDialog dialog) {
        return shadowOf(dialog.webView).getLastLoadedUrl();
    }

    private static String script(BaseWebDialog dialog) {
        // Each bridge reply reaches the page as a javascript: call to the callback name the page
        // gave, so the last evaluated script is the latest reply.
        return shadowOf(dialog.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void loginPageLogsInAndItsCloseButtonCancels() throws Exception {
        RecordingListener login = new RecordingListener();
        WkSdk.setLoginListener(login);
        WkSdk.login(activity);
        LoginWebDialog dialog = WkSdkHelper.loginDialog;
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // a centred square, nine tenths of the screen's short side
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Integer arithmetic, multiplied before divided: on a 1080x1920 screen the side is 1080 *
        // 9 / 10 = 972 pixels.
        int side = Math.min(screen.widthPixels, screen.heightPixels) * 9 / 10;
        assertEquals(side, dialog.getWindow().getDecorView().getWidth());
        assertEquals(side, dialog.getWindow().getDecorView().getHeight());
        assertEquals(server.base() + "/m/login.html?apptoken=", url(dialog));

        // The login listener gets the token and expiry but not the uid, and the page's onToken
        // callback gets code 1.
        page(dialog, "setTokenInfo", "{\"token\":\"tk9\",\"expires\":\"1999999999\",\"uid\":\"u9\"}", "onToken");
        assertEquals("success {expires=1999999999, token=tk9}", login.last());
        assertEquals("javascript:onToken({\"code\":1,\"msg\":\"登录成功\"})", script(dialog));
        // The login report reaches the server asynchronously, so the log is polled for a login
        // entry that carries the new token.
        await(() -> server.log.stream().anyMatch(l -> l.contains("\"type\":\"login\"") && l.contains("tk9")));

        // The close button reports cancel to the login listener and dismisses the dialog.
        click(dialog.findViewById(ResourceUtil.getId(activity, "btn_close")));
        assertEquals("cancel", login.last());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payPageCarriesTheOrderAndReportsTheResult() {
        login();
        RecordingListener pay = new RecordingListener();
        WkSdk.setPayListener(pay);
        // The request is built with CreateReq's chained setters; commit() turns it into the
        // request passed to pay.
        WkSdk.pay(activity, new WkPayRequest.CreateReq().setCpOrderId("o1").setGoodsId("g1").setGoodsName("gem")
                .setMoney("6").setServerId("s1").setRoleId("r1").setCpCustom("x").commit());
        NavWebDialog dialog = WkSdkHelper.payDialog;
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Unlike the square login dialog, the pay dialog takes up the whole screen.
        assertEquals(screen.widthPixels, dialog.getWindow().getDecorView().getWidth());
        assertEquals(screen.heightPixels, dialog.getWindow().getDecorView().getHeight());
        String url = url(dialog);
        // The token comes first; each order field follows behind an ampersand and is checked by
        // contains, so their order is not fixed.
        assertTrue(url, url.startsWith(server.base() + "/m/pay.html?apptoken=tk1&"));
        for (String field : new String[]{"uid=u1", "cporderid=o1", "goodsid=g1", "goodsname=gem", "money=6", "serverid=s1", "roleid=r1", "cpcustom=x"}) {
            assertTrue(field, url.contains("&" + field));
        }

        // A code of 1 reaches the pay listener as success with the page's message; the order
        // amount in data is not part of what the listener gets.
        page(dialog, "resultPayInfo", "{\"code\":1,\"msg\":\"支付成功\",\"data\":{\"orderamount\":\"6.00\"}}", "cb");
        assertEquals("success {msg=支付成功}", pay.last());
    }

    @Test
    public void quitPageClosesAndTellsTheQuitListener() {
        RecordingListener quit = new RecordingListener();
        WkSdk.setQuitListener(quit);
        WkSdk.quit(activity);
        LoginWebDialog dialog = WkSdkHelper.quitDialog;
        assertTrue(url(dialog).startsWith(server.base() + "/m/quit.html"));

        // The quit action closes the dialog and reports to the quit listener exactly once.
        page(dialog, "quit", "{}", "cb");
        assertFalse(dialog.isShowing());
        assertEquals(1, quit.events.size());
        assertEquals("success {msg=退出成功}", quit.last());
    }

    @Test
    public void realNamePageOpensWhenLoggedInAndReportsItsStatus() {
        RecordingListener fcm = new RecordingListener();
        WkSdk.setFcmListener(fcm);
        // Before login, fcm only shows a toast and opens no dialog.
        WkSdk.fcm(activity);
        assertNull(WkSdkHelper.floatDialog);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        login();
        WkSdk.fcm(activity);
        NavWebDialog dialog = WkSdkHelper.floatDialog;
        assertTrue(url(dialog).startsWith(server.base() + "/m/fcm.html?apptoken=tk1"));
        // Status "1" reports success and "0" reports failure to the fcm listener.
        page(dialog, "setFcmStatus", "{\"status\":\"1\"}", "cb");
        assertEquals("success {msg=实名成功}", fcm.last());
        page(dialog, "setFcmStatus", "{\"status\":\"0\"}", "cb");
        assertEquals("failed {msg=实名失败}", fcm.last());
    }

    @Test
    public void otherBridgeActionsAnswerThePage() {
        login();
        WkSdk.fcm(activity);
        NavWebDialog dialog = WkSdkHelper.floatDialog;

        page(dialog, "toast", "{\"text\":\"你好\"}", "cb");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // setClipboard and getClipboard reply with the clipboard text in data, so the round trip
        // proves the text was stored.
        page(dialog, "setClipboard", "{\"text\":\"abc\"}", "onSet");
        assertEquals("javascript:onSet({\"code\":1,\"data\":{\"text\":\"abc\"},\"msg\":\"成功\"})", script(dialog));
        page(dialog, "getClipboard", "{}", "onGet");
        assertEquals("javascript:onGet({\"code\":1,\"data\":{\"text\":\"abc\"},\"msg\":\"成功\"})", script(dialog));
        // the parameter is decoded once: a plus or percent sign stays as the page wrote it
        page(dialog, "setClipboard", "{\"text\":\"1+1 100%\"}", "onSet");
        assertEquals("javascript:onSet({\"code\":1,\"data\":{\"text\":\"1+1 100%\"},\"msg\":\"成功\"})", script(dialog));

        page(dialog, "setScreenShot", "{}", "onShot");
        assertEquals("javascript:onShot({\"code\":1,\"msg\":\"截屏成功\"})", script(dialog));

        page(dialog, "refreshView", "{}", "cb");
        // refreshView reloads the WebView rather than loading a new URL.
        assertEquals(1, shadowOf(dialog.webView).getReloadInvocations());

        // setFloatMenu with enable "1" creates WkSdkHelper.floatMenuView, and "0" sets it back to
        // null.
        page(dialog, "setFloatMenu", "{\"enable\":\"1\"}", "cb");
        assertTrue(WkSdkHelper.floatMenuView != null);
        page(dialog, "setFloatMenu", "{\"enable\":\"0\"}", "cb");
        assertNull(WkSdkHelper.floatMenuView);

        // closeView dismisses the dialog and also runs window.close() in the page.
        page(dialog, "closeView", "{}", "cb");
        assertFalse(dialog.isShowing());
        assertEquals("javascript:window.close();", script(dialog));

        WkSdk.fcm(activity);
        // openCustomView while the user centre is open leaves the fcm page loaded.
        page(WkSdkHelper.floatDialog, "openCustomView", "{\"url\":\"" + server.base() + "/m/custom.html\"}", "cb");
        // one dialog serves the user centre and custom pages, so the open one stays
        assertTrue(url(WkSdkHelper.floatDialog).startsWith(server.base() + "/m/fcm.html"));
        page(WkSdkHelper.floatDialog, "closeView", "{}", "cb");
        // Once the dialog is closed, showCustomDialog loads the custom URL into the same
        // floatDialog.
        WkSdkHelper.showCustomDialog(server.base() + "/m/custom.html");
        assertEquals(server.base() + "/m/custom.html", url(WkSdkHelper.floatDialog));
    }

    @Test
    public void pageFileChooserResultComesBackThroughOnActivityResult() {
        login();
        WkSdk.fcm(activity);
        WebView webView = WkSdkHelper.floatDialog.webView;
        // A one-slot array gives the lambda somewhere to put the chosen URIs, since a lambda can
        // only capture effectively final locals.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        });
        // The chooser starts an activity for result from the host activity; sending that same
        // request code back through WkSdk.onActivityResult hands the picked URI to the page's
        // callback.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        WkSdk.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), chosen[0][0]);
    }

    /** A finger at the screen point (rawX, rawY), on the ball wherever its window stands. */
    private static void touch(View ball, int action, float rawX, float rawY) {
        // The raw coordinates act as the finger's screen position, and setLocation puts the local
        // point inside the ball so the view takes the event wherever its window stands.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.setLocation(1, 1);
        ball.dispatchTouchEvent(event);
    }

    /** A tap, or a long press when held past the long-press time. */
    private static void press(View ball, long heldMillis) throws Exception {
        SdkTestSupport.unthrottle();
        touch(ball, MotionEvent.ACTION_DOWN, 300, 200);
        // Held for 1000 ms the press passes the long-press time; held for 0 ms it is a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
        touch(ball, MotionEvent.ACTION_UP, 300, 200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatMenuSnapsLocksAndOpensCustomerService() throws Exception {
        WkSdkHelper.toggleFloatMenu(true);
        FloatMenuView menu = WkSdkHelper.floatMenuView;
        // toggleFloatMenu adds the ball as its own window, so the newest view in the WindowManager
        // is the ball's root.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View root = windows.get(windows.size() - 1);
        ImageButton btn = root.findViewById(ResourceUtil.getId(activity, "btn"));
        assertEquals(View.VISIBLE, btn.getVisibility());

        // dragged from the right edge to near the top-left corner, nearer the left side than the top;
        // the ball moves with the finger, so the release is on it, and its click is rejected
        touch(btn, MotionEvent.ACTION_DOWN, 300, 200);
        // The finger ends 20 px from the left edge and 100 px from the top, so the ball snaps to
        // the left side and its window x becomes 0.
        touch(btn, MotionEvent.ACTION_MOVE, 20, 100);
        touch(btn, MotionEvent.ACTION_UP, 20, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((WindowManager.LayoutParams) root.getLayoutParams()).x);
        // A release after a drag opens no dialog, even though it lands on the ball.
        assertNull(WkSdkHelper.floatDialog);
        // a rotation puts it back on the right edge
        WkSdk.onConfigurationChanged(activity.getResources().getConfiguration());
        // A configuration change moves the ball back into the right half of the screen.
        assertTrue(((WindowManager.LayoutParams) root.getLayoutParams()).x > activity.getResources().getDisplayMetrics().widthPixels / 2);

        // A long press locks the ball, and a tap while locked opens nothing.
        press(btn, 1000);
        assertEquals("悬浮球已锁定，长按解锁", ShadowToast.getTextOfLatestToast());
        press(btn, 0);
        assertNull(WkSdkHelper.floatDialog);

        // A second long press unlocks it, after which a tap opens the customer service page in
        // floatDialog.
        press(btn, 1000);
        assertEquals("悬浮球已解锁，长按锁定", ShadowToast.getTextOfLatestToast());
        press(btn, 0);
        assertEquals(server.base() + "/m/service.html?apptoken=", url(WkSdkHelper.floatDialog));
        menu.destroy();
    }
}
