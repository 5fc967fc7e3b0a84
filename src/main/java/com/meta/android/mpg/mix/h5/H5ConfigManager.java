/*
 * Holds the web page configs in memory so any thread can read them.
 */
package com.meta.android.mpg.mix.h5;

import com.meta.android.mpg.mix.bean.H5Config;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the web page configs fetched at start-up.
 */
public class H5ConfigManager {
    private static final H5ConfigManager INSTANCE = new H5ConfigManager();
    /**
     * Starts as an empty list, so reads before setConfigs get no entries rather than null.
     * Volatile, so a list set on one thread is seen by others.
     */
    private volatile List<H5Config> configs = Collections.emptyList();

    public static H5ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfigs(List<H5Config> configs) {
        // Stores the list as given.
        this.configs = configs;
    }

    public List<H5Config> getConfigs() {
        return configs;
    }
}
