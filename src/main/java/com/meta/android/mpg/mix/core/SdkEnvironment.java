package com.meta.android.mpg.mix.core;

import android.content.Context;

import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.SdkConfig;

/**
 * The process the SDK runs in, and whether this is an internal (test) build (setting sdk.internal).
 */
public class SdkEnvironment {
    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isInternal() {
        return Boolean.parseBoolean(SdkConfig.getInstance().get("sdk.internal", "false"));
    }

    public String getPackageName() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getPackageName();
    }
}
