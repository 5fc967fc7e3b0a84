package com.meta.android.mpg.assistant.feature.floatingball.ball;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meta.android.mpg.mix.DD4.FloatingBallManager;
import com.meta.android.mpg.mix.DD4.WindowParams;
import com.meta.android.mpg.mix.util.DisplayUtil;

/**
 * The 30dp ball in the activity's window. Expanded it sits at the configured margins; collapsed it
 * is half pushed past the edge the manager's gravityMode names (left unless Gravity.RIGHT). While
 * attached it hears the app's configuration changes.
 */
public class FloatBall extends ImageView implements ComponentCallbacks {
    /** How long a system-bar change is given to settle before a hidden ball shows again. */
    private static final long SETTLE_MILLIS = 500;
    private final FloatingBallManager manager;
    private final FloatBallConfig config;
    private final int size;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private boolean collapsed;
    private final Runnable showAgain = new Runnable() {
        @Override
        public void run() {
            manager.showBall();
        }
    };

    public FloatBall(Context context, FloatingBallManager manager, FloatBallConfig config) {
        super(context);
        this.manager = manager;
        this.config = config;
        size = DisplayUtil.dpToPx(context, 30.0F);
        setImageDrawable(config.icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatBall.this.manager.onBallClicked();
            }
        });
    }

    public void attachToWindow(WindowManager windowManager) {
        if (this.windowManager == null) {
            params = WindowParams.createParams(getContext());
            params.width = size;
            params.height = size;
            place();
            windowManager.addView(this, params);
            this.windowManager = windowManager;
            getContext().getApplicationContext().registerComponentCallbacks(this);
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (this.windowManager != null) {
            this.windowManager = null;
            removeCallbacks(showAgain);
            getContext().getApplicationContext().unregisterComponentCallbacks(this);
            windowManager.removeViewImmediate(this);
        }
    }

    /** Hidden while the system bars change; the manager shows it again once they have settled. */
    public void hide() {
        setVisibility(View.GONE);
        removeCallbacks(showAgain);
        postDelayed(showAgain, SETTLE_MILLIS);
    }

    /** The app's configuration changed (rotation): the manager measures the screen again and shows the ball. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        manager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
    }

    public void collapse() {
        collapsed = true;
        refresh();
    }

    public void expand() {
        collapsed = false;
        refresh();
    }

    /** Lays the ball out again for its state and the manager's current screen size. */
    public void refresh() {
        if (windowManager != null) {
            place();
            windowManager.updateViewLayout(this, params);
        }
    }

    private void place() {
        setAlpha(collapsed ? 0.5F : 1.0F);
        if (!collapsed) {
            params.x = config.marginLeft + manager.offsetX;
        } else if (manager.gravityMode == Gravity.RIGHT) {
            params.x = manager.screenWidth - size / 2;
        } else {
            params.x = -size / 2;
        }
        params.y = Math.min(config.marginTop + manager.getStatusBarHeight(),
                Math.max(0, manager.screenHeight - size));
    }
}
