// Stand-in for the mediation SDK's com.velrilio.sdk.reward.WMRewardAd: loads and shows one rewarded
// video placement (rules in WMFullScreenAd). The listener hears straight away, on the caller's
// thread: load success or load error; on show, start, end, reward and close, or a play error when
// no ad is ready.
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMRewardAd extends WMFullScreenAd<WMRewardAdListener> {

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        super(activity, request);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(String placementId) {
        listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void loadError(WindMillError error, String placementId) {
        listener.onVideoAdLoadError(error, placementId);
    }

    @Override
    protected void playError(WindMillError error, String placementId) {
        listener.onVideoAdPlayError(error, placementId);
    }

    @Override
    protected void played(AdInfo info) {
        listener.onVideoAdPlayStart(info);
        listener.onVideoAdPlayEnd(info);
        listener.onVideoRewarded(info, new WMRewardInfo(true));
        listener.onVideoAdClosed(info);
    }
}
