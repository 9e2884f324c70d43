package com.qq.gdt.action;

/**
 * Stand-in for the tencent media-tracking SDK's privacy controller, which the app overrides.
 */
public abstract class PrivateController {

    public String getDevImei() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
