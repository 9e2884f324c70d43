/*
 * Adds to BaseDialog a WebView that subclasses bind, plus two client classes they can install.
 * DefaultWebViewClient maps page start, finish and main-frame errors onto PageStateListener calls
 * and intercepts jsbridge URLs. DefaultWebChromeClient sends file choosing through WkSdkHelper
 * with its own request code and answers the page with the picked Uri. loadFailed is read here but
 * never set in this class.
 */
package com.wk.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.utils.JsBridge;

/**
 * Base of the SDK's web dialogs: the page states drive the dialog's views, every jsbridge URL a
 * page opens goes to JsBridge, and a page's file chooser goes through the game's activity.
 */
public class BaseWebDialog extends BaseDialog {

    /**
     * Passed with the chooser intent so that the result can be matched to this request.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x5701;

    /**
     * Null until a subclass calls bindWebView.
     */
    protected WebView webView;
    /**
     * Read on each page start to tell a retry from a first load; only subclasses set or clear it.
     */
    protected boolean loadFailed;
    /**
     * Optional; every client callback checks it for null, so page states are simply dropped while
     * it is unset.
     */
    private PageStateListener pageStateListener;

    public interface PageStateListener {
        void onUpdateState();

        void onLoading();

        void onRetry();

        void onLoadError();

        void onPageError();
    }

    public BaseWebDialog(Context context, DialogType dialogType) {
        super(context, dialogType);
    }

    protected void bindWebView(WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        // Turns on JavaScript and DOM storage for the bound view; the clients are not installed
        // here, so subclasses set them on the WebView themselves.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    protected void setPageStateListener(PageStateListener pageStateListener) {
        this.pageStateListener = pageStateListener;
    }

    public class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs starting with "jsbridge" are handled here: true stops the WebView from
            // loading them, and false lets every other URL load in the view.
            if (url != null && url.startsWith("jsbridge")) {
                // A fresh JsBridge is made per URL, and its close request dismisses this dialog.
                new JsBridge().handleUrl(getContext(), view, url, new JsBridge.CloseListener() {
                    @Override
                    public void onClose() {
                        dismiss();
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request form, used from API 24 on, delegates to the string form so both paths
            // treat jsbridge URLs the same way.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageStateListener != null) {
                // A load after a failed one is a retry.
                if (loadFailed) {
                    pageStateListener.onRetry();
                } else {
                    pageStateListener.onLoading();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (pageStateListener != null) {
                pageStateListener.onUpdateState();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count; a failed image or script leaves the page state
            // alone.
            if (request.isForMainFrame() && pageStateListener != null) {
                pageStateListener.onLoadError();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // An HTTP error status on the page itself raises onPageError, which is kept apart from
            // onLoadError for network-level failures.
            if (request.isForMainFrame() && pageStateListener != null) {
                pageStateListener.onPageError();
            }
        }
    }

    public class DefaultWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true below commits to answering filePathCallback, and the activity result
            // always calls it once, with null when nothing was picked.
            WkSdkHelper.startChooserForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE,
                    new WkSdkHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // The page is always answered; null when nothing was chosen.
                            filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null
                                    && data.getData() != null ? new Uri[]{data.getData()} : null);
                        }
                    });
            return true;
        }
    }
}
