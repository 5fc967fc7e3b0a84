package com.meta.android.mpg.mix.bean;

import android.content.Context;

import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.Log;

/**
 * The newest version of the game the server knows of.
 */
public class UpdateInfo {
    public int versionCode;

    /** True when the server's version is newer than the app's own. */
    public boolean needUpdate() {
        Context context = AppContextHolder.getContext();
        try {
            return versionCode > context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("read app version failed", e);
            return false;
        }
    }
}
