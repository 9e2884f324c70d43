/*
 * Receives either the loaded identifier or the error that stopped loading.
 */
package com.wk.sdk.oaid;

public interface OaidCallback {

    void onSuccess(String oaid);

    void onError(Exception error);
}
