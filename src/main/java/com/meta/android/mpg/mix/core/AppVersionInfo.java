/*
 * Reports the host app's version, taken from the host bridge on each call.
 */
package com.meta.android.mpg.mix.core;

import com.meta.android.mpg.mix.bridge.MetaHostProvider;

/**
 * The host app's version, as the bridge reports it.
 */
public class AppVersionInfo {
    private static final AppVersionInfo INSTANCE = new AppVersionInfo();

    public static AppVersionInfo getInstance() {
        return INSTANCE;
    }

    public int getVersionCode() {
        // Nothing is cached, so each call asks the bridge again.
        return MetaHostProvider.get().getVersionCode();
    }

    public String getVersionName() {
        return MetaHostProvider.get().getVersionName();
    }
}
