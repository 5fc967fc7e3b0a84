/*
 * Owns one activity's floating ball and its companion status-bar view, adding both to the
 * activity's WindowManager on attach and removing them on detach, with a flag that turns repeated
 * calls into no-ops. It also keeps the current screen size in public fields, re-reading it on
 * system UI visibility changes, on configuration changes and on demand. Ball clicks reach
 * onBallClicked and are forwarded to a single BallClickListener.
 */
package com.meta.android.mpg.mix.DD4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.meta.android.mpg.assistant.feature.floatingball.ball.FloatBall;
import com.meta.android.mpg.assistant.feature.floatingball.ball.FloatBallConfig;
import com.meta.android.mpg.assistant.feature.floatingball.ball.StatusBarView;
import com.meta.android.mpg.mix.util.Log;

/**
 * 悬浮球显示管理
 */
public class FloatingBallManager {

    /**
     * Set by attach and cleared by detach; guards both against adding or removing the views twice.
     */
    private boolean attached = false;
    private Activity activity;

    private WindowManager windowManager;

    private FloatBall floatBall;
    private StatusBarView statusBar;

    private BallClickListener listener;

    public FloatingBallManager(Activity activity, FloatBallConfig
                           config) {
        this.activity = activity;

        // The listener is installed before floatBall is assigned, but it only reads floatBall when
        // a visibility event fires.
        registerUiListener();
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        // Needs windowManager, so it must follow that assignment; the size is in place before the
        // ball and status-bar views are built with this manager.
        updateScreenSize();
        floatBall = new FloatBall(this.activity, this, config);
        statusBar = new StatusBarView(this.activity, this);
    }

    private void registerUiListener() {
        if (activity != null) {
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new
                                                                                              View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Screen size is re-read before hiding so later layout uses the new bounds.
                    updateScreenSize();
                    floatBall.hide();
                }
            });
        }
    }

    public void showBall() {
        floatBall.setVisibility(View.VISIBLE);
        floatBall.refresh();
    }


    public int screenWidth;
    public int screenHeight;

    /**
     * 更新屏幕尺寸
     **/
    public void updateScreenSize() {
        Display display = windowManager.getDefaultDisplay();
        // Below API 13 the deprecated width and height getters of Display are used instead of a
        // Point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point screenPoint = new Point();
            int uiOptions = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
            // With the navigation bar shown, getSize excludes it. When it is hidden, getRealSize
            // (API 17 on) gives the full display so the ball can use that area.
            if ((uiOptions & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getSize(screenPoint);
            } else {
                display.getRealSize(screenPoint);
            }
            screenWidth = screenPoint.x;
            screenHeight = screenPoint.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    /**
     * 用于横竖屏切换
     **/
    public void onConfigurationChanged(Configuration newConfig) {
        Log.log("floatingballmanager:onconfigchanged;;;;" + newConfig);
        updateScreenSize();
        // Re-reads the size, then shows and refreshes the ball, for example after a rotation swaps
        // width and height.
        showBall();
    }


    public void setListener(BallClickListener listener) {
        this.listener = listener;
    }

    public void attach() {
        if (activity == null) {
            return;
        }
        if (attached) {
            return;
        }
        // The flag is set before the window adds, so if an add throws, later attach calls return
        // early and the error is only logged.
        attached = true;
        floatBall.setVisibility(View.VISIBLE);
        try {
            // The status-bar view is added first here and removed last in detach.
            statusBar.attachToWindow(windowManager);
            floatBall.attachToWindow(windowManager);
        } catch (Exception e) {
            Log.print("add floating ball error=" + e);
        }
    }

    //=======================悬浮球相关方法==========================


    /**
     * 悬浮球被点击
     */
    public void onBallClicked() {
        // Clicks with no listener set are dropped.
        if (this.listener != null ) {
            this.listener.onClick();
        }
    }

    public void detach() {
        if (!attached) {
            return;
        }
        attached = false;
        try {
            floatBall.detachFromWindow(windowManager);
            statusBar.detachFromWindow(windowManager);
        } catch (Exception e) {
            Log.print("remove float ball error=" + e);
        }
    }


    /**
     * 隐藏悬浮球
     */
    public void hideBall() {
        floatBall.hide();
    }

    /**
     * 折叠悬浮球 靠边
     */
    public void collapse() {
        floatBall.collapse();
    }

    /**
     * 展开悬浮球
     */
    public void expand() {
        floatBall.expand();
    }

    /**
     * 刷新悬浮球状态
     */
    public void refreshBall() {
        if (floatBall != null) {
            floatBall.refresh();
        }
    }


    public int gravityMode;
    public int offsetX;


    public int getStatusBarHeight() {
        // Always reports a height of zero.
        return 0;
    }


    public interface BallClickListener {
        void onClick();
    }

}
