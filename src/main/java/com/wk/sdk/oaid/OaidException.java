/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package com.wk.sdk.oaid;

/**
 * SDK 工作异常
 */
public final class OaidException extends RuntimeException {

    public OaidException(String message) {
        super(message);
    }

    public OaidException(Throwable cause) {
        super(cause);
    }

}
