/*
 * Wraps one shared OkHttpClient with 30-second connect and read timeouts, behind a lazily created
 * singleton. GET, form POST and download all build their request through newRequest, which applies
 * the optional base-address override and the user agent, then enqueue it on okhttp's threads.
 * Non-2xx responses become IOException failures carrying the status code. For downloads even an
 * unparseable URL is reported through the callback, while request and requestWithParams let that
 * exception reach their caller.
 */
package com.wk.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP calls on okhttp; every callback runs on the main thread.
 */
public class HttpClient {

    /**
     * System property with a base address (scheme://host:port) that every request is sent to
     * instead of the one in its URL; unset, requests go where the code says.
     */
    public static final String BASE_URL_PROPERTY = "wk.sdk.baseUrl";

    /**
     * Guarded by the synchronized getInstance.
     */
    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Every callback is posted through this main-looper handler, so callers may touch views inside
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty means no User-Agent header is set, which leaves okhttp's default in place.
     */
    private String userAgent = "";

    public interface HttpCallback {
        void onFailure(Exception e);

        void onResponse(String json);
    }

    public interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFailure(Exception e);
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void setUserAgent(String userAgent) {
        // Null is stored as empty, which turns the header off.
        this.userAgent = userAgent == null ? "" : userAgent;
    }

    public static void request(String url, HttpCallback callback) {
        // A URL okhttp cannot parse throws here, on the caller's thread, instead of reaching the
        // callback.
        getInstance().call(getInstance().newRequest(url).get().build(), callback);
    }

    /**
     * Posts the params as a form; a null value goes as an empty one.
     */
    public static void requestWithParams(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Fields are added in the map's iteration order.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        getInstance().call(getInstance().newRequest(url).post(form.build()).build(), callback);
    }

    /**
     * Saves the body as dirPath/fileName, telling the progress in percent as it goes.
     */
    public static void download(String url, final String dirPath, final String fileName, final DownloadCallback callback) {
        final HttpClient http = getInstance();
        Request request;
        // Building the request is guarded so that a URL okhttp cannot parse still ends in
        // onFailure on the main thread.
        try {
            request = http.newRequest(url).get().build();
        } catch (Exception e) {
            http.mainHandler.post(() -> callback.onFailure(e));
            return;
        }
        http.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                http.mainHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body ends in onFailure with the code, for
                    // example "HTTP 404", before anything is written.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(dirPath);
                    // The mkdirs result is ignored; a directory that cannot be made shows up as
                    // the FileOutputStream failing.
                    dir.mkdirs();
                    // An existing file with the same name is overwritten.
                    final File file = new File(dir, fileName);
                    // This is -1 when the server sends no length; progress then stays 0 until the
                    // final 100.
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Integer percent: 8192 of 40960 bytes gives 20. Only changes are
                            // posted, so there is at most one post per percent value rather than
                            // one per buffer.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                final int p = progress;
                                http.mainHandler.post(() -> callback.onProgress(p));
                            }
                        }
                    }
                    // Makes sure the caller sees 100 before success, including when the length was
                    // unknown.
                    if (lastProgress != 100) {
                        http.mainHandler.post(() -> callback.onProgress(100));
                    }
                    // Posted after the inner try has closed both streams, so the file is fully
                    // written.
                    http.mainHandler.post(() -> callback.onSuccess(file));
                } catch (Exception e) {
                    // Catches any exception, including a write failure partway through, and
                    // reports it on the main thread.
                    http.mainHandler.post(() -> callback.onFailure(e));
                }
            }
        });
    }

    private Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(redirect(url));
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        return builder;
    }

    private static String redirect(String url) {
        // Read again on every request, so setting the property takes effect from the next call.
        String base = System.getProperty(BASE_URL_PROPERTY);
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl baseUrl = TextUtils.isEmpty(base) ? null : HttpUrl.parse(base);
        // If the URL cannot be parsed, or the base is unset or cannot be parsed, the URL is used
        // unchanged.
        if (target == null || baseUrl == null) {
            return url;
        }
        // Only scheme, host and port are swapped: a request for /a?b=1 on any host keeps /a?b=1
        // but takes the base's scheme, host and port.
        return target.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build().toString();
    }

    private void call(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body on okhttp's thread, so only the finished
                    // string crosses to the main thread.
                    final String json = body.string();
                    mainHandler.post(() -> callback.onResponse(json));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(e));
                }
            }
        });
    }
}
