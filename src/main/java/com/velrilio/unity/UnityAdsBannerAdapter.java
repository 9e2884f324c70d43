/*
 * Loads a Unity Ads banner of a server-given size for one placement and reports load, failure and
 * click through the WMCustomBannerAdapter callbacks. loadAd parses the size and checks the
 * activity, placement id and SDK initialization. It then replaces any previous BannerView and
 * starts loading, and the listener sets isReady only when the loaded placement matches.
 * getBannerView hands out the view, and destroyAd releases it and clears the flag.
 */
package com.velrilio.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import java.util.Map;

public class UnityAdsBannerAdapter extends WMCustomBannerAdapter {
    private BannerView bannerView;
    /**
     * True only after onBannerLoaded for this placement; cleared at the start of each load and on
     * destroy.
     */
    private boolean isReady = false;

    @Override
    public void destroyAd() {

        SigmobLog.i(getClass().getSimpleName() + " destroy");
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
            isReady = false;
        }
    }

    @Override
    public boolean isReady() {
        // Needs both a live view and a finished load, so a view that is still loading reports
        // false.
        return null != bannerView && isReady;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {

            // Cleared first so that an earlier loaded banner does not count as ready while this
            // load runs or if it fails.
            isReady = false;
            int width = 0;
            int height = 0;

            try {
                // adSize is expected as "<width>x<height>", so "320x50" gives a width of 320 and a
                // height of 50. A missing, malformed or non-numeric value is only printed and
                // leaves a size of 0, which the check below turns into a load failure.
                String adSize = (String) serverExtra.get("adSize");
                width = Integer.parseInt(adSize.substring(0, adSize.indexOf("x")));
                height = Integer.parseInt(adSize.substring(adSize.indexOf("x") + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String unitId = (String) serverExtra.get("placementId");

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + unitId + ":" + width + ":" + height + ":" + UnityAds.isInitialized());
            // A null activity or a non-positive width or height fails the load before any SDK
            // call.
            if (activity == null || width <= 0 || height <= 0) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or adSize is error"));
                return;
            }

            if (!TextUtils.isEmpty(unitId)) {
                if (UnityAds.isInitialized()) {
                    // A previous bannerView is destroyed before the new view replaces it.
                    if (bannerView != null) {
                        bannerView.destroy();
                    }
                    // The new view is kept even if its load later fails, so getBannerView can
                    // return a view that never finished loading.
                    bannerView = new BannerView(activity, unitId, new UnityBannerSize(width, height));
                    bannerView.setListener(new BannerView.IListener() {
                        @Override
                        public void onBannerClick(BannerView bannerView) {
                            SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerClick:" + bannerView.getPlacementId());
                            // Callbacks for other placement ids are ignored. unitId is non-empty
                            // here, so equals cannot throw.
                            if (unitId.equals(bannerView.getPlacementId())) {
                                callBannerAdClick();
                            }

                        }

                        @Override
                        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                            SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerFailedToLoad:" + bannerView.getPlacementId() + ":" + bannerErrorInfo.errorCode + "-" + bannerErrorInfo.errorMessage);
                            if (unitId.equals(bannerView.getPlacementId())) {
                                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), bannerErrorInfo.errorMessage));
                            }

                        }

                        @Override
                        public void onBannerLeftApplication(BannerView bannerView) {
                            SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerLeftApplication:" + bannerView.getPlacementId());
                        }

                        @Override
                        public void onBannerLoaded(BannerView bannerView) {

                            SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerLoaded:" + bannerView.getPlacementId());
                            if (unitId.equals(bannerView.getPlacementId())) {
                                isReady = true;
                                callLoadSuccess();
                            }
                        }
                    });
                    // Results arrive later through the listener; loadAd itself returns without
                    // reporting success.
                    bannerView.load();

                } else {
                    SigmobLog.i(getClass().getSimpleName() + " Unity is not Initialized and isInitializing is false");
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Vungle is not Initialized and isInitializing is false"));

                }

            } else {

                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Unity gameId is null"));
            }
        } catch (Throwable e) {
            // Any throwable, including a ClassCastException from a serverExtra value, is reported
            // as a load failure.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    /**
     * Returns null before a load has created a view or after destroyAd.
     */
    @Override
    public BannerView getBannerView() {
        SigmobLog.i(getClass().getSimpleName() + " getBannerView()");
        return bannerView;
    }
}
