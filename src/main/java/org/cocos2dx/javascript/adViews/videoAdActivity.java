/*
 * Wraps one rewarded video ad unit for the game activity, which must call init with a placement id
 * first; until then preLoadAd and playAd do nothing. The listener reports load results through
 * AppActivity.loadReceive. It reports the reward outcome through AppActivity.sendReward: true when
 * the reward callback fires, false on a play error. After a close or play error it fetches the
 * next ad itself. After the first load, preLoadAd is needed only when a load fails.
 */
package org.cocos2dx.javascript.adViews;

import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

public class videoAdActivity {
    //激励广告接入
    private static final String TAG = "Ad:";
    private String rewardVideoPosId = "YOUR_PLACEMENT_ID";
    private WMRewardAd rewardVideoAd;
    private boolean loadSuccess = false;
    private void initAdLoader(String posId) {
        // Each call replaces the ad object, so a listener set on an earlier one no longer applies;
        // init therefore runs initListener right after.
        rewardVideoPosId = posId;
        HashMap<String, Object> options = new HashMap<>();
        WMRewardAdRequest request = new WMRewardAdRequest(posId, null, options);
        rewardVideoAd = new WMRewardAd(AppActivity.activity, request);
    }

    private void initListener() {
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                //广告物料加载成功
                Log.i("激励视频","加载成功");
                AppActivity.loadReceive(true);
            }

            //播放相关回调
            @Override
            public void onVideoAdPlayStart(AdInfo info) {//视频广告开始播放
                Log.i("激励视频","开始播放" + info.toString());
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo info) {//视频广告播放完毕
                // Reaching the end of play sends nothing to the game; the reward is reported only
                // from onVideoRewarded.
                Log.i("激励视频","播放结束");
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {//视频广告被关闭
                Log.i("激励视频","关闭视频");
                if (rewardVideoAd != null) {
                    rewardVideoAd.loadAd();
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo info) {//视频广告被点击
                Log.i("激励视频","播放点击");
            }

            @Override
            public void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo) {//对用户发放奖励的回调
                Log.i("激励视频","发放奖励");

                // This is the only place the game learns that the reward was earned.
                AppActivity.sendReward(true);
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {//播放发生错误回调
                // The script hears the failure, and the next ad is fetched as on close.
                Log.i("激励视频","播放失败" + placementId);
                AppActivity.sendReward(false);
                if (rewardVideoAd != null) {
                    rewardVideoAd.loadAd();
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {//广告物料加载失败
                Log.i("激励视频","加载失败：" + placementId + "msg:" + windMillError.getMessage());

                // A failed load is not retried here; the game hears loadReceive(false) and must
                // call preLoadAd to try again.
                AppActivity.loadReceive(false);
            }
        });
    }

    public void init(String posId) {
        initAdLoader(posId);
        initListener();
    }

    public void playAd(String sceneId, String sceneDesc) {
        try {
            // Before init, or while no ad is ready, nothing is shown and the game gets no
            // callback.
            if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("scene_id", sceneId);
                hashMap.put("scene_desc", sceneDesc);
                rewardVideoAd.show(AppActivity.activity, hashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 预拉取方法
    public void preLoadAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAd();
        }
    }

    public void onDestroy() {
    }
}
