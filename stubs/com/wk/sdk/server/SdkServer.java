package com.wk.sdk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the SDK's server (a game's server, which can't be had here), on okhttp's
 * MockWebServer at 127.0.0.1. It answers from what each request carries: init (refuses an empty
 * appid; its config points every URL back at this server), logout, role report, the update APK,
 * the web pages and the WebSocket's replies to init, login and logout. The pay page answers
 * unpaid unless a test's own call to {@link #markPaid()} makes it paid. Every request and socket
 * message is recorded in {@link #log}.
 */
public class SdkServer extends Dispatcher {

    public static final String INIT_PATH = "/m/sdk/api/v2/init/";

    public final List<String> log = new CopyOnWriteArrayList<>();
    /** The newest app version this server offers; empty offers none. */
    public volatile String newestVersion = "";
    public volatile int forceUpdate;
    public volatile int noticeStatus;
    public volatile int floatMenuStatus = 1;
    public volatile int webSocketStatus = 1;

    private final MockWebServer server = new MockWebServer();
    private final byte[] apk = new byte[64 * 1024];
    private volatile boolean paid;

    /** Starts on a free port and returns the base address to point HttpClient's setting at. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return base();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void markPaid() {
        paid = true;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> form = formOf(request);
        log.add(request.getMethod() + " " + path + (form.isEmpty() ? "" : " " + form));
        switch (path) {
            case INIT_PATH:
                return init(form);
            case "/m/sdk/api/v2/logout/":
                return isEmpty(request.getRequestUrl().queryParameter("apptoken"))
                        ? json(0, "未登录", null) : json(1, "注销成功", null);
            case "/m/sdk/api/v2/role/":
                for (String field : new String[]{"uid", "roleid", "rolename", "rolelevel", "serverid"}) {
                    if (isEmpty(form.get(field))) {
                        return json(0, field + "不能为空", null);
                    }
                }
                return json(1, "上报成功", null);
            case "/download/game.apk":
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody(new Buffer().write(apk));
            case "/ws":
                return new MockResponse().withWebSocketUpgrade(new SocketReplies());
            case "/m/pay.html":
                return page("支付", paid ? "已支付" : "未支付");
            default:
                return path.endsWith(".html") ? page(path.substring(path.lastIndexOf('/') + 1), "")
                        : new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse init(Map<String, String> form) {
        if (isEmpty(form.get("appid"))) {
            return json(0, "appid不能为空", null);
        }
        String base = base();
        JSONObject data = new JSONObject();
        data.put("loginUrl", base + "/m/login.html");
        data.put("quitUrl", base + "/m/quit.html");
        data.put("logoutUrl", base + "/m/sdk/api/v2/logout/");
        data.put("payUrl", base + "/m/pay.html");
        data.put("reportDataUrl", base + "/m/sdk/api/v2/role/");
        data.put("floatMenuConfig", Map.of("displayStatus", floatMenuStatus, "menuUrl", base + "/m/service.html"));
        data.put("noticeConfig", Map.of("displayStatus", noticeStatus, "noticeUrl", base + "/m/notice.html"));
        boolean newer = !isEmpty(newestVersion) && compare(form.get("app_version"), newestVersion) < 0;
        data.put("updateConfig", Map.of("status", newer ? 1 : 0, "version", newestVersion, "force", forceUpdate,
                "remark", newer ? "新版本 " + newestVersion : "", "downloadUrl", base + "/download/game.apk"));
        data.put("fcmConfig", Map.of("fcmUrl", base + "/m/fcm.html"));
        data.put("webSocketConfig", Map.of("status", webSocketStatus, "webSocketUrl", "ws://127.0.0.1:" + server.getPort() + "/ws"));
        return json(1, "初始化成功", data);
    }

    private class SocketReplies extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            log.add("ws open");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            log.add("ws " + text);
            JSONObject message = JSON.parseObject(text);
            JSONObject reply = new JSONObject();
            reply.put("code", 1);
            reply.put("type", message.getString("type"));
            reply.put("msg", "ok");
            webSocket.send(reply.toJSONString());
        }

        /** The client's close is answered, as a WebSocket server does. */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            log.add("ws close");
            webSocket.close(code, reason);
        }
    }

    private static MockResponse json(int code, String msg, Object data) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toJSONString());
    }

    private static MockResponse page(String title, String text) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + title + "</title></head><body>" + text + "</body></html>");
    }

    private static Map<String, String> formOf(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        String body = request.getBody().readString(StandardCharsets.UTF_8);
        if (!"POST".equals(request.getMethod()) || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Dotted versions compared part by part as numbers. */
    private static int compare(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
