/*
 * Contract for an identifier source that reports support and delivers ids through a callback.
 */
package com.wk.sdk.oaid;

public interface DeviceIdSupplier {

    boolean isSupported();

    void loadIds(OaidCallback callback);
}
