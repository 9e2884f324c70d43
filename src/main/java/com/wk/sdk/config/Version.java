/*
 * Exposes the fixed SDK version and platform strings through static getters; nothing here changes
 * at runtime.
 */
package com.wk.sdk.config;

public class Version {
    private static final String VERSION = "1.9.4";
    private static final String PLATFORM = "java";
    public static String getVersion() {
        return VERSION;
    }
    public static String getPlatform() {
        return PLATFORM;
    }
}
