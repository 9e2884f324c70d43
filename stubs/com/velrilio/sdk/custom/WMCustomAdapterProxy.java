// Stand-in for the mediation SDK's com.velrilio.sdk.custom.WMCustomAdapterProxy: the base of a
// network's init proxy; the host calls initializeADN and notifyPrivacyStatusChange and hears the
// init result, recorded in WindMillAd.calls.
package com.velrilio.sdk.custom;

import android.content.Context;

import com.velrilio.sdk.WindMillAd;

import java.util.Map;

public abstract class WMCustomAdapterProxy {

    public abstract int getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void initializeADN(Context context, Map<String, Object> serverExtra);

    public abstract void notifyPrivacyStatusChange();

    public void callInitSuccess() {
        WindMillAd.calls.add(getClass().getSimpleName() + " callInitSuccess");
    }

    public void callInitFail(int code, String message) {
        WindMillAd.calls.add(getClass().getSimpleName() + " callInitFail " + code + " " + message);
    }
}
