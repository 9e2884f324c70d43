/*
 * Shows a notice page in a dialog with a title bar, back text and close button. The page is the
 * "ACTION_URL" value from the bundle. NoticePageClient and NoticeChromeClient write the title and
 * the back text's visibility straight into titleView and backText. Its onCreate sets no cancel
 * flags, so the dialog's cancel behaviour stays as the base dialog leaves it.
 */
package com.wk.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wk.sdk.listener.OnMultiClickListener;
import com.wk.sdk.utils.DeviceInfo;
import com.wk.sdk.utils.ResourceUtil;

public class NoticeWebDialog extends BaseWebDialog {

    protected String actionUrl;

    private View rootView;

    private ProgressBar loadingView;
    private ImageView closeButton;
    private View errorView;

    /**
     * Package-private so the notice clients can update them.
     */
    TextView titleView, backText;

    /**
     * 构造方法
     *
     * @param context    context
     * @param dialogType 弹窗
     */
    public NoticeWebDialog(Context context, DialogType dialogType, Bundle bundle) {
        super(context, dialogType);
        if (bundle != null) {
            actionUrl = bundle.getString("ACTION_URL");
        }
    }

    /**
     * Without a bound WebView nothing happens. A missing network only shows a toast and the load
     * still goes ahead. An invalid URL shows a toast and posts dismiss, so the close runs after
     * onCreate has returned.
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
     * The wk_notice_view layout must contain webview, loading, errorview, nav_bar_title_text,
     * nav_bar_back_text and nav_bar_btn_close, since each is used without a null check.
     */
    private void initViews() {
        rootView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(getContext(),
                "wk_notice_view"), null);

        webView = rootView.findViewById(ResourceUtil.getId(getContext(), "webview"));

        loadingView = rootView.findViewById(ResourceUtil.getId(getContext(), "loading"));

        errorView = rootView.findViewById(ResourceUtil.getId(getContext(), "errorview"));

        titleView = rootView.findViewById(ResourceUtil.getId(getContext(),
                "nav_bar_title_text"));
        backText = rootView.findViewById(ResourceUtil.getId(getContext(),
                "nav_bar_back_text"));

        closeButton = rootView.findViewById(ResourceUtil.getId(getContext(), "nav_bar_btn_close"));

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

        // Goes back in the WebView history while it has entries; on the first page, the tap
        // cancels the dialog.
        backText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    cancel();
                }
            }
        });

        initWebView();
        loadUrl(actionUrl);
    }

    private void initWebView() {
        super.bindWebView(webView);
        // The error callbacks set loadFailed and show the error view. onRetry clears the flag and
        // shows the loading view. onUpdateState reads the flag to choose between the web view and
        // the error view, and NoticePageClient also checks it before setting the title.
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
        // These clients write to titleView and backText, so they are attached only after those
        // views are found.
        webView.setWebViewClient(new NoticePageClient(this));
        webView.setWebChromeClient(new NoticeChromeClient(this));
        webView.setInitialScale(100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
