package com.meta.android.mpg.mix.util;

import android.widget.Toast;

/**
 * The SDK's one toast helper; it may be called from any thread.
 */
public class ToastUtil {

    public static void show(final CharSequence message) {
        if (AppContextHolder.getContext() == null || message == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
