/*
 * Gives the platform server's base URL and report URL, both read from SdkConfig on every call.
 */
package com.meta.android.mpg.mix.config;

import com.meta.android.mpg.mix.url.UrlBuilder;
import com.meta.android.mpg.mix.util.SdkConfig;

/**
 * Where the platform server is, from the SDK's settings.
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        // Returns an empty string when the server.url setting is absent.
        return SdkConfig.getInstance().get("server.url", "");
    }

    public String getReportUrl() {
        // The report path, which defaults to empty, is passed through UrlBuilder.
        return UrlBuilder.build(SdkConfig.getInstance().get("report.path", ""));
    }
}
