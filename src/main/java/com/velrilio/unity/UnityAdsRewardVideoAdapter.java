/*
 * Connects a mediation reward-video slot to the Unity Ads SDK. loadAd requests the placement named
 * by the server map's "placementId" entry, showAd plays it, and each SDK callback is passed to the
 * matching call* method of the base adapter. The isReady flag links the two steps. It is set only
 * when the load callback names the same placement, is read by isReady() and showAd, and is cleared
 * on a new load, right after a show starts, and in destroyAd. So showAd must follow a successful
 * loadAd; calling it first reports a play error instead of calling the SDK.
 */
package com.velrilio.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class UnityAdsRewardVideoAdapter extends WMCustomRewardAdapter {
    /**
     * True only from a matching load success until the next show, load or destroy.
     */
    private boolean isReady = false;

    @Override
    public void destroyAd() {
        isReady = false;
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void loadAd(final Activity activity, Map<String, Object> localExtra, final Map<String, Object> serverExtra) {
        try {
            // Cleared before loading so a success from an earlier load is not reported while this
            // request is pending.
            isReady = false;
            final String unitId = (String) serverExtra.get("placementId");
            // A null or empty placement id fails the load at once without touching the SDK.
            if (!TextUtils.isEmpty(unitId)) {
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + unitId + ":" + UnityAds.isInitialized());
                // This adapter never initializes the SDK itself, so if the SDK was not initialized
                // beforehand the load fails immediately.
                if (UnityAds.isInitialized()) {
                    UnityAds.load(unitId, new IUnityAdsLoadListener() {

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsAdLoaded:" + placementId);
                            // Callbacks carrying another placement id are ignored, so this
                            // listener only reports on the placement it requested.
                            if (unitId.equals(placementId)) {
                                isReady = true;
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsFailedToLoad:" + placementId + ":" + error + "-" + message);
                            if (unitId.equals(placementId)) {
                                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), message));
                            }
                        }

                    });
                } else {
                    SigmobLog.i(getClass().getSimpleName() + " Unity is not Initialized and isInitializing is false");
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Vungle is not Initialized and isInitializing is false"));

                }
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Unity gameId is null"));
            }
        } catch (Throwable e) {
            SigmobLog.i(getClass().getSimpleName() + " loadAd :" + UnityAds.isInitialized());
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(final Activity activity, HashMap<String, String> localInfo, Map<String, Object> serverInfo) {
        try {
            final String unitId = (String) serverInfo.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + unitId);

            // Both checks must pass. An empty id, or no matching load before this call, gives a
            // play error without calling the SDK.
            if (!TextUtils.isEmpty(unitId) && isReady) {

                UnityAds.show(activity, unitId, new IUnityAdsShowListener() {

                    @Override
                    public void onUnityAdsShowClick(String placementId) {
                        SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowClick:" + placementId);
                        if (unitId.equals(placementId)) {
                            callVideoAdClick();
                        }
                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowComplete:" + placementId);
                        if (unitId.equals(placementId)) {
                            // Only COMPLETED grants the reward, and any other completion state,
                            // such as a skip, reports it as not earned. In both cases the reward
                            // result is reported first and the close second.
                            switch (state) {
                                case COMPLETED:
                                    callVideoAdReward(true);
                                    break;
                                default:
                                    callVideoAdReward(false);
                                    break;
                            }
                            callVideoAdClosed();
                        }
                    }

                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowFailure " + error + "-" + message);
                        if (unitId.equals(placementId)) {
                            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), message));
                        }
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {
                        SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowStart:" + placementId);
                        if (unitId.equals(placementId)) {
                            callVideoAdShow();
                        }
                    }
                });

                // Cleared right after the show starts and before any callback, so the same loaded
                // ad cannot be shown twice; a new loadAd is needed first.
                isReady = false;

            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "unitId is null or is not ready"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

}
