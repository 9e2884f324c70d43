/*
 * Wraps one interstitial ad unit for the game activity. The constructor creates the ad object for
 * the given placement and registers a listener that reports load results through
 * AppActivity.loadInter and play results through AppActivity.sendInster. preLoadAd fetches an ad,
 * and playAd shows it only when the ad reports ready. Nothing reloads the ad after it is shown or
 * closed, so the caller must call preLoadAd again.
 */
package org.cocos2dx.javascript.adViews;

import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

public class interstitialAdActivity {
    private static final String TAG = "Ad:";
    private String posId = "YOUR_PLACEMENT_ID";
    private WMInterstitialAd interstitialAd;
    private boolean loadSuccess = false;

    public interstitialAdActivity(String posId) {
        this.posId = posId;
        initAdLoader(posId);
        initListener();
    }
    private void initAdLoader(String posId) {
        Log.i("插屏广告","初始化");
        HashMap<String, Object> options = new HashMap<>();
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(posId, null, options);
        // AppActivity.activity must already be set, since the ad object is bound to it here.
        interstitialAd = new WMInterstitialAd(AppActivity.activity, request);
    }

    private void initListener() {

        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            // 广告加载相关的回调

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {//广告加载失败
                Log.i("插屏广告","加载失败：" + placementId + "msg:" + windMillError.getMessage());
                // Load outcomes reach the game as loadInter(true) or loadInter(false); play
                // outcomes go separately through sendInster.
                AppActivity.loadInter(false);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {//广告加载成功
                Log.i("插屏广告","加载成功");
                AppActivity.loadInter(true);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {//广告播放开始
                Log.i("插屏广告","开始播放" + info.toString());
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {//广告播放失败
                Log.i("插屏广告","播放失败：" + placementId + "msg:" + windMillError.getMessage());
                AppActivity.sendInster(false);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {//广告播放结束
                Log.i("插屏广告","播放结束：" + info.toString());
                // Only play end and play error notify the game; a click or close is only logged.
                AppActivity.sendInster(true);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo info) {//插屏点击
                Log.i("插屏广告","点击" + info.toString());
            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {//广告关闭
                Log.i("插屏广告","广告关闭" + info.toString());
            }
        });
    }

    public void playAd(String sceneId, String sceneDesc) {
        try {
            if (interstitialAd != null) {
                // When the ad is not ready the call does nothing and the game gets no callback.
                // The scene id and description go to the ad SDK as scene_id and scene_desc.
                if( interstitialAd.isReady()){
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("scene_id", sceneId);
                    hashMap.put("scene_desc", sceneDesc);
                    interstitialAd.show(AppActivity.activity, hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 预拉取方法
    public void preLoadAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        } else {
            Log.i("插屏","插屏未初始化");
            // The recreated ad is not loaded in this call, so a second preLoadAd is needed to
            // fetch it.
            initAdLoader(posId);
            initListener();
        }
    }

    public void onDestroy() {
    }
}
