package com.meta.android.mpg.mix.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.ThreadUtils;

public final class PackageDetector {
    private static final String[] TARGET_PACKAGES = {"com.meta.box"};
    private static volatile boolean detected = false;

    public static void detect(final Context context) {
        if (context == null) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (String item : TARGET_PACKAGES) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(item, 0);
                        Log.log(packageInfo);
                        if (packageInfo != null) {
                            detected = true;
                            return;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.log(e);
                    }
                }
            }
        });
    }

    public static boolean isDetected() {
        return detected;
    }
}
