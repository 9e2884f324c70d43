/*
 * Walks one start-up by hand, printing each screen and then every script the game received and
 * every request the server logged. show prints a screen's visible text through collect, which
 * walks the view tree, and saves a PNG numbered by the step field. idle moves the paused main
 * looper on, which the flow calls after taps and calls so that posted work runs.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wk.sdk.SdkTestSupport;
import com.wk.sdk.core.WkSdk;
import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.server.SdkServer;
import com.wk.sdk.ui.SplashActivity;
import com.wk.sdk.utils.HttpClient;
import com.wk.sdk.utils.ResourceUtil;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the game's AppActivity under Robolectric against the SDK server stand-in, printing
 * what the screen shows as the flow goes and what reaches the game's script; a PNG of each step
 * goes to target/screens where Robolectric's native graphics run. Run it with the README's start
 * command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720x1280 phone screen
public class StartApp {

    /**
     * Raised before use, so the first PNG is numbered 1.
     */
    private int step;

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer();
        server.noticeStatus = 1;
        // start returns the base URL, and it must be in the property before AppActivity starts the
        // SDK.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.start());
        System.out.println("SDK server stand-in at " + server.base());

        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        show("AppActivity started", game.getWindow().getDecorView());
        Intent splashIntent = shadowOf(game).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        show("splash", splash.getWindow().getDecorView());

        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy dialog", privacy.getWindow().getDecorView());
        View agree = privacy.findViewById(ResourceUtil.getId(splash, "btn_confirm"));
        System.out.println("> tap \"" + ((TextView) agree).getText() + "\"");
        agree.performClick();

        idle(Duration.ofSeconds(1));
        TextView tips = splash.findViewById(ResourceUtil.getId(splash, "tips"));
        // Waits until the tips text leaves the initializing message, whether init then succeeded
        // or failed.
        SdkTestSupport.await(() -> !"正在初始化...".contentEquals(tips.getText()));
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        show("init result", splash.getWindow().getDecorView());
        // Two more seconds let delayed work posted by the splash run before the notice dialog and
        // isFinishing are read.
        idle(Duration.ofSeconds(2));
        if (WkSdkHelper.noticeDialog != null) {
            // The WebView's shadow gives the URL it last loaded, which goes into the title.
            show("notice dialog (" + shadowOf((android.webkit.WebView) WkSdkHelper.noticeDialog.findViewById(ResourceUtil.getId(splash, "webview")))
                    .getLastLoadedUrl() + ")", WkSdkHelper.noticeDialog.getWindow().getDecorView());
        }
        System.out.println("splash finished: " + splash.isFinishing());

        System.out.println("> the game calls WkSdk.login");
        WkSdk.login(game);
        show("login dialog", WkSdkHelper.loginDialog.getWindow().getDecorView());

        System.out.println("> the game's script plays the interstitial and the rewarded video");
        AppActivity.playInterstitialAd("1", "level end");
        idle(Duration.ofSeconds(1));
        AppActivity.playRewardAd("2", "double reward");
        idle(Duration.ofSeconds(1));
        System.out.println("scripts handed to the game:");
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            System.out.println("  " + script);
        }
        System.out.println("SDK server saw:");
        for (String line : server.log) {
            System.out.println("  " + line);
        }
        server.stop();
    }

    /**
     * Runs each main-looper task that falls due within duration, moving Robolectric's clock on by
     * that much.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void show(String title, View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("[screen] " + title + ":" + text);
        step++;
        try {
            // the window's own layout, as the screen shows it
            idle(Duration.ZERO);
            // A view not yet laid out reports 0 for width or height, which createBitmap rejects,
            // so 1 is the least size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // Runs of non-word characters become one underscore: the third screen, "privacy
            // dialog", is saved as 3-privacy_dialog.png.
            try (FileOutputStream out = new FileOutputStream(new File(dir, step + "-" + title.replaceAll("\\W+", "_") + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("  (no PNG: " + e + ")");
        }
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not visible is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each view prints on one line.
            String s = ((TextView) view).getText().toString().replace('\n', ' ');
            // Buttons print in full inside brackets; other text over 80 characters is cut, so 100
            // characters print as the first 80 and an ellipsis.
            text.append("\n    ").append(view instanceof android.widget.Button ? "[" + s + "]" : s.length() > 80 ? s.substring(0, 80) + "…" : s);
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so text prints in the order the views are nested.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
