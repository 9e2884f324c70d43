package com.bytedance.applog;

/**
 * Stand-in for the toutiao media-tracking SDK's configuration.
 */
public class InitConfig {

    final String appId;
    final String channel;
    boolean playEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Unlike the public class, this stub drops these five settings.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setAndroidIdEnabled(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
        playEnabled = enable;
    }
}
