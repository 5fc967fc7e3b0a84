package com.meta.android.mpg.mix.game;

import android.content.Context;

import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.SdkConfig;

/**
 * The game the SDK serves: the app key it was started with, its package and its settings.
 */
public class GameConfig {
    private static final GameConfig INSTANCE = new GameConfig();
    private volatile String appKey;

    public static GameConfig getInstance() {
        return INSTANCE;
    }

    /** Called by the SDK's start with the app key the game passes. */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getPackageName();
    }

    public SdkConfig getSdkConfig() {
        return SdkConfig.getInstance();
    }
}
