/*
 * For NoticeWebDialog, shows the back text only when the WebView can go back. It also puts each
 * non-empty received title into the dialog's title bar.
 */
package com.wk.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

class NoticeChromeClient extends BaseWebDialog.DefaultWebChromeClient {

    private final NoticeWebDialog outer;

    NoticeChromeClient(NoticeWebDialog outer) {
        outer.super();
        this.outer = outer;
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
