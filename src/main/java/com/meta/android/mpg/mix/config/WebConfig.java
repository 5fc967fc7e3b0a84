package com.meta.android.mpg.mix.config;

import com.meta.android.mpg.mix.util.SdkConfig;

/**
 * How the SDK's web pages are shown, from the SDK's settings.
 */
public class WebConfig {
    private static final WebConfig INSTANCE = new WebConfig();

    public static WebConfig getInstance() {
        return INSTANCE;
    }

    public boolean useSystemBrowser() {
        return Boolean.parseBoolean(SdkConfig.getInstance().get("web.system_browser", "false"));
    }
}
