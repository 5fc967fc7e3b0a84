/*
 * Joins relative paths to the configured server base with exactly one slash between them.
 */
package com.meta.android.mpg.mix.url;

import com.meta.android.mpg.mix.config.ServerConfig;

public class UrlBuilder {

    /**
     * The full URL of a path on the platform server.
     */
    public static String build(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = ServerConfig.getInstance().getBaseUrl();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
