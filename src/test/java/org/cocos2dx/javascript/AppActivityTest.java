/*
 * Robolectric tests of the game's AppActivity against the SdkServer the rule holds. The first
 * follows start-up through the privacy dialog to SDK init, first with a base URL where nothing
 * listens and then with the server, and checks that init is retried. The second follows what the
 * ad helpers send to the game's script, read from the static Cocos2dxJavascriptJavaBridge.scripts
 * list.
 */
package org.cocos2dx.javascript;

import static com.wk.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.velrilio.sdk.WMFullScreenAd;
import com.wk.sdk.SdkTestSupport;
import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.server.SdkServer;
import com.wk.sdk.ui.SplashActivity;
import com.wk.sdk.utils.HttpClient;
import com.wk.sdk.utils.ResourceUtil;

import org.cocos2dx.javascript.adViews.interstitialAdActivity;
import org.cocos2dx.javascript.adViews.videoAdActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Rule
    public final SdkTestSupport.ServerRule rule = new SdkTestSupport.ServerRule();
    /**
     * Field initializers run in order, so rule is already assigned here.
     */
    private final SdkServer server = rule.server;

    private TextView tips(SplashActivity splash) {
        return splash.findViewById(ResourceUtil.getId(splash, "tips"));
    }

    @Test
    public void startReachesInitAndRetriesAfterAFailedReport() throws Exception {
        // Port 0 binds any free port; closing it at once leaves a port no one listens on, so the
        // first report fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(HttpClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(game, AppActivity.activity);
        // Robolectric only records the splash intent AppActivity started, so the splash is built
        // from it here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(ResourceUtil.getId(splash, "btn_confirm")).performClick();

        // Moves the paused main looper on a second; the tips text must then show the
        // network-failure message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> "网络连接失败，请稍后重试！".contentEquals(tips(splash).getText()));

        // With the property now on the server, the retry during the next idle reaches it; either
        // the init-success or the checking-for-updates text passes, as the flow may already have
        // moved on.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.base());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> "初始化成功".contentEquals(tips(splash).getText()) || "正在检查更新...".contentEquals(tips(splash).getText()));
        // The closed port logged nothing, so the server's first request is the retry and must
        // carry the game's app id.
        assertTrue(server.log.get(0).contains("appid=" + AppActivity.APP_ID));
        assertEquals(AppActivity.APP_ID, WkSdkHelper.sdkPrefs.getAppId());
    }

    @Test
    public void adHelpersReportLoadPlayAndRewardToTheGamesScript() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Setting up the activity already reports one successful load for each ad type.
        assertEquals(List.of("window.loadInter(true)", "window.loadReceive(true)"), Cocos2dxJavascriptJavaBridge.scripts);

        Cocos2dxJavascriptJavaBridge.scripts.clear();
        AppActivity.playInterstitialAd("1", "level end");
        AppActivity.playRewardAd("2", "double reward");
        // the rewarded video fetches the next ad when it closes; the interstitial is spent
        assertEquals(List.of("window.sendInster(true)", "window.sendReward(true)", "window.loadReceive(true)"),
                Cocos2dxJavascriptJavaBridge.scripts);
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // The first play used the interstitial up, so a second one without a load sends nothing.
        AppActivity.playInterstitialAd("1", "level end");
        assertEquals(List.of(), Cocos2dxJavascriptJavaBridge.scripts);
        // the script loads it again; a reward play that breaks off is a failure, and fetches the next ad
        AppActivity.loadInterstitialAd();
        AppActivity.playInterstitialAd("1", "level end");
        // The flag is static, and this test leaves it set.
        WMFullScreenAd.playBreaks = true;
        AppActivity.playRewardAd("2", "double reward");
        AppActivity.loadRewardAd();
        assertEquals(List.of("window.loadInter(true)", "window.sendInster(true)", "window.sendReward(false)", "window.loadReceive(true)",
                "window.loadReceive(true)"),
                Cocos2dxJavascriptJavaBridge.scripts);

        Cocos2dxJavascriptJavaBridge.scripts.clear();

        // Built with an empty id, each helper reports a failed load.
        new interstitialAdActivity("").preLoadAd();
        videoAdActivity video = new videoAdActivity();
        video.init("");
        video.preLoadAd();
        assertEquals(List.of("window.loadInter(false)", "window.loadReceive(false)"), Cocos2dxJavascriptJavaBridge.scripts);
    }
}
