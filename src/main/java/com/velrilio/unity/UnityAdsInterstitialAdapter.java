/*
 * Loads and shows a Unity Ads full-screen ad for one placement and relays its events through the
 * WMCustomInterstitialAdapter callbacks. loadAd asks the already initialized SDK to load the
 * placement, and the load listener sets isReady when the loaded placement matches. showAd requires
 * that flag, starts the ad and clears the flag at once, so each successful load allows one show.
 * Show listener events are forwarded only for the same placement.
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
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class UnityAdsInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * Set by a matching load callback and cleared on each new load, on show and on destroy; no SDK
     * object is held.
     */
    private boolean isReady = false;

    @Override
    public void destroyAd() {
        // Only the flag is reset; nothing is released in the SDK.
        isReady = false;
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            isReady = false;
            // The placement id comes from serverExtra under "placementId"; an empty or missing
            // value fails the load without calling the SDK.
            final String unitId = (String) serverExtra.get("placementId");

            if (!TextUtils.isEmpty(unitId)) {
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + unitId + ":" + UnityAds.isInitialized());
                // The SDK must already be initialized; otherwise the load fails at once instead of
                // waiting for initialization.
                if (UnityAds.isInitialized()) {
                    UnityAds.load(unitId, new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsAdLoaded:" + placementId);
                            // Load results for other placement ids are ignored, so this adapter
                            // reports only its own placement.
                            if (unitId.equals(placementId)) {
                                isReady = true;
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsFailedToLoad:" + placementId + ":" + error + "-" + message);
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
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    @Override
    public void showAd(Activity activity, HashMap<String, String> configs, Map<String, Object> serverExtra) {
        try {
            final String unitId = (String) serverExtra.get("placementId");
            SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " presentVideoAd " + unitId);
            // Showing needs a non-empty placement id and a finished load; otherwise a play error
            // is reported and the SDK is not called.
            if (!TextUtils.isEmpty(unitId) && isReady) {

                UnityAds.show(activity, unitId, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowClick(String placementId) {
                        SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowClick:" + placementId);
                        if (unitId.equals(placementId)) {
                            callVideoAdClick();
                        }
                    }

                    // The completion state is not inspected, so every completion of this placement
                    // is reported as a close.
                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

                        SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowComplete:" + placementId);
                        if (unitId.equals(placementId)) {
                            callVideoAdClosed();
                        }
                    }

                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowFailure " + error + "-" + message);
                        if (unitId.equals(placementId)) {
                            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), message));
                        }
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {

                        SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowStart:" + placementId);
                        if (unitId.equals(placementId)) {
                            callVideoAdShow();
                        }
                    }
                });


                // Cleared right after show is requested, before any show callback, so a second
                // showAd without a new load reports a play error.
                isReady = false;

            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "unitId is null or is not ready"));
            }


        } catch (Throwable e) {
            // Any throwable during show, including a bad serverExtra value, is reported as a play
            // error.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }


    }
}
