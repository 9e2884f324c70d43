// Stand-in helper for what the mediation SDK's adapter base classes (WMCustomInterstitialAdapter,
// WMCustomRewardAdapter, WMCustomBannerAdapter, WMCustomNativeAdapter) share here: the request and
// waterfall entry (ADStrategy) the host binds an adapter to, what the adapter reads from them, and
// the load results it tells the host, each recorded in WindMillAd.calls as "<Adapter> <call>".
package com.velrilio.sdk.custom;

import android.app.Activity;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;

import java.util.Map;

public abstract class WMCustomAdapter {

    private WindMillAdRequest request = new WindMillAdRequest(0, null, null, null);
    private ADStrategy strategy = new ADStrategy();

    /** The host binds the adapter to the request it loads for and the waterfall entry it serves. */
    public void attach(WindMillAdRequest request, ADStrategy strategy) {
        this.request = request;
        this.strategy = strategy;
    }

    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract boolean isReady();

    public abstract void destroyAd();

    public String getUserId() {
        return request.getUserId();
    }

    public int getAdCount() {
        return request.getAdCount();
    }

    /** 1 when the network bids on the client (the strategy's hb). */
    public int getBiddingType() {
        return strategy.getHb();
    }

    public int getChannelId() {
        return strategy.getChannel_id();
    }

    public AdInfo getAdInFo() {
        return new AdInfo(request.getPlacementId(), strategy.getName());
    }

    protected void tell(String call) {
        WindMillAd.calls.add(getClass().getSimpleName() + " " + call);
    }

    public void callLoadSuccess() {
        tell("callLoadSuccess");
    }

    public void callLoadFail(WMAdapterError error) {
        tell("callLoadFail " + error);
    }

    /** The price (eCPM) a bidding network offers for the ad it loaded. */
    public void callLoadBiddingSuccess(String price) {
        tell("callLoadBiddingSuccess " + price);
    }
}
