/*
 * When a page finishes, copies the WebView's title into the NoticeWebDialog title bar, unless
 * loading failed or the title is empty.
 */
package com.wk.sdk.ui;

import android.text.TextUtils;
import android.webkit.WebView;

class NoticePageClient extends BaseWebDialog.DefaultWebViewClient {

    private final NoticeWebDialog outer;

    NoticePageClient(NoticeWebDialog outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!this.outer.loadFailed && !TextUtils.isEmpty(view.getTitle())) {
            this.outer.titleView.setText(view.getTitle());
        }
    }

}
