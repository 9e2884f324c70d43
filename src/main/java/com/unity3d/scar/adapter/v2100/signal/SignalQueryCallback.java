package com.unity3d.scar.adapter.v2100.signal;

import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scar.common.shared.base.core.signals.SignalResultListener;

/**
 * Holds the signal name and result listener for one query-info request. This class stores both but
 * adds no overrides of its own.
 */
public class SignalQueryCallback extends QueryInfoGenerationCallback {

    private String signalName;
    private SignalResultListener listener;


    public SignalQueryCallback(String signalType, SignalResultListener signalResultListener) {
        this.signalName = signalType;
        this.listener = signalResultListener;
    }

}
