/*
 * Turns URLs loaded by a WebView page into native SDK actions and sends results back into the page
 * as JavaScript calls. handleUrl parses a URL whose scheme starts with "jsbridge". It takes the
 * last path segment as the action name, the query parameter p as a JSON object and c as a
 * JavaScript callback name, and dispatchAction routes them to one private handler. Handlers that
 * reply build a Result with code 1 or 0 and pass it through invokeCallback and evaluateScript,
 * which run the call on the main thread. A static close listener is shared by every instance and
 * is set and cleared around each handleUrl call.
 */
package com.wk.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.entity.Result;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class JsBridge {
    /**
     * Static, so all JsBridge instances share one slot; handleUrl sets it to null at the end of
     * each call, so closeView reaches a listener only during the handleUrl call that registered
     * it.
     */
    private static CloseListener listener;

    public interface CloseListener {
        void onClose();
    }

    /**
     * Treats null, "" and the four-letter text "null" as blank, so a p of "null" takes the same
     * path as no p at all.
     */
    private static boolean isBlank(String content) {
        return TextUtils.isEmpty(content) || "null".equals(content);
    }

    // 编码URL
    private static String encodeUrl(String url) {
        if (!isBlank(url)) {
            try {
                return URLEncoder.encode(new String(url.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 解码URL
    private static String decodeUrl(String url) {
        if (!isBlank(url)) {
            try {
                return URLDecoder.decode(new String(url.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 注册信息
    private static void setRegisterInfo(WebView webView, String p, String c) {
        // A non-empty JSON object is stored, while an empty object or a blank p stores null.
        // Malformed JSON only prints a stack trace and leaves the stored value untouched, and no
        // reply is sent to c.
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    WkSdkHelper.setRegisterInfo(param);
                } else {
                    WkSdkHelper.setRegisterInfo(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            WkSdkHelper.setRegisterInfo(null);
        }
    }

    // 登录信息
    private static void setLoginInfo(WebView webView, String p, String c) {
        // Same rules as setRegisterInfo: non-empty object stored, empty or blank p stored as null,
        // malformed JSON ignored, and c never answered.
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    WkSdkHelper.setLoginInfo(param);
                } else {
                    WkSdkHelper.setLoginInfo(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            WkSdkHelper.setLoginInfo(null);
        }
    }

    // token信息
    private static void setTokenInfo(WebView webView, String p, String c) {
        // Unlike the other setters, this one always answers c. Storing a non-empty object replies
        // success with the login message, clearing (empty object or blank p) replies success with
        // the logout message, and a parse failure replies with code 0.
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    WkSdkHelper.setTokenInfo(param);
                    sendSuccessResult(webView, c, "登录成功", null);
                } else {
                    WkSdkHelper.setTokenInfo(null);
                    sendSuccessResult(webView, c, "退出成功", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendErrorResult(webView, c, "数据解析异常", null);
            }
        } else {
            WkSdkHelper.setTokenInfo(null);
            sendSuccessResult(webView, c, "退出成功", null);
        }
    }

    // 支付结果
    private static void resultPayInfo(WebView webView, String p, String c) {
        // Forwards the parsed object, or null for an empty object or blank p, to
        // WkSdkHelper.handlePayResult; malformed JSON is dropped without calling it at all.
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    WkSdkHelper.handlePayResult(param);
                } else {
                    WkSdkHelper.handlePayResult(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            WkSdkHelper.handlePayResult(null);
        }
    }

    // 实名结果
    private static void setFcmStatus(WebView webView, String p, String c) {
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    // A missing status key leaves the real-name state unreported; any present
                    // value whose string form is not "1", such as "0" or "2", reports 0.
                    if (!param.containsKey("status")) return;
                    String status = param.getString("status");
                    if ("1".equals(status)) {
                        WkSdkHelper.notifyRealNameResult(1);
                    } else {
                        WkSdkHelper.notifyRealNameResult(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 退出游戏
    private static void quit(WebView webView) {
        // Closes first, so window.close() is queued in the page and the listener runs before
        // WkSdkHelper is told about the quit.
        closeView(webView);
        WkSdkHelper.notifyQuit();
    }

    private static void evaluateScript(final WebView webView, final String jsFunc) {
        // evaluateJavascript exists from KitKat (API 19); older versions fall back to loadUrl,
        // which runs a "javascript:" URL, so callers keep that prefix for both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView methods must be called on the main thread. When already there, the script
            // starts at once; otherwise it is posted to the main looper and runs after this method
            // returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The value the script returns is ignored.
                webView.evaluateJavascript(jsFunc, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(jsFunc, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                });
            }
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webView.loadUrl(jsFunc);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(jsFunc);
                    }
                });
            }
        }
    }

    // 回调函数名只允许标识符或以点分隔的标识符
    private static boolean isCallbackName(String c) {
        // Accepts names such as "cb", "$app" or "window.bridge.onResult" and rejects anything with
        // brackets, spaces or quotes, such as "alert(1)", so c can only name a function and cannot
        // carry extra script.
        return c != null && c.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    private static void invokeCallback(WebView webView, String c, String r) {
        // A null or non-matching name ends the call silently, so handlers can pass c along without
        // checking it.
        if (!isCallbackName(c)) return;
        // With c "app.cb" and r {"code":1} this builds javascript:app.cb({"code":1}), so the JSON
        // arrives as an object literal argument.
        String jsFunc = "javascript:" + c + "(" + r + ")";
        evaluateScript(webView, jsFunc);
    }

    // 调用成功
    private static void sendSuccessResult(WebView webView, String c, String msg, Object data) {
        // Code 1 marks success and sendErrorResult uses 0; msg and data travel in the same Result,
        // which fastjson serializes for the callback.
        Result callback = new Result();
        callback.setCode(1);
        callback.setMsg(msg);
        callback.setData(data);
        try {
            invokeCallback(webView, c, JSON.toJSONString(callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 调用失败
    private static void sendErrorResult(WebView webView, String c, String msg, Object data) {
        Result callback = new Result();
        callback.setCode(0);
        callback.setMsg(msg);
        callback.setData(data);
        try {
            invokeCallback(webView, c, JSON.toJSONString(callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 截屏
    private static void takeScreenShot(WebView webView, String c) {
        // No image is captured here; the reply only reflects whether WkSdkHelper.isViewInActivity
        // finds the WebView in an activity.
        boolean picFlag = WkSdkHelper.isViewInActivity(webView);
        if (picFlag) {
            sendSuccessResult(webView, c, "截屏成功", null);
        } else {
            sendErrorResult(webView, c, "截屏失败", null);
        }
    }

    // 悬浮球
    private static void setFloatMenu(String p) {
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    // A missing enable key changes nothing; "1" turns the menu on and any other
                    // value turns it off.
                    if (!param.containsKey("enable")) return;
                    String status = param.getString("enable");
                    if ("1".equals(status)) {
                        WkSdkHelper.toggleFloatMenu(true);
                    } else {
                        WkSdkHelper.toggleFloatMenu(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 刷新
    private static void refreshView(WebView webView) {
        webView.reload();
    }

    // 自定义webview
    private static void openCustomView(String p, String c) {
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    // Without a url key nothing opens; the url string goes to
                    // WkSdkHelper.showCustomDialog as given.
                    if (!param.containsKey("url")) return;
                    String url = param.getString("url");
                    WkSdkHelper.showCustomDialog(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 关闭
    private static void closeView(WebView webView) {
        // Runs window.close() in the page, posted when off the main thread. The listener is then
        // called at once on the calling thread, so it may run before the script has finished.
        evaluateScript(webView, "javascript:window.close();");
        if (listener != null) {
            listener.onClose();
        }
    }

    // 气泡
    private static void showToast(Context context, String p) {
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    // A missing text key shows nothing.
                    if (!param.containsKey("text")) return;
                    String text = param.getString("text");
                    DeviceInfo.showToast(context, text);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 设置剪贴板
    private static void setClipboard(Context context, WebView webView, String p, String c) {
        if (!isBlank(p)) {
            try {
                JSONObject param = JSON.parseObject(p);
                if (!param.isEmpty()) {
                    if (!param.containsKey("text")) return;
                    String text = param.getString("text");
                    // The system service is android.content.ClipboardManager, which extends this
                    // android.text class, so the cast holds; the broad catch below also turns a
                    // failed lookup into an error reply.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                    // Success is judged by hasText after writing, and the reply echoes the written
                    // text under data.text.
                    if (cmb.hasText()) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("text", text);
                        sendSuccessResult(webView, c, "成功", data);
                    } else {
                        sendErrorResult(webView, c, "失败", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendErrorResult(webView, c, "失败", null);
            }
        }
    }

    // 读取剪贴板
    private static void readClipboard(Context context, WebView webView, String c) {
        // There is no local try here, so a failure propagates to the catch in handleUrl and no
        // reply reaches c.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb.hasText()) {
            // String.valueOf turns the CharSequence, which may carry styling, into plain text.
            String text = String.valueOf(cmb.getText());
            Map<String, Object> data = new HashMap<>();
            data.put("text", text);
            sendSuccessResult(webView, c, "成功", data);
        } else {
            sendErrorResult(webView, c, "失败", null);
        }
    }

    private static void dispatchAction(Context context, WebView webView, String host, String path, String p, String c) {
        // Only the last path segment picks the handler, and names are case-sensitive; host plays
        // no part. An unknown action does nothing and sends no reply, and actions without a reply
        // path leave c unanswered.
        switch (path) {
            case "resultPayInfo":
                resultPayInfo(webView, p, c);
                break;
            case "quit":
                quit(webView);
                break;
            case "setFcmStatus":
                setFcmStatus(webView, p, c);
                break;
            case "setScreenShot":
                takeScreenShot(webView, c);
                break;
            case "setFloatMenu":
                setFloatMenu(p);
                break;
            case "openCustomView":
                openCustomView(p, c);
                break;
            case "refreshView":
                refreshView(webView);
                break;
            case "closeView":
                closeView(webView);
                break;
            case "toast":
                showToast(context, p);
                break;
            case "setClipboard":
                setClipboard(context, webView, p, c);
                break;
            case "getClipboard":
                readClipboard(context, webView, c);
                break;
            case "setLoginInfo":
                setLoginInfo(webView, p, c);
                break;
            case "setRegisterInfo":
                setRegisterInfo(webView, p, c);
                break;
            case "setTokenInfo":
                setTokenInfo(webView, p, c);
                break;
            default:
                break;
        }
    }

    /**
     * An instance method that writes the static slot, so it affects every instance until handleUrl
     * clears it.
     */
    public void setCloseListener(CloseListener closeListener) {
        listener = closeListener;
    }

    public void handleUrl(Context context, WebView webView, String url, CloseListener closeListener) {
        // A null closeListener keeps any listener set earlier through setCloseListener, but only
        // for this one call.
        if (closeListener != null) setCloseListener(closeListener);
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getLastPathSegment();
            String p = uri.getQueryParameter("p");
            String c = uri.getQueryParameter("c");

            // Any scheme beginning with jsbridge qualifies. A null scheme, or a URL with no path
            // segments (switch on null), throws inside this try and is only printed.
            if (scheme.startsWith("jsbridge")) {
                dispatchAction(context, webView, host, path, p, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every call, whether it succeeded or failed, so a listener passed in never
        // outlives this call.
        listener = null;
    }
}
