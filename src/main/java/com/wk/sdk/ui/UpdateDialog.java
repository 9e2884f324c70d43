/*
 * Offers an app update described by a Bundle with a download URL, a remark and a force flag, then
 * downloads the APK into the app's files directory and starts installing it. The state field
 * drives the confirm button. Idle starts the download, asking first when not on Wi-Fi. Downloading
 * and progress ignore taps. Failed opens the download URL through DeviceInfo.openUrl and closes.
 * Install starts installation again and closes. HttpClient download callbacks move state forward
 * and update the button text and the progress bar. A forced update hides cancel and swallows the
 * back key, and dismiss calls UpdateListener.onClose once.
 */
package com.wk.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wk.sdk.listener.OnMultiClickListener;
import com.wk.sdk.utils.DeviceInfo;
import com.wk.sdk.utils.HttpClient;
import com.wk.sdk.utils.ResourceUtil;

import java.io.File;

public class UpdateDialog extends BaseDialog {
	
	public interface UpdateListener {
		void onClose();
	}
	
	public static final String KEY_DOWNLOAD_URL = "UPDATE_DOWNLOAD_URL";
	public static final String KEY_REMARK = "UPDATE_REMARK";
	public static final String KEY_FORCE = "UPDATE_FORCE";
	/**
	 * STATE_DOWNLOADING is set before any progress arrives and STATE_PROGRESS after the first
	 * onProgress; the confirm button ignores taps in both.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_DOWNLOADING = 1;
	private static final int STATE_PROGRESS = 2;
	private static final int STATE_FAILED = 3;
	private static final int STATE_INSTALL = 4;

	private View contentView;
	private TextView contentText;
	private TextView confirmButton;
	private TextView cancelButton;
	private ProgressBar progressBar;
	
	private int state = STATE_IDLE;
	
	/**
	 * apk路径
	 */
	private String apkPath;
	/**
	 * 安装包下载地址
	 */
	private String downloadUrl;
	/**
	 * 提示语句
	 */
	private String remark = "";
	
	/**
	 * When true, the cancel button is hidden and the back key is consumed.
	 */
	private boolean force = false;
	/**
	 * Set true when a download starts, after which the back key no longer closes the dialog.
	 */
	private boolean downloading = false;
	
	private UpdateListener listener;
	
	public UpdateDialog(Context context, BaseDialog.DialogType dialogType, Bundle data) {
		super(context, dialogType);
		// With null data the defaults stay: downloadUrl null, remark empty, force false.
		if (data != null) {
			downloadUrl = data.getString(KEY_DOWNLOAD_URL);
			remark = data.getString(KEY_REMARK);
			force = data.getBoolean(KEY_FORCE);
		}
	}
	
	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The listener is cleared after notifying, so a second dismiss call does not send onClose
		// again.
		if(listener != null) {
			listener.onClose();
			listener = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setCancelable(false);
	}

    private void startDownload(String url) {
        // A URL that fails validation sends no request and goes straight to the failed state,
        // where a tap opens the URL externally.
        if (!DeviceInfo.isValidUrl(url)) {
            state = STATE_FAILED;
            confirmButton.setText("失败，点击重试");
            return;
        }
        state = STATE_DOWNLOADING;
		confirmButton.setText("开始更新");
        // A millisecond-timestamp name gives each attempt its own file in getFilesDir().
        final String fileName = System.currentTimeMillis() + ".apk";
        HttpClient.getInstance().setUserAgent(DeviceInfo.getUserAgent(getContext()) + DeviceInfo.getSdkUserAgent(getContext()));
        HttpClient.download(url, getContext().getFilesDir().getAbsolutePath(), fileName, new HttpClient.DownloadCallback() {

            @Override
            public void onProgress(int progress) {
                DeviceInfo.log("progress:" + String.valueOf(progress));
                state = STATE_PROGRESS;
				// For example, progress 42 shows "下载进度: 42%" and sets the bar to 42 of 100.
				confirmButton.setText("下载进度: " + progress + "%");
                progressBar.setProgress(progress);
            }

            @Override
            public void onFailure(Exception e) {
                state = STATE_FAILED;
                confirmButton.setText("失败，点击重试");
                e.printStackTrace();
            }

            @Override
            public void onSuccess(File file) {
                state = STATE_INSTALL;
                confirmButton.setText("开始安装");
                progressBar.setProgress(100);
                // The path is rebuilt from the same directory and fileName passed to download, not
                // taken from the File argument.
                apkPath = getContext().getFilesDir().getAbsolutePath() + File.separator + fileName;
                if (apkPath != null) {
                    // Installation starts at once. The state stays STATE_INSTALL, so a later
                    // confirm tap starts it again.
                    DeviceInfo.installApk(UpdateDialog.this.getContext(), apkPath);
                }
            }
        });
    }

	private void initView() {
		contentView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(getContext(), "wk_update_view"), null);
		progressBar = contentView.findViewById(ResourceUtil.getId(getContext(), "progress"));
		contentText = contentView.findViewById(ResourceUtil.getId(getContext(), "text_content"));
		confirmButton = contentView.findViewById(ResourceUtil.getId(getContext(), "btn_confirm"));
		cancelButton = contentView.findViewById(ResourceUtil.getId(getContext(), "btn_cancel"));
		
		setContentView(contentView);
		
		progressBar.setMax(100);
		progressBar.setProgress(0);
		contentText.setText(remark);

		if (force) {
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode) {
					// A non-forced dialog with no download running closes; otherwise the key is
					// consumed. Returning false after dismiss leaves default handling, which does
					// nothing here because the dialog is not cancelable.
					if (!force && !downloading) {
						dismiss();
					} else {
						return true;
					}
				}
				return false;
			}
		});
		confirmButton.setOnClickListener(new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				switch (state) {
					case STATE_DOWNLOADING: return;
					// Failed and install fall out of the switch to the dismiss call at the end;
					// every other case returns first.
					case STATE_FAILED: DeviceInfo.openUrl(getContext(), downloadUrl); break;
					case STATE_INSTALL: if(apkPath != null) DeviceInfo.installApk(getContext(), apkPath); break;
					case STATE_PROGRESS: return;
					case STATE_IDLE: 
						
						// Off Wi-Fi, nothing starts until the user confirms. The negative button
						// closes only the alert, and state stays STATE_IDLE.
						if (!DeviceInfo.isWifiConnected(getContext())) {
							
							new AlertDialog.Builder(getContext(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提醒").setMessage("当前不是使用WIFI网络，确定继续下载吗？").setPositiveButton("确定", 
									new DialogInterface.OnClickListener() {
 
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
											startDownload(downloadUrl);
											cancelButton.setVisibility(View.GONE);
											progressBar.setVisibility(View.VISIBLE);
											downloading = true;
											dialog.dismiss();
										}
									}).setNegativeButton("取消", null).show();
							
						} else {
							
							startDownload(downloadUrl);
							cancelButton.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							downloading = true;
						}
						
						// This runs as soon as the alert is shown, even if the user then declines
						// it.
						UpdateDialog.this.setCanceledOnTouchOutside(false);
						setCancelable(false);
						return;
					default: return;
				}
				dismiss();
			}
		});
		// Reachable only for a non-forced update before a download starts, because the cancel
		// button is hidden otherwise.
		cancelButton.setOnClickListener(new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				dismiss();
			}
		});
	}
}
