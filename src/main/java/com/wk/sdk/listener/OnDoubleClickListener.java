/*
 * Detects a double tap by counting ACTION_DOWN presses on a view and comparing the times of the
 * first and second press, calling the supplied callback when they fall within the interval.
 */
package com.wk.sdk.listener;

import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {

    public interface DoubleClickCallBack {
        void onDoubleClick();
    }

    private DoubleClickCallBack mCallBack;
    private int count = 0;//点击次数
    private long firstClick = 0;//第一次点击时间
    private long secondClick = 0;//第二次点击时间
    private final String TAG = this.getClass().getSimpleName();
    //两次点击时间间隔，单位毫秒
    private final int interval = 800;

    public OnDoubleClickListener(DoubleClickCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                count++;
                if (1 == count) {
                    firstClick = System.currentTimeMillis();
                } else if (2 == count) {
                    secondClick = System.currentTimeMillis();
                    // For example, presses at 1000 ms and 1500 ms differ by 500, which is under
                    // 800, so the callback fires and the state resets; a second press at 2000 ms
                    // fails the check, becomes the new first press, and count stays 1.
                    if (secondClick - firstClick < interval) {//两次点击小于800ms 也就是连续点击
                        //双击事件
                        if (mCallBack != null) {
                            mCallBack.onDoubleClick();
                        }
                        count = 0;
                        firstClick = 0;
                    } else {
                        firstClick = secondClick;
                        count = 1;
                    }
                    secondClick = 0;
                }
                break;

        }

        // Returning true consumes every touch event, so the view's own click handling never sees
        // them.
        return true;
    }


}
