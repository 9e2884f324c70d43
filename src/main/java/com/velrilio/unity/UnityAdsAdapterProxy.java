/*
 * Initializes the Unity Ads SDK for the mediation layer and keeps its consent metadata in step
 * with the WindMillAd privacy settings. initializeADN writes the GDPR consent, starts
 * initialization and reports the result through callInitSuccess or callInitFail. It then creates
 * the PIPL metadata that notifyPrivacyStatusChange later rewrites.
 */
package com.velrilio.unity;

import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

public class UnityAdsAdapterProxy extends WMCustomAdapterProxy {

    /**
     * Created only inside initializeADN when the SDK was not yet initialized; until then, privacy
     * changes are not forwarded.
     */
    private MetaData piplMetaData;

    @Override
    public int getAdapterSdkVersion() {
        return 20000;
    }

    @Override
    public String getNetworkSdkVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 1;
    }


    @Override
    public void initializeADN(Context context, Map<String, Object> serverExtra) {

        try {
            // When Unity Ads is already initialized, nothing is done and neither init callback is
            // called.
            if (!UnityAds.isInitialized()) {

                // serverExtra must hold the game id as a String under "appId"; a null map or a
                // value of another type throws, and the catch below reports it as an init failure.
                String gameId = (String) serverExtra.get("appId");
                SigmobLog.i(UnityAdsAdapterProxy.this.getClass().getSimpleName() + " initializeADN:" + gameId);
                final MetaData gdprMetaData = new MetaData(context);
                if (WindMillAd.sharedAds().canCollectPersonalInformation()) {
                    //You can tell WindMillSDK and the adapters of the adapter that the user has authorized to obtain personal information
                    gdprMetaData.set("gdpr.consent", true);
                } else {
                    gdprMetaData.set("gdpr.consent", false);
                }
                gdprMetaData.commit();

                UnityAds.initialize(context, gameId, false, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        SigmobLog.i(UnityAdsAdapterProxy.this.getClass().getSimpleName() + " Unity Ads initialization complete");
                        callInitSuccess();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError code, String message) {
                        SigmobLog.i(UnityAdsAdapterProxy.this.getClass().getSimpleName() + " Unity Ads initialization failed: [" + code + "] " + message);
                        callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), message);
                    }
                });

                // PIPL consent is written right after initialization is requested, without waiting
                // for its completion callback.
                piplMetaData = new MetaData(context);
                piplMetaData.set("pipl.consent", WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                piplMetaData.commit();
            }
        } catch (Throwable e) {
            SigmobLog.i(UnityAdsAdapterProxy.this.getClass().getSimpleName() + " catch Throwable:" + e.getMessage());
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }

    }

    @Override
    public void notifyPrivacyStatusChange() {
        try {
            if (piplMetaData != null) {
                // Rewrites the same metadata object with the current personalized-advertising
                // setting; any exception is only printed.
                piplMetaData.set("pipl.consent", WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                piplMetaData.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
