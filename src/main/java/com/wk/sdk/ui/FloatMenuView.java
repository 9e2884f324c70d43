/*
 * Shows a draggable floating button in its own window above the app, which snaps to the nearest
 * screen edge when released and, some seconds later, turns translucent and slides partly past that
 * edge. The constructor measures the screen and adds the button window hidden. show() makes it
 * visible and schedules the tuck runnable, hide() undoes both, and destroy() removes the window.
 * The touch listener moves the window, records the edge in mState and re-arms the tuck. The shared
 * mDragging flag and lastClickTime gate the click, which opens customer service unless locked, and
 * the long-click, which toggles the lock.
 */
package com.wk.sdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.utils.DeviceInfo;
import com.wk.sdk.utils.ResourceUtil;

public class FloatMenuView extends LinearLayout {
    private WindowManager windowManager;
    /**
     * Static, so every instance shares it, and destroy() on any instance nulls it for all of them;
     * the toasts and the lock icon lookup read it.
     */
    private static Context mContext;
    private LinearLayout root;
    private ImageButton btn;
    private WindowManager.LayoutParams layoutParams;
    //点击节流，记录上次点击或长按的时间
    private static long lastClickTime;

    //拖动中不响应点击和长按
    private boolean mDragging = false;
    private static int hideMillis = 3000;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenWidthHalf = 0;
    private int screenHeightHalf = 0;
    //贴边状态：1上 2下 3左 4右
    private int mState = 4;
    /**
     * Created on the main looper by the first show(); until then it is null, so touches neither
     * cancel nor schedule the tuck.
     */
    private Handler mHandler;
    /**
     * Cached by the tuck runnable on its first run; before that both are 0, so snapping right or
     * down puts the window origin at the full screen width or height.
     */
    private float mBtnWidth = 0;
    private float mBtnHeight = 0;

    private boolean isLocked = false;

    /**
     * Must run before any other call, since initView creates the root, btn and layoutParams that
     * the other methods use.
     */
    public FloatMenuView(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView(context);
    }

    private void initView(Context context) {
        // From API 17 the real size includes the system bars, matching the fullscreen layout flags
        // below; older versions use the display's reported width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point outSize = new Point();
            windowManager.getDefaultDisplay().getRealSize(outSize);
            screenWidth = outSize.x;
            screenHeight = outSize.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        screenWidthHalf = screenWidth / 2;
        screenHeightHalf = screenHeight / 2;
        try {

            //加载基本view
            root = (LinearLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "wk_floatmenu_view"), null);
            // The window holds this inflated root, not the FloatMenuView instance itself, so every
            // position change goes through updateViewLayout on root.
            btn = root.findViewById(ResourceUtil.getId(context, "btn"));
            // The touch listener returns false, so the button still handles the same events and
            // can fire the click and long-click listeners afterwards.
            btn.setOnTouchListener(new TouchListener());
            btn.setOnClickListener(new ClickListener());
            btn.setOnLongClickListener(new LongClickListener());
            //加载参数
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
            layoutParams.format = PixelFormat.TRANSLUCENT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION              // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            //初始位置
            layoutParams.x = screenWidth;
            // Starts at the right edge a quarter of the way down, e.g. y 480 on a 1920-pixel-tall
            // screen; mState 4 below records that right edge for the tuck.
            layoutParams.y = screenHeight / 4;

            //WindowMgr添加view操作
            windowManager.addView(root, layoutParams);
            mState = 4;
            //初始隐藏界面
            btn.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记悬浮球是否正在拖动
     */
    private void setDragState(boolean dragging) {
        mDragging = dragging;
    }

    /**
     * Hides first to cancel a pending tuck, then removes the window only if root is still
     * attached. Afterwards root, the handler and the shared context are null, so no other method
     * may be called on this instance.
     */
    public void destroy() {
        hide();
        try {
            if (root.getParent() != null) {
                windowManager.removeViewImmediate(root);
            }
            root = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            mHandler = null;
        }
        mContext = null;
    }

    private boolean mIsShow = false;

    public void hide() {
        if (!mIsShow) {
            return;
        }
        mIsShow = false;
        if (btn != null) {
            btn.setVisibility(GONE);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mShowHideRunnable);
        }
    }

    /**
     * The early return keeps repeated calls from stacking tuck posts; each real show posts one
     * tuck after hideMillis, 3000 ms by default.
     */
    public void show() {
        if (mIsShow) {
            return;
        }
        mIsShow = true;
        if (btn != null) {
            btn.setVisibility(VISIBLE);
        }

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (mHandler != null) {
            mHandler.postDelayed(mShowHideRunnable, hideMillis);
        }
    }

    //半透明并缩进贴靠的边缘
    private Runnable mShowHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (btn != null) {
                btn.setAlpha(0.7f);
                if (mBtnWidth == 0 || mBtnHeight == 0) {
                    mBtnWidth = btn.getWidth();
                    mBtnHeight = btn.getHeight();
                }
                // Positive scroll values move the button's content left or up, so each case pushes
                // it toward its edge. The offset is the width divided by 2.2, so a 110-pixel
                // button shifts 50 pixels; the width is used for the top and bottom cases too.
                switch (mState) {
                    case 1:
                        btn.scrollTo(0, (int) (mBtnWidth / 2.2));
                        break;
                    case 2:
                        btn.scrollTo(0, -(int) (mBtnWidth / 2.2));
                        break;
                    case 3:
                        btn.scrollTo((int) (mBtnWidth / 2.2), 0);
                        break;
                    case 4:
                        btn.scrollTo(-(int) (mBtnWidth / 2.2), 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    //悬浮球触摸事件
    private class TouchListener implements OnTouchListener {
        private float downRawX;
        private float downRawY;
        private float lastRawX;
        private float lastRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onActionDown(v, event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    onActionMove(v, event);
                    break;

                case MotionEvent.ACTION_UP:
                    onActionUp(v, event);
                    break;
                default:
                    break;
            }
            return false;
        }

        private void onActionDown(View v, MotionEvent event) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            // A new gesture starts undragged; the flag of the last drag is cleared only here.
            setDragState(false);
            //恢复按钮显示并取消待执行的隐藏
            btn.setAlpha(1f);
            btn.scrollTo(0, 0);

            if (mHandler != null) {
                mHandler.removeCallbacks(mShowHideRunnable);
            }
        }

        private void onActionMove(View v, MotionEvent event) {
            float x = event.getRawX() - downRawX;
            float y = event.getRawY() - downRawY;
            // Each MOVE adds the pointer delta since the previous event, because downRaw is
            // rebased below; e.g. a pointer going from 500 to 520 shifts x by 20. The int cast
            // drops fractions on every step.
            layoutParams.x = (int) (layoutParams.x + x);
            layoutParams.y = (int) (layoutParams.y + y);
            // Any move, even a tiny one, marks the gesture as a drag. Click and long-click are
            // ignored until the next gesture starts.
            setDragState(true);
            windowManager.updateViewLayout(root, layoutParams);
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        }

        /**
         * Picks the edge nearest the lift point by comparing, within its screen half, the distance
         * to the left or right edge against the distance to the top or bottom. On 1080x1920, a
         * lift at (300, 1500) is 300 from the left and 420 from the bottom, so it snaps left with
         * x 0. A lift at (300, 1700) is 220 from the bottom, so y becomes 1920 minus the button
         * height. Only the snapped coordinate changes, and a lift exactly at the vertical middle
         * snaps to the bottom.
         */
        private void onActionUp(View v, MotionEvent event) {
            //松手后贴靠最近的边缘
            float x = event.getRawX();
            float y = event.getRawY();
            if (x < screenWidthHalf) {
                if (y < screenHeightHalf && x < y
                        || y > screenHeightHalf && x < Math.abs(screenHeight - y)) {
                    // 左
                    x = 0;
                    layoutParams.x = (int) x;
                    mState = 3;
                } else if (y < screenHeightHalf) {
                    //上
                    y = 0;
                    layoutParams.y = (int) y;
                    mState = 1;
                } else {
                    //下
                    y = screenHeight - mBtnHeight;
                    layoutParams.y = (int) y;
                    mState = 2;
                }
            } else {
                if (y < screenHeightHalf && Math.abs(screenWidth - x) < y
                        || y > screenHeightHalf && Math.abs(screenWidth - x) < Math.abs(screenHeight - y)) {
                    //右
                    x = screenWidth - mBtnWidth;
                    layoutParams.x = (int) x;
                    mState = 4;
                } else if (y < screenHeightHalf) {
                    y = 0;
                    layoutParams.y = (int) y;
                    mState = 1;
                } else {
                    y = screenHeight - mBtnHeight;
                    layoutParams.y = (int) y;
                    mState = 2;
                }
            }
            windowManager.updateViewLayout(root, layoutParams);
            // The drag flag stays set, so the click that follows a real drag is rejected by the
            // listeners.
            if (mHandler != null) {
                // Re-arms the tuck so the button fades hideMillis after release; skipped while
                // show() has never created the handler.
                mHandler.postDelayed(mShowHideRunnable, hideMillis);
            }
        }

    }

    /**
     * A click counts only outside a drag and only if more than 1000 ms have passed since the last
     * counted click or long-click, tracked through the static lastClickTime shared with
     * LongClickListener.
     */
    private class ClickListener implements OnClickListener {

        public static final int CLICK_INTERVAL_MS = 1000;

        @Override
        public void onClick(View v) {
            if (!mDragging) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > CLICK_INTERVAL_MS) {
                    lastClickTime = currentTimeMillis;
                    DeviceInfo.showToast(mContext, isLocked ? "悬浮球已锁定，长按解锁" : "悬浮球已解锁，长按锁定");
                    if (!isLocked) {
                        WkSdkHelper.showCustomerService();
                    }
                }
            }
        }

    }

    //长按切换锁定状态
    private class LongClickListener implements OnLongClickListener {
        /**
         * Returning true consumes the long press, so the view does not also fire a click; stamping
         * lastClickTime below also rejects clicks for the next second. During a drag it returns
         * false and leaves the lock unchanged.
         */
        @Override
        public boolean onLongClick(View v) {
            if (!mDragging) {
                if (!isLocked) {
                    isLocked = true;
                    btn.setImageResource(ResourceUtil.getDrawableId(mContext, "wk_floatmenu_btn_lock"));
                    DeviceInfo.showToast(mContext, "悬浮球已锁定，长按解锁");
                } else {
                    isLocked = false;
                    btn.setImageResource(ResourceUtil.getDrawableId(mContext, "wk_floatmenu_btn"));
                    DeviceInfo.showToast(mContext, "悬浮球已解锁，长按锁定");
                }
                lastClickTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    }

    /**
     * 屏幕旋转时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Remeasures the screen and moves the window back to the right edge, a quarter of the way
        // down less the button height; e.g. 1920x1080 with a 100-pixel button gives x 1820 and y
        // 170. The button's alpha and tucked scroll are left as they were, and mState is reset to
        // the right edge.
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point outSize = new Point();
            windowManager.getDefaultDisplay().getRealSize(outSize);
            screenWidth = outSize.x;
            screenHeight = outSize.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        screenWidthHalf = screenWidth / 2;
        screenHeightHalf = screenHeight / 2;
        //更新浮动窗口位置参数
        layoutParams.x = screenWidth - (int) mBtnWidth;
        layoutParams.y = screenHeight / 4 - (int) mBtnHeight;
        //更新悬浮球控件位置
        windowManager.updateViewLayout(root, layoutParams);
        mState = 4;
    }
}
