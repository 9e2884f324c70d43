/*
 * Keeps a single WebSocket connection through OkHttp and reopens it with a growing delay. Every
 * field is static, so the instance from getInstance is only a handle for chained setup.
 * setUserAgent and buildClient must run before open, because connect reads userAgent and uses
 * client on a worker thread. open stores the URL and callback and calls connect, which closes a
 * connected socket and starts a new one. The listener updates connected, calls scheduleReconnect
 * on close, failure or a refused handshake, and forwards events to the SocketCallback on the main
 * thread.
 */
package com.wk.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps one WebSocket in static fields, re-opening it when the server closes it, on failure or on a
 * refused handshake.
 */
public class WebSocketManager {
    private static WebSocketManager instance;
    private static OkHttpClient client;
    private static volatile WebSocket socket;
    private static SocketCallback listener;
    private static Request request;
    private static final int RECONNECT_DELAY_MS = 5000;
    private static final long MAX_RECONNECT_DELAY_MS = 600000;
    /**
     * Multiplier for the reconnect delay. Each scheduleReconnect raises it by one, and it returns
     * to 1 only when connect or disconnect closes a connected socket, not when a new socket opens.
     */
    private static int reconnectAttempts = 1;
    /**
     * Set true only by onOpen on a 101 response; send, disconnect and a pending reconnect all read
     * it.
     */
    private static volatile boolean connected= false;
    private static Object lock = new Object();
    private static String userAgent = "";
    private static String url = "";

    private void connect(){
        // The request is rebuilt from the current url and userAgent on every call, so a reconnect
        // picks up values changed since the last open.
        request = new Request.Builder().url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent)
                .build();
        if(socket != null && connected){
            socket.close(1000,"normal close");
            socket = null;
            connected = false;
            reconnectAttempts = 1;
        }

        // If client is still null because buildClient was not called, the exception is caught and
        // only printed, and no reconnect is scheduled.
        new Thread(){
            @Override
            public void run() {
                try {
                    socket = client.newWebSocket(request, new WebSocketListener() {
                        @Override
                        public void onClosed(WebSocket webSocket, int code, String reason) {
                            super.onClosed(webSocket, code, reason);
                            // A socket closed by disconnect or by connect's reopen is no longer the
                            // current one and is not reopened.
                            if (webSocket == socket) {
                                connected = false;
                                scheduleReconnect();
                            }

                            if (listener != null) {
                                // OkHttp delivers these events on its own thread, so each one is
                                // reposted to the main looper; the SocketCallback always runs on
                                // the main thread.
                                if(Looper.myLooper() != Looper.getMainLooper()){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onClosed(webSocket);
                                        }
                                    });
                                }else {
                                    listener.onClosed(webSocket);
                                }
                            }
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);
                            // The failure path does not compare webSocket with socket, so any
                            // failing socket clears connected and schedules a reconnect.
                            connected = false;
                            scheduleReconnect();

                            if (listener != null) {
                                if(Looper.myLooper() != Looper.getMainLooper()){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onFailure(webSocket);
                                        }
                                    });
                                }else {
                                    listener.onFailure(webSocket);
                                }
                            }
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            super.onMessage(webSocket, text);
                            if (listener != null) {
                                if(Looper.myLooper() != Looper.getMainLooper()){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onMessage(webSocket, text);
                                        }
                                    });
                                }else {
                                    listener.onMessage(webSocket, text);
                                }
                            }
                        }

                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            super.onOpen(webSocket, response);
                            // 101 Switching Protocols is the status of an accepted WebSocket
                            // handshake. Any other code leaves connected false and schedules a
                            // reconnect without telling the listener.
                            connected = response.code() == 101;
                            if(!connected){
                                scheduleReconnect();
                            }else{
                                if (listener != null) {
                                    if(Looper.myLooper() != Looper.getMainLooper()){
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onOpen(webSocket);
                                            }
                                        });
                                    }else {
                                        listener.onOpen(webSocket);
                                    }
                                }
                            }
                        }
                    });
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    public static WebSocketManager getInstance(){
        if(instance == null){
            synchronized (lock) {
                if(instance == null) instance = new WebSocketManager();
            }
        }

        return instance;
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so no client certificate is offered; trust comes from the
            // platform managers. Any setup failure is rethrown unchecked.
            sslContext.init(null, createTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 使用系统默认的证书校验
    private static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both branches compute the delay on the main thread, so reconnectAttempts changes only there.
     * new Handler() binds to the looper of the thread it runs on, which is the main one in both
     * branches.
     */
    private void scheduleReconnect() {
        if(Looper.myLooper() != Looper.getMainLooper()){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // attempt 1 waits 5 s and attempt 3 waits 15 s. From attempt 120 on, every
                    // wait is the 600000 ms cap.
                    long delay = reconnectAttempts * RECONNECT_DELAY_MS; // 重连延迟时间，每次重连增加5秒，最多10分钟
                    reconnectAttempts++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // connected is read when the timer fires, so a socket that opened in
                            // the meantime is not replaced.
                            if(!connected)
                                connect();
                        }
                    }, delay <= MAX_RECONNECT_DELAY_MS ? delay : MAX_RECONNECT_DELAY_MS);
                }
            });
        }else {
            long delay = reconnectAttempts * RECONNECT_DELAY_MS; // 重连延迟时间，每次重连增加5秒，最多10分钟
            reconnectAttempts++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!connected)
                    connect();
                }
            }, delay <= MAX_RECONNECT_DELAY_MS ? delay : MAX_RECONNECT_DELAY_MS);
        }
    }

    public void send(String message){
        // Messages are dropped without notice when no socket is connected or the text is null or
        // empty; the boolean from socket.send is ignored.
        if(socket != null && connected && !TextUtils.isEmpty(message)){
            socket.send(message);
        }
    }

    public void open(String url,SocketCallback callback){
        // Though written through this, url and listener are static, so a later open changes the
        // callback used by every socket's events.
        this.url = url;
        this.listener = callback;

        connect();
    }

    public WebSocketManager setUserAgent(String agent){
        userAgent = agent;
        return this;
    }

    public WebSocketManager buildClient(){
        TrustManager[] managers = createTrustManagers();
        // Pinging every 10 s keeps the connection alive and lets OkHttp report a dead peer through
        // onFailure. managers[0] must be an X509TrustManager, or the cast throws.
        client = new OkHttpClient.Builder()
                .connectTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .writeTimeout(30,TimeUnit.SECONDS)
                .pingInterval(10,TimeUnit.SECONDS)
                .sslSocketFactory(createSslSocketFactory(), (X509TrustManager) managers[0])
                .build();

        return this;
    }

    public void disconnect(){
        // Nothing is done unless a socket is connected. A reconnect that is already scheduled
        // still runs, since it checks only connected.
        if(socket != null && connected){
            socket.close(1000,"normal close");
            socket = null;
            connected = false;
            reconnectAttempts = 1;
        }
    }

    /**
     * Every method is invoked on the main thread. onOpen comes only after a 101 handshake.
     */
    public interface SocketCallback{
        void onOpen(WebSocket webSocket);
        void onMessage(WebSocket webSocket, String text);
        void onClosed(WebSocket webSocket);
        void onFailure(WebSocket webSocket);
    }
}
