/*
 * Keeps the NavWebDialog's progress bar, back text and title in step with the page by writing
 * directly to the dialog's package-private views.
 */
package com.wk.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

class NavChromeClient extends BaseWebDialog.DefaultWebChromeClient {

    private final NavWebDialog outer;

    /**
     * The base client is an inner class of BaseWebDialog, so it needs this dialog as its enclosing
     * instance.
     */
    NavChromeClient(NavWebDialog outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // A value of 100 hides the bar; 40 shows it at 40.
        if (newProgress >= 100) {
            this.outer.navProgressBar.setVisibility(View.GONE);
        } else {
            this.outer.navProgressBar.setVisibility(View.VISIBLE);
            this.outer.navProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.outer.backText.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(title)) {
            this.outer.titleView.setText(title);
        }
    }
}
