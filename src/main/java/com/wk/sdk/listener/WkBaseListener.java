/*
 * Funnels success, cancel and failure results into one result code plus a map and hands them to
 * postDone on the main thread. The String overloads wrap the message in a new map under the "msg"
 * key.
 */
package com.wk.sdk.listener;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class WkBaseListener {

    // result codes: 0 = failed, 1 = success, 2 = cancel
    protected abstract void postDone(int code, Map result);

    public void internalSuccess(Map result) {
        internalDone(1, result);
    }

    public void internalSuccess(String msg) {
        Map map = new HashMap();
        map.put("msg", msg);
        internalDone(1, map);
    }

    public void internalCancel(Map result) {
        internalDone(2, result);
    }

    public void internalCancel(String msg) {
        Map map = new HashMap();
        map.put("msg", msg);
        internalDone(2, map);
    }

    public void internalFailed(Map result) {
        internalDone(0, result);
    }

    public void internalFailed(String msg) {
        Map map = new HashMap();
        map.put("msg", msg);
        internalDone(0, map);
    }

    public void internalDone(final int code, final Map result) {
        // Off the main thread the delivery is posted to the main looper and runs later; on the
        // main thread it runs before internalDone returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    postDone(code, result);
                }
            });
        } else {
            postDone(code, result);
        }
    }
}
