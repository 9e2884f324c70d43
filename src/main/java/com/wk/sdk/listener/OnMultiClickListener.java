/*
 * Throttles clicks so that onMultiClick runs at most once per 1000 ms.
 */
package com.wk.sdk.listener;

import android.view.View;

/**
 * 解决快速重复点击、双击时 onClick 方法被多次调用的问题
 *
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so every instance shares this timestamp, and a click on one view suppresses clicks
     * on any other view for the next second.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        if (diffTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
