/*
 * Keeps the running activity and the two ad wrappers in static fields so the game's script can
 * reach them through static methods. onCreate initialises the SDK with the app id, then builds and
 * preloads the interstitial and the rewarded ad. Each lifecycle callback is forwarded to WkSdk
 * after the super call, except back press, which goes to WkSdk first. Ad outcomes return through
 * four boolean methods and are evaluated as calls on window functions in the script.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wk.sdk.core.WkSdk;

import org.cocos2dx.javascript.adViews.interstitialAdActivity;
import org.cocos2dx.javascript.adViews.videoAdActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's launcher activity: starts the SDK, preloads the game's ads and hands every ad result
 * to the game's script.
 */
public class AppActivity extends Activity {

    public static final String APP_ID = "1001";
    public static final String INTERSTITIAL_PLACEMENT_ID = "1001001";
    public static final String REWARD_PLACEMENT_ID = "1001002";

    /**
     * Set to the newest instance in onCreate.
     */
    public static Activity activity;
    /**
     * Static so the script-called methods can reach them; they are null until onCreate, so play
     * and load calls have to come after it.
     */
    private static interstitialAdActivity interstitialAd;
    private static videoAdActivity videoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The SDK gets the lifecycle call before init with the app id and the login options.
        WkSdk.onCreate(this);
        Map<String, Object> params = new HashMap<>();
        params.put("appid", APP_ID);
        params.put("loginCloseBtn", true);
        WkSdk.init(this, params);

        interstitialAd = new interstitialAdActivity(INTERSTITIAL_PLACEMENT_ID);
        // The interstitial takes its placement in the constructor, while the rewarded video takes
        // it through init before its preload.
        interstitialAd.preLoadAd();
        videoAd = new videoAdActivity();
        videoAd.init(REWARD_PLACEMENT_ID);
        videoAd.preLoadAd();
    }

    /** Called by the game's script to play the interstitial. */
    public static void playInterstitialAd(String sceneId, String sceneDesc) {
        interstitialAd.playAd(sceneId, sceneDesc);
    }

    /** Called by the game's script to play the rewarded video. */
    public static void playRewardAd(String sceneId, String sceneDesc) {
        videoAd.playAd(sceneId, sceneDesc);
    }

    /** Called by the game's script to load the interstitial again. */
    public static void loadInterstitialAd() {
        interstitialAd.preLoadAd();
    }

    /** Called by the game's script to load the rewarded video again. */
    public static void loadRewardAd() {
        videoAd.preLoadAd();
    }

    /**
     * These four are the ad result callbacks; each one becomes a call such as
     * window.loadInter(true) in the game's script.
     */
    public static void loadInter(boolean success) {
        toScript("loadInter", success);
    }

    public static void sendInster(boolean success) {
        toScript("sendInster", success);
    }

    public static void loadReceive(boolean success) {
        toScript("loadReceive", success);
    }

    public static void sendReward(boolean success) {
        toScript("sendReward", success);
    }

    private static void toScript(String function, boolean success) {
        // The boolean is concatenated as true or false, so sendReward(false) evaluates
        // window.sendReward(false) and needs that function to exist on window.
        Cocos2dxJavascriptJavaBridge.evalString("window." + function + "(" + success + ")");
    }

    @Override
    protected void onStart() {
        super.onStart();
        WkSdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WkSdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WkSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WkSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WkSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WkSdk.onDestroy(this);
        // The ad wrappers are destroyed after the SDK's onDestroy.
        interstitialAd.onDestroy();
        videoAd.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the SDK, whatever its request code.
        WkSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WkSdk.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WkSdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The SDK sees the back press before the activity handles it, and super is called in every
        // case.
        WkSdk.onBackPressed();
        super.onBackPressed();
    }
}
