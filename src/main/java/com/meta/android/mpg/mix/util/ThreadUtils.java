package com.meta.android.mpg.mix.util;

import android.os.Looper;

public class ThreadUtils {

    public static void execute(Runnable runnable) {
        TaskExecutor.getInstance().background().execute(runnable);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            TaskExecutor.getInstance().mainThread().execute(runnable);
        }
    }
}
