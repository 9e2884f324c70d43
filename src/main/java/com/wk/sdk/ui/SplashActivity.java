/*
 * Runs the SDK start-up screen: it shows the logo for the current orientation, the SDK version and
 * a looping loading animation in fullscreen, then asks for privacy consent when none is stored.
 * Either answer, or an earlier agreement, leads to startInit. On API 21 and later that requests
 * the OAID, and after one second it reports initialisation through WkSdkHelper, retrying with
 * doubling delays on failure. On success checkUpdate either shows the update dialog or waits
 * splashDelaySec; both paths then open the notice if enabled and finish the activity.
 * Double-tapping the version text shows an info dialog whose button also finishes it.
 */
package com.wk.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.listener.OnDoubleClickListener;
import com.wk.sdk.oaid.OaidCallback;
import com.wk.sdk.oaid.OaidInitializer;
import com.wk.sdk.oaid.OaidManager;
import com.wk.sdk.utils.DeviceInfo;
import com.wk.sdk.utils.ResourceUtil;

public class SplashActivity extends Activity {
    /**
     * Seconds the splash stays after a successful init with no update; being static, a change
     * lasts for the process. A double-tap raises it to 10, which only matters if checkUpdate has
     * not yet scheduled its close.
     */
    private static int splashDelaySec = 1;
    /**
     * Static retry delay in seconds, doubled just before each retry runs, so successive failures
     * wait 3, 6, then 12 seconds; it is never reset, so it carries over to later launches in the
     * same process.
     */
    private static int retryDelaySec = 3;

    /**
     * 视图
     */
    public View splashView;
    private ImageView logoView;
    private TextView versionText;
    private ImageView loadingView;
    private TextView tipsText;

    /**
     * 对话框
     */
    private AlertDialog infoDialog;
    private UpdateDialog updateDialog;
    private PrivacyDialog privacyDialog;
    /**
     * Held in a field so each retry passes the same callback back into reportInit, keeping the
     * retry chain going.
     */
    private WkSdkHelper.ResultCallback initCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION              // hide navigation bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }

        initViews();
        DeviceInfo.log("FirstOpenStatus:" + WkSdkHelper.sdkPrefs.getFirstOpenStatus());
        // A stored status of 0 shows the consent dialog. Refusing stores 0 again, so the dialog
        // returns on the next launch. Both answers clear the first-open flag and continue to
        // startInit; only the result passed to onPrivacyResult differs.
        if (WkSdkHelper.sdkPrefs.getPrivacyStatus() == 0) {
            privacyDialog = new PrivacyDialog(this, BaseDialog.DialogType.MESSAGE);
            privacyDialog.setListener(new PrivacyDialog.PrivacyListener() {
                @Override
                public void onRefuse() {
                    DeviceInfo.log("Privacy:no");
                    WkSdkHelper.sdkPrefs.setFirstOpenStatus(0);
                    WkSdkHelper.sdkPrefs.setPrivacyStatus(0);
                    WkSdkHelper.onPrivacyResult(false);
                    startInit();
                }

                @Override
                public void onAgree() {
                    DeviceInfo.log("Privacy:yes");
                    WkSdkHelper.sdkPrefs.setFirstOpenStatus(0);
                    WkSdkHelper.sdkPrefs.setPrivacyStatus(1);
                    WkSdkHelper.onPrivacyResult(true);
                    startInit();
                }
            });
            privacyDialog.show();
        } else {
            WkSdkHelper.onPrivacyResult(true);
            startInit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (infoDialog != null) {
            infoDialog.cancel();
            infoDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        if (privacyDialog != null) {
            privacyDialog.cancel();
            privacyDialog = null;
        }
    }

    /**
     * The empty body keeps the back key from closing the splash before init and the update check
     * finish.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The same immersive flags as in onCreate are reapplied each time the window regains
        // focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION              // hide navigation bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * Swaps the logo for the new orientation before calling super, reading the orientation from
     * getResources() rather than from newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (logoView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                logoView.setImageResource(ResourceUtil.getDrawableId(this, "wk_splash_logo_portrait"));
            } else {
                logoView.setImageResource(ResourceUtil.getDrawableId(this, "wk_splash_logo_landscape"));
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private void closeApp() {
        DeviceInfo.log("init close");
        finish();
    }

    private void initViews() {
        splashView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "wk_splash_view"), null);
        tipsText = splashView.findViewById(ResourceUtil.getId(this, "tips"));
        versionText = splashView.findViewById(ResourceUtil.getId(this, "version"));
        logoView = splashView.findViewById(ResourceUtil.getId(this, "logo"));
        loadingView = splashView.findViewById(ResourceUtil.getId(this, "loadbar"));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            logoView.setImageResource(ResourceUtil.getDrawableId(this, "wk_splash_logo_portrait"));
        } else {
            logoView.setImageResource(ResourceUtil.getDrawableId(this, "wk_splash_logo_landscape"));
        }
        setContentView(splashView);
        versionText.setText(DeviceInfo.getSdkVersion());
        ((AnimationDrawable) loadingView.getBackground()).start();
        // A double-tap shows the info dialog and lengthens the splash wait to 10 seconds.
        versionText.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallBack() {
            @Override
            public void onDoubleClick() {
                splashDelaySec = 10;
                showInfoDialog();
            }
        }));
        DeviceInfo.log("init view");
    }

    private void startInit() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The OAID initializer is skipped for channel id 100000, but getOaid is still called
            // for every channel. Both steps only print their exceptions, so initialisation
            // continues without an OAID.
            if (!DeviceInfo.getChannelId(this).equals("100000")) {
                try {
                    //初始化OAID
                    OaidInitializer.init(this.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {

                OaidManager.getOaid(getApplicationContext(), new OaidCallback() {
                    @Override
                    public void onSuccess(String oaid) {
                        // Only a non-empty OAID is saved, so otherwise any earlier stored value is
                        // kept.
                        if (!TextUtils.isEmpty(oaid)) {
                            DeviceInfo.log("OAID:" + oaid);
                            WkSdkHelper.sdkPrefs.setOaid(oaid);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        DeviceInfo.log("OAID ERROR");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initCallback = new WkSdkHelper.ResultCallback() {
            @Override
            public void onSuccess(String message) {
                tipsText.setText(message);
                DeviceInfo.showToast(getBaseContext(), message);
                checkUpdate();
                DeviceInfo.log("init finish");
            }

            @Override
            public void onFailure(String message) {
                tipsText.setText(message);
                DeviceInfo.showToast(getBaseContext(), message);
                //失败后延时重试，每次间隔翻倍
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryDelaySec = retryDelaySec * 2;
                        WkSdkHelper.reportInit(initCallback);
                    }
                }, retryDelaySec * 1000);
            }
        };
        tipsText.setText("正在初始化...");
        // The first report is posted one second after the tips text is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WkSdkHelper.reportInit(initCallback);
            }
        }, 1000);
    }

    private void checkUpdate() {
        DeviceInfo.log("init updateCheck");
        tipsText.setText("正在检查更新...");
        String currentVersion = DeviceInfo.getAppVersion(this);
        String newestVersion = WkSdkHelper.sdkPrefs.getUpdateVersion();
        int needUpdate = WkSdkHelper.sdkPrefs.getUpdateStatus();
        int forceUpdate = WkSdkHelper.sdkPrefs.getUpdateForce();
        // An update is offered only when the stored status is 1 and compareVersion returns -1 for
        // the installed version against the stored newest one. Any other comparison result, or any
        // status other than 1, closes after splashDelaySec seconds. The force flag reaches the
        // dialog as a boolean that is true only for 1.
        if (needUpdate == 1 && DeviceInfo.compareVersion(currentVersion, newestVersion) == -1) {
            String updateUrl = WkSdkHelper.sdkPrefs.getUpdateDownloadUrl();
            String remark = WkSdkHelper.sdkPrefs.getUpdateRemark();
            Bundle dialogData = new Bundle();
            dialogData.putString("UPDATE_DOWNLOAD_URL", updateUrl);
            // A missing remark is passed as an empty string.
            dialogData.putString("UPDATE_REMARK", remark == null ? "" : remark);
            dialogData.putBoolean("UPDATE_FORCE", forceUpdate == 1);
            updateDialog = new UpdateDialog(this, BaseDialog.DialogType.DIALOG, dialogData);
            updateDialog.show();
            // Closing the dialog runs the same notice-then-finish steps as the no-update path.
            updateDialog.setListener(new UpdateDialog.UpdateListener() {
                @Override
                public void onClose() {
                    openNoticeFlow();
                    closeApp();
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNoticeFlow();
                    closeApp();
                }
            }, splashDelaySec * 1000);
        }
    }

    /**
     * Built non-cancelable, so the only way out is its button, whose handler finishes the activity
     * directly.
     */
    private void showInfoDialog() {
        infoDialog = new AlertDialog.Builder(SplashActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("信息")
                .setMessage("appid=" + WkSdkHelper.sdkPrefs.getAppId() +
                        "\napptoken=" + WkSdkHelper.sdkPrefs.getToken() +
                        "\ncid=" + DeviceInfo.getChannelId(this) +
                        "\nsdk_version=" + DeviceInfo.getSdkVersion() +
                        "\napp_version=" + DeviceInfo.getAppVersion(this) +
                        "\nandroid_id=" + DeviceInfo.getAndroidId(this) +
                        "\nimei=" + DeviceInfo.getImei(this) +
                        "\noaid=" + WkSdkHelper.sdkPrefs.getOaid()
                )
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        closeApp();
                    }
                }).setCancelable(false).show();
    }

    static void openNoticeFlow() {
        openNoticeView();
    }

    private static void openNoticeView() {
        DeviceInfo.log("init openNoticeView");
        // The notice opens only when the stored notice status is 1; the method is static, so it
        // needs no activity instance.
        if (WkSdkHelper.sdkPrefs.getNoticeStatus() == 1) {
            WkSdkHelper.showNotice();
        }
    }

}
