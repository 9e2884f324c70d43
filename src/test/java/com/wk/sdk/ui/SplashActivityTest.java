/*
 * Drives SplashActivity the way WkSdk.init launches it, with Robolectric and the SdkServer that
 * the ServerRule holds. Each test calls openSplash, which runs init from a plain host activity and
 * builds the splash from the intent that init started. The test then works through the dialogs the
 * splash shows: privacy consent, the cancel confirmation, update, notice and the version info.
 * Results are read from the init and privacy recording listeners, from WkSdkHelper.sdkPrefs and
 * from the server's request log. Time moves on the main looper only when a test idles it, so the
 * delayed first report and the closing delay are stepped with idleFor.
 */
package com.wk.sdk.ui;

import static com.wk.sdk.SdkTestSupport.await;
import static com.wk.sdk.SdkTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wk.sdk.SdkTestSupport;
import com.wk.sdk.SdkTestSupport.RecordingListener;
import com.wk.sdk.core.WkSdk;
import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.server.SdkServer;
import com.wk.sdk.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * SplashActivity as WkSdk.init opens it: privacy, OAID, init report, update and notice.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final SdkTestSupport.ServerRule rule = new SdkTestSupport.ServerRule();
    /**
     * Read from the rule when the test instance is built, after the rule field, so it is whatever
     * server the rule holds at that moment.
     */
    private final SdkServer server = rule.server;
    /**
     * last() gives the latest event as text such as "success {msg=...}", which the assertions
     * compare whole.
     */
    private final RecordingListener init = new RecordingListener();
    private final RecordingListener privacy = new RecordingListener();
    private Application app;
    private Activity game;

    @Before
    public void setUp() {
        // The application and both listeners must be in place before openSplash, because init and
        // the privacy answer report through them.
        app = RuntimeEnvironment.getApplication();
        WkSdk.setApplicationOnCreate(app);
        WkSdk.setInitListener(init);
        WkSdk.setPrivacyListener(privacy);
        // A bare Activity acts as the game that WkSdk.init is called from and that starts the
        // splash.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SplashActivity openSplash() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", "1001");
        // Only the appid is passed; it comes back in the agreement URL and in the version info
        // below.
        WkSdk.init(game, params);
        // Takes the intent init started, so the splash is built with init's extras as the system
        // would deliver them; setup() runs create, start and resume, which is when the first
        // dialog appears.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static View view(android.app.Dialog dialog, String id) {
        // Ids are resolved by resource name through ResourceUtil against the dialog's own context,
        // not through generated R fields.
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    /** The splash's first report goes out a second after it starts. */
    private void awaitInit() {
        // Idling one second releases the delayed report; the request itself completes off the main
        // thread, so await polls until the init listener has recorded a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> init.last() != null);
    }

    @Test
    public void agreeingToPrivacyStoresItAndStartsInitWithTheOaid() throws Exception {
        // With the phone permission granted and a GSM phone whose slot 0 has a device id, the init
        // report can carry that id as device_android_meid.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setDeviceId(0, "860000000000001");
        SplashActivity splash = openSplash();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) view(dialog, "text_content");
        // The consent text holds clickable spans; the first one opens the agreement in
        // PrivacyDialog.currentDialog, whose page URL is built from the appid.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertTrue(PrivacyDialog.currentDialog.isShowing());
        assertTrue(shadowOf(PrivacyDialog.currentDialog.webView).getLastLoadedUrl().endsWith("/agreement.html?appid=1001"));
        // The agreement viewer is closed so that the next click lands on the consent dialog's own
        // button.
        PrivacyDialog.currentDialog.dismiss();

        // Confirming stores privacy status 1 and first-open status 0, and reports success to the
        // privacy listener before any init request is made.
        click(view(dialog, "btn_confirm"));
        assertEquals(1, WkSdkHelper.sdkPrefs.getPrivacyStatus());
        assertEquals(0, WkSdkHelper.sdkPrefs.getFirstOpenStatus());
        assertEquals("success {msg=同意}", privacy.last());

        awaitInit();
        assertEquals("success {msg=初始化成功}", init.last());
        assertTrue(WkSdkHelper.sdkPrefs.getOaid().length() > 0);
        // The first logged request is the init report, and it carries the OAID that was stored in
        // prefs.
        assertTrue(server.log.get(0).contains("device_android_oaid=" + WkSdkHelper.sdkPrefs.getOaid()));
        // the device id of the first SIM slot
        assertTrue(server.log.get(0).contains("device_android_meid=860000000000001"));

        // no update, no notice: the splash closes after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With neither an update nor a notice, one more second of looper time is enough for the
        // splash to close itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notAgreeingAsksToConfirmThenGoesOnWithoutDeviceIds() throws Exception {
        openSplash();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();

        // Cancel does not refuse at once: it opens a MessageDialog asking for confirmation.
        click(view(dialog, "btn_cancel"));
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) view(confirm, "text_content")).getText().toString().endsWith("确认取消授权?"));
        // Confirm in that dialog leads back to the still-open consent dialog; only its cancel
        // button, at the second attempt below, records the refusal.
        click(view(confirm, "btn_confirm"));
        assertTrue(dialog.isShowing());

        click(view(dialog, "btn_cancel"));
        click(view(confirm, "btn_cancel"));
        assertEquals(0, WkSdkHelper.sdkPrefs.getPrivacyStatus());
        assertEquals("failed {msg=拒绝}", privacy.last());
        // a message without button labels keeps the default ones
        Bundle message = new Bundle();
        message.putString(MessageDialog.KEY_TITLE, "提示");
        message.putString(MessageDialog.KEY_CONTENT, "内容");
        // Built directly with only a title and content, to show which labels the buttons get when
        // the bundle names none.
        MessageDialog plain = new MessageDialog(game, BaseDialog.DialogType.MESSAGE, message);
        plain.show();
        assertEquals("确认", ((TextView) view(plain, "btn_confirm")).getText().toString());
        assertEquals("取消", ((TextView) view(plain, "btn_cancel")).getText().toString());
        plain.dismiss();

        // A refusal still lets init go ahead and report success.
        awaitInit();
        assertEquals("success {msg=初始化成功}", init.last());
    }

    @Test
    public void answeredPrivacyGoesStraightToInitAndTheNoticeFollows() {
        // Prefs are created and set to status 1 before openSplash, so the splash skips the consent
        // dialog and reports agreement at once; noticeStatus 1 makes the server announce a notice.
        WkSdkHelper.sdkPrefs = com.wk.sdk.utils.SdkPrefs.getInstance(app);
        WkSdkHelper.sdkPrefs.setPrivacyStatus(1);
        server.noticeStatus = 1;
        SplashActivity splash = openSplash();
        assertEquals("success {msg=同意}", privacy.last());

        awaitInit();
        // After the closing delay the splash finishes and the notice dialog is left showing the
        // server's notice page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertTrue(WkSdkHelper.noticeDialog.isShowing());
        assertEquals(server.base() + "/m/notice.html?apptoken=", shadowOf(WkSdkHelper.noticeDialog.webView).getLastLoadedUrl());
    }

    @Test
    public void newerVersionDownloadsAndHandsTheApkToTheInstaller() throws Exception {
        WkSdkHelper.sdkPrefs = com.wk.sdk.utils.SdkPrefs.getInstance(app);
        WkSdkHelper.sdkPrefs.setPrivacyStatus(1);
        // The server offers version 9.0.0, so the init answer leads to an UpdateDialog instead of
        // the close.
        server.newestVersion = "9.0.0";
        openSplash();
        awaitInit();
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本 9.0.0", ((TextView) view(update, "text_content")).getText().toString());
        // An optional update keeps its cancel button; the forced one built below hides it.
        assertEquals(View.VISIBLE, view(update, "btn_cancel").getVisibility());

        click(view(update, "btn_confirm"));
        // Off wifi, an AlertDialog asks before the download starts; the branch covers whichever
        // network state Robolectric reports.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            // not on wifi: the download is confirmed first
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TextView confirm = (TextView) view(update, "btn_confirm");
        // The confirm label changes to the install prompt once the download has finished, and the
        // download runs off the main thread, hence the await.
        await(() -> "开始安装".contentEquals(confirm.getText()));
        assertEquals(100, ((android.widget.ProgressBar) view(update, "progress")).getProgress());
        // The finished APK goes to the installer as a VIEW intent with the APK MIME type and a
        // content URI under the app's own provider authority.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
        // the APK is kept in the app's own folder, where no other app can replace it
        assertEquals(1, app.getFilesDir().listFiles((dir, name) -> name.endsWith(".apk")).length);

        Bundle forced = new Bundle();
        forced.putBoolean(UpdateDialog.KEY_FORCE, true);
        // A forced update built directly with no download address, so its download can only fail.
        UpdateDialog forcedUpdate = new UpdateDialog(game, BaseDialog.DialogType.DIALOG, forced);
        forcedUpdate.show();
        assertEquals(View.GONE, view(forcedUpdate, "btn_cancel").getVisibility());
        // without a download address the update fails, and confirming then closes it
        click(view(forcedUpdate, "btn_confirm"));
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        assertEquals("失败，点击重试", ((TextView) view(forcedUpdate, "btn_confirm")).getText().toString());
        // After a failure, confirm on a forced update closes the dialog instead of trying again.
        click(view(forcedUpdate, "btn_confirm"));
        assertFalse(forcedUpdate.isShowing());
    }

    @Test
    public void doubleTapOnTheVersionShowsTheInfoDialog() {
        SplashActivity splash = openSplash();
        View version = splash.findViewById(ResourceUtil.getId(splash, "version"));
        // Two ACTION_DOWN events at the same point count as a double tap on the version label; the
        // AlertDialog it opens lists the appid on its first line.
        version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(info).getMessage().toString().startsWith("appid=1001\n"));
    }
}
