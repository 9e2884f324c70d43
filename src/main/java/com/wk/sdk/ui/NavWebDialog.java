/*
 * Shows a web page in a dialog with a navigation bar holding a title, back text, close button and
 * progress bar. NavPageClient and NavChromeClient keep that bar updated through the
 * package-private fields. The constructor stores the "ACTION_URL" bundle value. onCreate builds
 * the views, wires the buttons and binds the WebView to the base dialog. The bound listener
 * switches among the web, loading and error views, and then the URL is loaded. When a page is
 * already showing, loadUrl sends it as the Referer header.
 */
package com.wk.sdk.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wk.sdk.listener.OnMultiClickListener;
import com.wk.sdk.utils.DeviceInfo;
import com.wk.sdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class NavWebDialog extends BaseWebDialog {

    protected String actionUrl;

    private View rootView;

    /**
     * Package-private so the two nav clients can update these views directly.
     */
    TextView titleView;
    TextView backText;

    private ProgressBar loadingView;
    ProgressBar navProgressBar;
    private ImageView closeButton;
    private View errorView;

    public NavWebDialog(Context context, DialogType dialogType, Bundle bundle) {
        super(context, dialogType);
        if (bundle != null) {
            actionUrl = bundle.getString("ACTION_URL");
        }
    }

    /**
     * Without a bound WebView nothing happens, and a missing network only shows a toast. An
     * invalid URL shows a toast and posts dismiss, so the close runs after onCreate returns.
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
                // A freshly inflated WebView has no URL, so the first load from initViews goes out
                // without a Referer. about:blank is also treated as no page.
                String currentUrl = webView.getUrl();
                if (!TextUtils.isEmpty(currentUrl) && !currentUrl.startsWith("about:blank")) {
                    Map<String, String> referer = new HashMap<>();
                    String release = Build.VERSION.RELEASE;
                    // Android 4.4.3 / 4.4.4 need the header name with a trailing space
                    if ("4.4.3".equals(release) || "4.4.4".equals(release)) {
                        referer.put("Referer ", currentUrl);
                    } else {
                        referer.put("Referer", currentUrl);
                    }
                    // For example, with page A showing and page B requested on Android 10, B is
                    // fetched with a Referer holding A's URL; on 4.4.4 the key is "Referer "
                    // instead.
                    webView.loadUrl(url, referer);
                } else {
                    webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * The wk_custom_view layout must contain every view named below, since each is used without a
     * null check.
     */
    private void initViews() {
        rootView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(getContext(),
                "wk_custom_view"), null);

        webView = rootView.findViewById(ResourceUtil.getId(getContext(), "webview"));

        loadingView = rootView.findViewById(ResourceUtil.getId(getContext(), "loading"));

        errorView = rootView.findViewById(ResourceUtil.getId(getContext(), "errorview"));

        titleView = rootView.findViewById(ResourceUtil.getId(getContext(),
                "nav_bar_title_text"));
        backText = rootView.findViewById(ResourceUtil.getId(getContext(),
                "nav_bar_back_text"));

        closeButton = rootView.findViewById(ResourceUtil.getId(getContext(),
                "nav_bar_btn_close"));

        navProgressBar = rootView.findViewById(ResourceUtil.getId(getContext(),
                "nav_progressbar"));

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

        // Back steps through the WebView history while it has entries. On the first page it
        // cancels the dialog instead: after following two links, two taps go back and a third tap
        // closes.
        backText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    NavWebDialog.this.cancel();
                }
            }
        });

        initWebView();
        loadUrl(actionUrl);
    }

    private void initWebView() {
        super.bindWebView(webView);
        // The error callbacks set loadFailed, and NavPageClient then keeps a failed page's title
        // out of the bar. onRetry clears the flag, and onUpdateState reads it to show either the
        // web view or the error view.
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
        // Both clients read the views found above, so they must be created after those lookups.
        webView.setWebViewClient(new NavPageClient(this));
        webView.setWebChromeClient(new NavChromeClient(this));
        webView.setInitialScale(100);
    }

    /**
     * setCancelable(false) stops both the back key and outside taps from cancelling the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setCancelable(false);
    }
}
