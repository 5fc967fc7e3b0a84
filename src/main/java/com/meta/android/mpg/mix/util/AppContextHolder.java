package com.meta.android.mpg.mix.util;

import android.app.Application;
import android.content.Context;

import com.meta.android.mpg.mix.lifecycle.ActivityTracker;

/**
 * Keeps the application the SDK was started with.
 */
public class AppContextHolder {
    private static Application application;

    /**
     * Called once by the SDK's start; also starts tracking the application's activities.
     */
    public static void init(Application app) {
        if (application != app) {
            application = app;
            ActivityTracker.getInstance().init(app);
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
