/*
 * Exercises WkSdk end to end against SdkServer, which logs every HTTP request and WebSocket event
 * as a line in server.log. ServerRule resets the SDK's static state and points HttpClient at the
 * server before each test. setUp then runs the application hook and builds an Activity. The public
 * calls first check for init, then for a login, then for each required request field, and report
 * the first failure through the matching listener. After init, a WebSocket session reports init,
 * login and logout. Media tracking takes its platform from META-INF/wkconfig.json inside the app's
 * APK.
 */
package com.wk.sdk.core;

import static com.wk.sdk.SdkTestSupport.await;
import static com.wk.sdk.SdkTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.wk.sdk.SdkTestSupport;
import com.wk.sdk.SdkTestSupport.RecordingListener;
import com.wk.sdk.entity.WkPayRequest;
import com.wk.sdk.entity.WkReportDataRequest;
import com.wk.sdk.server.SdkServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WkSdkTest {

    @Rule
    public final SdkTestSupport.ServerRule rule = new SdkTestSupport.ServerRule();
    /**
     * Declared after rule, so the rule's server already exists here. The rule's before() starts it
     * ahead of each test.
     */
    private final SdkServer server = rule.server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Makes the same call as GameApplication.onCreate, before the Activity is built.
        WkSdk.setApplicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RecordingListener init(String appid) {
        return SdkTestSupport.init(activity, appid);
    }

    @Test
    public void initReportStoresTheConfigAndOpensTheWebSocket() throws Exception {
        RecordingListener listener = init("1001");

        // The init POST is the first logged request and carries the appid as a form field.
        assertEquals("success {msg=初始化成功}", listener.last());
        assertTrue(server.log.get(0).startsWith("POST " + SdkServer.INIT_PATH));
        assertTrue(server.log.get(0).contains("appid=1001"));
        // The login and pay page URLs stored after init are based at the server's address.
        assertEquals(server.base() + "/m/login.html", WkSdkHelper.sdkPrefs.getLoginUrl());
        assertEquals(server.base() + "/m/pay.html", WkSdkHelper.sdkPrefs.getPayUrl());
        // The WebSocket's init message is sent asynchronously, so await keeps pumping the main
        // looper until it appears in the log.
        await(() -> server.log.stream().anyMatch(l -> l.startsWith("ws ") && l.contains("\"type\":\"init\"")));

        // the game's onDestroy closes the socket, and no reconnect reopens it
        WkSdk.onDestroy(activity);
        await(() -> server.log.contains("ws close"));
        // For about one second of real time, each pass advances the looper by six seconds, so any
        // posted reconnect would fire. A second "ws open" would then fail the count.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Thread.sleep(20);
        }
        assertEquals(1, server.log.stream().filter("ws open"::equals).count());
    }

    @Test
    public void refusedOrUnreachableInitReachesTheInitListener() throws Exception {
        // An empty appid is refused through the init listener. Once the server is stopped, init
        // reports the network failure message instead.
        assertEquals("failed {msg=appid不能为空}", init("").last());

        server.stop();
        RecordingListener listener = init("1001");
        assertEquals("failed {msg=网络连接失败，请稍后重试！}", listener.last());
    }

    @Test
    public void tokenAndLoginStatusFollowSetTokenInfo() {
        RecordingListener status = new RecordingListener();
        // Before init, checkLogin fails with the message asking for init first.
        WkSdk.checkLogin(status);
        assertEquals("failed {msg=请先完成初始化，再进行操作！}", status.last());

        init("1001");
        RecordingListener token = new RecordingListener();
        WkSdk.getTokenInfo(token);
        WkSdk.checkLogin(status);
        // After init but before setTokenInfo, both getTokenInfo and checkLogin report not logged
        // in.
        assertEquals("failed {msg=未登录}", token.last());
        assertEquals("failed {msg=未登录}", status.last());

        RecordingListener login = new RecordingListener();
        WkSdk.setLoginListener(login);
        // setTokenInfo notifies the login listener with the token map, whose entries begin with
        // expires.
        login();
        assertTrue(login.last().startsWith("success {expires="));
        WkSdk.getTokenInfo(token);
        WkSdk.checkLogin(status);
        assertTrue(token.last().contains("token=tk1"));
        assertEquals("success {msg=已经登录}", status.last());

        // the WebSocket session carries the login, then the logout
        await(() -> server.log.stream().anyMatch(l -> l.contains("\"type\":\"login\"") && l.contains("tk1")));
        RecordingListener logout = new RecordingListener();
        WkSdk.setLogoutListener(logout);
        // A null token info takes the logout path. The socket sends a logout message carrying the
        // old token, the logout listener gets success, the stored token becomes "" and checkLogin
        // reports not logged in again.
        WkSdkHelper.setTokenInfo(null);
        await(() -> server.log.stream().anyMatch(l -> l.contains("\"type\":\"logout\"") && l.contains("tk1")));
        WkSdk.checkLogin(status);
        assertEquals("success {msg=注销成功}", logout.last());
        assertEquals("", WkSdkHelper.sdkPrefs.getToken());
        assertEquals("failed {msg=未登录}", status.last());
    }

    @Test
    public void logoutClearsTheTokenOnceTheServerConfirms() {
        RecordingListener logout = new RecordingListener();
        WkSdk.setLogoutListener(logout);
        // Before init, logout fails at once through the logout listener. After a login it calls
        // the server's logout endpoint, and the token is cleared only when that call answers, so
        // the test waits for a second event.
        WkSdk.logout();
        assertEquals("failed {msg=请先完成初始化，再进行操作！}", logout.last());

        init("1001");
        login();
        WkSdk.logout();
        await(() -> logout.events.size() == 2);
        assertEquals("success {msg=注销成功}", logout.last());
        assertEquals("", WkSdkHelper.sdkPrefs.getToken());
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("GET /m/sdk/api/v2/logout/")));
        // the uid went with the token: pay needs a login again
        RecordingListener pay = new RecordingListener();
        WkSdk.setPayListener(pay);
        WkSdk.pay(activity, new WkPayRequest.CreateReq().setCpOrderId("o1").setGoodsName("gem").setMoney("6").setServerId("s1").commit());
        assertEquals("failed {msg=未登录}", pay.last());
    }

    @Test
    public void roleReportChecksTheRequestThenPostsIt() {
        RecordingListener listener = new RecordingListener();
        WkReportDataRequest request = new WkReportDataRequest.CreateReq().setRoleId("r1").setRoleName("hero")
                .setRoleLevel("9").setServerId("s1").commit();
        // The report goes through setReportDataListener, which checks init, then login. It then
        // checks roleId, roleName, roleLevel and serverId in that order and names the first empty
        // one.
        WkSdk.setReportDataListener(request, listener);
        assertEquals("failed {msg=请先完成初始化，再进行操作！}", listener.last());

        init("1001");
        WkSdk.setReportDataListener(request, listener);
        assertEquals("failed {msg=未登录}", listener.last());

        login();
        // Each row empties one field, and its last element is the expected message.
        String[][] empties = {{"", "hero", "9", "s1", "游戏角色ID不能为空"}, {"r1", "", "9", "s1", "游戏角色名称不能为空"},
                {"r1", "hero", "", "s1", "游戏角色等级不能为空"}, {"r1", "hero", "9", "", "游戏区服ID不能为空"}};
        for (String[] e : empties) {
            WkSdk.setReportDataListener(new WkReportDataRequest.CreateReq().setRoleId(e[0]).setRoleName(e[1])
                    .setRoleLevel(e[2]).setServerId(e[3]).commit(), listener);
            assertEquals("failed {msg=" + e[4] + "}", listener.last());
        }

        WkSdk.setReportDataListener(request, listener);
        // The valid report is posted to the role endpoint with uid u1 from the login plus the four
        // fields, and its success arrives asynchronously.
        await(() -> listener.last().startsWith("success"));
        assertEquals("success {msg=上报成功}", listener.last());
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("POST /m/sdk/api/v2/role/") && l.contains("uid=u1")
                && l.contains("roleid=r1") && l.contains("rolename=hero") && l.contains("rolelevel=9") && l.contains("serverid=s1")));
    }

    @Test
    public void payChecksTheRequestFirst() {
        server.webSocketStatus = 0;
        RecordingListener listener = new RecordingListener();
        WkSdk.setPayListener(listener);
        WkPayRequest request = new WkPayRequest.CreateReq().setCpOrderId("o1").setGoodsName("gem").setMoney("6")
                .setServerId("s1").commit();
        WkSdk.pay(activity, request);
        assertEquals("failed {msg=请先完成初始化，再进行操作！}", listener.last());

        init("1001");
        WkSdk.pay(activity, request);
        assertEquals("failed {msg=未登录}", listener.last());

        login();
        // Pay checks its fields in the same way: order id, goods name, money, then server id.
        String[][] empties = {{"", "gem", "6", "s1", "开发商订单ID不能为空"}, {"o1", "", "6", "s1", "商品名称不能为空"},
                {"o1", "gem", "", "s1", "充值金额不能为空"}, {"o1", "gem", "6", "", "游戏区服ID不能为空"}};
        for (String[] e : empties) {
            WkSdk.pay(activity, new WkPayRequest.CreateReq().setCpOrderId(e[0]).setGoodsName(e[1]).setMoney(e[2])
                    .setServerId(e[3]).commit());
            assertEquals("failed {msg=" + e[4] + "}", listener.last());
        }

        WkSdk.pay(activity, request);
        // A valid request opens the SDK's pay dialog, and onDestroy then releases it, leaving
        // payDialog null.
        assertTrue(WkSdkHelper.payDialog.isShowing());
        // the game's onDestroy releases the SDK's dialogs
        WkSdk.onDestroy(activity);
        assertNull(WkSdkHelper.payDialog);
    }

    @Test
    public void payResultReachesThePayListener() {
        RecordingListener listener = new RecordingListener();
        WkSdk.setPayListener(listener);

        // Code 1 gives success and code 0 failure, each passing msg along. A result with no code
        // fails with the parse-error message.
        WkSdkHelper.handlePayResult(JSON.parseObject("{\"code\":1,\"msg\":\"支付成功\",\"data\":{\"orderamount\":\"12.99\"}}"));
        assertEquals("success {msg=支付成功}", listener.last());
        WkSdkHelper.handlePayResult(JSON.parseObject("{\"code\":0,\"msg\":\"支付失败\"}"));
        assertEquals("failed {msg=支付失败}", listener.last());
        WkSdkHelper.handlePayResult(JSON.parseObject("{\"msg\":\"x\"}"));
        assertEquals("failed {msg=数据解析异常，请联系客服}", listener.last());
    }

    /** An APK holding only META-INF/wkconfig.json, set as the app's APK. */
    private void apkWithConfig(String json) throws Exception {
        // Only the wkconfig.json entry is written. sourceDir points the application at this file,
        // so the SDK reads its config from it.
        File apk = File.createTempFile("wkconfig", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/wkconfig.json"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();
    }

    /** Activate, register, login, pay, quit and the resume/pause hooks, as the SDK reaches them. */
    private void trackEverything() {
        // Fires each tracked event once, in order: application and activity creation, init report,
        // a phone registration, a login, a paid order of 12.99, quit, then resume and pause.
        WkSdk.setApplicationOnCreate(app);
        WkSdk.onCreate(activity);
        WkSdkHelper.reportInit(null);
        WkSdkHelper.setRegisterInfo(JSON.parseObject("{\"code\":1,\"data\":{\"accountType\":\"phone\"}}"));
        WkSdkHelper.setLoginInfo(JSON.parseObject("{\"code\":1}"));
        WkSdkHelper.handlePayResult(JSON.parseObject("{\"code\":1,\"data\":{\"orderamount\":\"12.99\"}}"));
        WkSdkHelper.notifyQuit();
        WkSdk.onResume(activity);
        WkSdk.onPause(activity);
    }

    @Test
    public void mediaTrackingFromTheApksConfigReachesTheNamedPlatform() throws Exception {
        // the shipped wkconfig.json names toutiao
        trackEverything();
        // The amount 12.99 reaches toutiao's purchase event as 12, tencent's as 1200 and
        // kuaishou's as 12.0, so the fraction is dropped.
        assertEquals(List.of("setEncryptAndCompress true", "init 200001 wk"), AppLog.calls);
        assertEquals(List.of("onEventRegister phone true", "onEventLogin  true", "onEventPurchase x1 12 ¥ true"), GameReportHelper.calls);

        // Each new APK config switches the platform for the next run. Tencent takes appid 300 and
        // channel c, and kuaishou takes appid 400 and appname g.
        apkWithConfig("{\"cid\":\"7\",\"mediaTrackConfig\":{\"enable\":1,\"platform\":\"tencent\",\"appid\":\"300\",\"appkey\":\"k\",\"channel\":\"c\"}}");
        trackEverything();
        assertEquals(List.of("setPrivateController canUsePhoneState=false", "init 300 CHANNEL_TENCENT c", "logAction START_APP"), GDTAction.calls);
        assertEquals(List.of("onRegister phone true", "onLogin username true", "onPurchase 元宝 x1 1200 CNY true"), ActionUtils.calls);

        apkWithConfig("{\"cid\":\"7\",\"mediaTrackConfig\":{\"enable\":1,\"platform\":\"kuaishou\",\"appid\":\"400\",\"appname\":\"g\",\"channel\":\"c\"}}");
        trackEverything();
        // Kuaishou logs page resume and pause with the Activity's simple class name, around the
        // register, active and pay events.
        assertEquals(List.of("init 400 g c", "onPageResume Activity", "onRegister", "onAppActive", "onPay 12.0", "onPagePause Activity"), TurboAgent.calls);

        // without a cid the channel is 100000, which tracks nothing
        SdkTestSupport.reset();
        // The reset before it clears what the earlier configs left in static state, so this
        // cid-less config is read from scratch.
        apkWithConfig("{\"mediaTrackConfig\":{\"enable\":1,\"platform\":\"kuaishou\",\"appid\":\"400\",\"channel\":\"c\"}}");
        trackEverything();
        assertEquals(List.of(), TurboAgent.calls);
    }
}
