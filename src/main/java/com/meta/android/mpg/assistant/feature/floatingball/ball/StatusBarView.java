/*
 * A plain view that is added to the window manager with WindowParams' touch parameters. The added
 * flag makes repeated attach calls add nothing, and detach does nothing unless the view was added.
 * The manager argument is not kept.
 */
package com.meta.android.mpg.assistant.feature.floatingball.ball;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.meta.android.mpg.mix.DD4.FloatingBallManager;
import com.meta.android.mpg.mix.DD4.WindowParams;

/**
 * Empty zero-size window added beside the ball (touches pass through to the windows behind).
 */
public class StatusBarView extends View {
    private boolean added;

    public StatusBarView(Context context, FloatingBallManager manager) {
        super(context);
    }

    public void attachToWindow(WindowManager windowManager) {
        if (!added) {
            windowManager.addView(this, WindowParams.createTouchParams(getContext()));
            added = true;
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (added) {
            // The flag is cleared before removal, so the view counts as detached even if the
            // removal throws.
            added = false;
            windowManager.removeViewImmediate(this);
        }
    }
}
