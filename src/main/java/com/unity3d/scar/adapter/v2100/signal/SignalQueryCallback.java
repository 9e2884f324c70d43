package com.unity3d.scar.adapter.v2100.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scar.common.shared.base.core.signals.SignalResultListener;

/**
 * Holds the signal name and result listener for one query-info request, and hands the generated
 * query to the listener as the signal under that name, or the failure as an error.
 */
public class SignalQueryCallback extends QueryInfoGenerationCallback {

    private String signalName;
    private SignalResultListener listener;


    public SignalQueryCallback(String signalName, SignalResultListener signalResultListener) {
        this.signalName = signalName;
        this.listener = signalResultListener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onSuccess(signalName, queryInfo.getQuery());
    }

    @Override
    public void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }
}
