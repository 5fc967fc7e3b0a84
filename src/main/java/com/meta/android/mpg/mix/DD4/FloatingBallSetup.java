package com.meta.android.mpg.mix.DD4;

import android.app.Application;
import android.content.Context;

import com.meta.android.mpg.mix.lifecycle.ActivityTracker;

/**
 * Makes sure the application's activities are tracked, so the floating ball hears of later ones.
 */
public final class FloatingBallSetup {
    private static final FloatingBallSetup INSTANCE = new FloatingBallSetup();

    public static FloatingBallSetup getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            ActivityTracker.getInstance().init((Application) context.getApplicationContext());
        }
    }
}
