/*
 * Holds SDK settings, loaded lazily from a classpath properties file into one shared instance.
 * getInstance triggers the load on first use, and gameId is filled from the "game.id" key,
 * defaulting to empty.
 */
package com.meta.android.mpg.mix.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from mpg_sdk.properties shipped with the code.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private final Properties properties = new Properties();
    private boolean loaded;
    public String gameId;

    public static SdkConfig getInstance() {
        return INSTANCE.load();
    }

    public synchronized SdkConfig load() {
        if (!loaded) {
            // The flag is set before reading, so a missing or failing file is never retried; the
            // settings stay empty and get returns the defaults.
            loaded = true;
            try (InputStream in = SdkConfig.class.getResourceAsStream("/mpg_sdk.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (Exception e) {
                Log.e("load sdk config failed", e);
            }
            gameId = get("game.id", "");
        }
        return this;
    }

    public String get(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
