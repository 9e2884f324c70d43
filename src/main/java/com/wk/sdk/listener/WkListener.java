/*
 * Maps the base class result codes onto three callbacks, which run on the main thread.
 */
package com.wk.sdk.listener;

import java.util.Map;

public abstract class WkListener extends WkBaseListener {

    public abstract void onSuccess(Map result);

    public abstract void onFailed(Map result);

    public abstract void onCancel();

    @Override
    protected void postDone(int code, Map result) {
        if (code == 1) {
            onSuccess(result);
        } else if (code == 2) {
            onCancel();
        } else {
            onFailed(result);
        }
    }
}
