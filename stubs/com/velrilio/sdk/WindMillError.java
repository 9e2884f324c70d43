// Stand-in for the mediation SDK's com.velrilio.sdk.WindMillError: shared error constants with a
// code and a message that holders may overwrite (the plug-ins' comments rely on that).
package com.velrilio.sdk;

public enum WindMillError {
    ERROR_AD_PLACEMENT_ID_EMPTY(600100, "placement id is empty"),
    ERROR_AD_NOT_READY(600101, "ad is not ready"),
    ERROR_AD_PLAY(600102, "ad play error"),
    ERROR_AD_ADAPTER_LOAD(600200, "adapter load error"),
    ERROR_AD_ADAPTER_PLAY(600201, "adapter play error");

    private final int errorCode;
    private String message;

    WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
