/*
 * Builds a bidding signal for an interstitial or rewarded ad. getScarSignal picks the signal name
 * from the ad kind and passes it to generateScarSignal. generateScarSignal builds an ad request
 * from the injected provider and asks QueryInfo.generate for a query in the matching AdFormat. The
 * result comes back later through a SignalQueryCallback, which reports the query under the chosen
 * name to a SignalCallbackWrapper tied to the signal group and load callback.
 */
package com.unity3d.scar.adapter.v2100.signal;

import android.content.Context;

import scar.common.shared.base.core.SignalGroup;
import scar.common.shared.base.core.signals.SignalGenerator;
import scar.common.shared.base.core.signals.SignalCallbackWrapper;
import scar.common.shared.base.core.signals.SignalGeneratorBase;
import scar.common.shared.base.core.signals.SignalLoadCallback;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import com.unity3d.scar.adapter.v2100.request.AdRequestProvider;

public class ScarBiddingSignalGenerator extends SignalGeneratorBase implements SignalGenerator {

    /**
     * Supplies the AdRequest for each signal; it is called once for every generateScarSignal call.
     */
    private AdRequestProvider adRequestProvider;

    public ScarBiddingSignalGenerator(AdRequestProvider requestProvider){
        this.adRequestProvider = requestProvider;
    }

    @Override
    public void getScarSignal(Context context, boolean isInterstitial, SignalGroup signalGroup, SignalLoadCallback loadCallback) {
        String signalName;
        if(isInterstitial){
            signalName = "gmaScarBiddingInterstitialSignal";
        }else{
            signalName = "gmaScarBiddingRewardedSignal";
        }
        // The same flag picks both the signal name and, below, the AdFormat, so the name and the
        // format always agree.
        generateScarSignal(context,signalName,isInterstitial,signalGroup, loadCallback);
    }

    @Override
    public void generateScarSignal(Context context, final String signalName, boolean isInterstitial, SignalGroup signalGroup, SignalLoadCallback loadCallback) {
        AdRequest request = adRequestProvider.buildAdRequest();
        AdFormat format;
        if(isInterstitial){
            format = AdFormat.INTERSTITIAL;
        }else{
            format = AdFormat.REWARDED;
        }
        // The answer is not returned here; success or failure reaches the load callback only
        // through the wrapped callback.
        QueryInfo.generate(context, format, request, new SignalQueryCallback(signalName,new SignalCallbackWrapper<>(signalGroup, loadCallback)));
    }
}
