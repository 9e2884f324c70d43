// Stand-in for the mediation SDK's com.velrilio.sdk.natives.WMNativeAdRender: the app's renderer of
// a self-rendered native ad; only named here.
package com.velrilio.sdk.natives;

public interface WMNativeAdRender {
}
