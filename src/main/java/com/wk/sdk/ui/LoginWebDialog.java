/*
 * Shows a web page inside a dialog. The page's URL comes from the bundle under "ACTION_URL". The
 * constructor only stores that URL. onCreate builds the views, then sets the dialog so that
 * outside taps and the back key do not close it. initViews then wires the close and retry views
 * and binds the WebView to the base dialog. It also installs a listener that switches among the
 * web, loading and error views, and only then calls loadUrl.
 */
package com.wk.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.listener.OnMultiClickListener;
import com.wk.sdk.utils.DeviceInfo;
import com.wk.sdk.utils.ResourceUtil;

public class LoginWebDialog extends BaseWebDialog {

    /**
     * Stays null when the bundle is null or has no "ACTION_URL" entry.
     */
    protected String actionUrl;

    private View rootView;

    private ProgressBar loadingView;
    private ImageView closeButton;
    private View errorView;

    /**
     * 构造方法
     *
     * @param context    context
     * @param dialogType 弹窗
     */
    public LoginWebDialog(Context context, DialogType dialogType, Bundle bundle) {
        super(context, dialogType);
        if (bundle != null) {
            actionUrl = bundle.getString("ACTION_URL");
        }
    }

    /**
     * Nothing happens until the WebView is bound. A missing network only shows a toast, and the
     * load still goes ahead. An invalid URL shows the same toast and closes the dialog. The
     * dismiss is posted to a Handler so it runs on a later pass of this thread's message queue,
     * after onCreate has returned.
     */
    private void loadUrl(String url) {
        if (webView != null) {
            if (!DeviceInfo.isNetworkAvailable(getContext())) {
                DeviceInfo.showToast(getContext(), "网络连接失败，请稍后重试！");
            }
            if (!DeviceInfo.isValidUrl(url)) {
                DeviceInfo.showToast(getContext(), "网络连接失败，请稍后重试！");
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Each view is found by resource name and then used without a null check. The layout must
     * therefore contain webview, loading, errorview and btn_close.
     */
    private void initViews() {
        rootView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(getContext(),
                "wk_login_view"), null);

        webView = rootView.findViewById(ResourceUtil.getId(getContext(), "webview"));

        loadingView = rootView.findViewById(ResourceUtil.getId(getContext(), "loading"));

        errorView = rootView.findViewById(ResourceUtil.getId(getContext(), "errorview"));

        closeButton = rootView.findViewById(ResourceUtil.getId(getContext(), "btn_close"));

        setContentView(rootView);

        errorView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                webView.reload();
            }
        });

        closeButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                cancel();
            }
        });

        // The close button is made visible only when WkSdkHelper enables it; otherwise it keeps
        // the layout's visibility.
        if(WkSdkHelper.isLoginCloseBtnEnabled()){
            closeButton.setVisibility(View.VISIBLE);
        }

        // The WebView is bound and given its clients before the first load starts.
        initWebView();
        loadUrl(actionUrl);
    }

    private void initWebView() {
        super.bindWebView(webView);
        // These callbacks switch among the web, loading and error views and keep the shared
        // loadFailed flag in step. The two error callbacks set it, onRetry clears it, and
        // onUpdateState reads it to choose between the web view and the error view.
        super.setPageStateListener(new PageStateListener() {
            @Override
            public void onUpdateState() {
                if (loadFailed) {
                    webView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoading() {
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onRetry() {
                loadFailed = false;
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError() {
                loadFailed = true;
                webView.stopLoading();
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageError() {
                loadFailed = true;
                webView.stopLoading();
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebViewClient(new DefaultWebViewClient());
        webView.setWebChromeClient(new DefaultWebChromeClient());
        webView.setInitialScale(100);
    }

    /**
     * After the views are built, both flags stop the user from cancelling. Only code calling
     * cancel or dismiss can close the dialog, such as the close button or the invalid-URL path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
