// Stand-in for the mediation SDK's com.velrilio.sdk.reward.WMRewardAd: loads and shows one rewarded
// video placement (rules in WMFullScreenAd). The listener hears straight away, on the caller's
// thread: load success or load error; on show, start, end, reward and close, or a play error when
// no ad is ready.
package com.velrilio.sdk.reward;

import android.app.Activity;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd extends WMFullScreenAd {

    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        super(activity, request);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean filled = load();
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onVideoAdLoadSuccess(getPlacementId());
        } else {
            listener.onVideoAdLoadError(WindMillError.ERROR_AD_PLACEMENT_ID_EMPTY, getPlacementId());
        }
    }

    public void show(Activity activity, HashMap<String, String> options) {
        boolean played = play(options);
        if (listener == null) {
            return;
        }
        if (!played) {
            listener.onVideoAdPlayError(WindMillError.ERROR_AD_NOT_READY, getPlacementId());
            return;
        }
        AdInfo info = adInfo();
        listener.onVideoAdPlayStart(info);
        listener.onVideoAdPlayEnd(info);
        listener.onVideoRewarded(info, new WMRewardInfo(true));
        listener.onVideoAdClosed(info);
    }
}
