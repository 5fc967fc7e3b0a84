package com.meta.android.mpg.mix.host;

import com.meta.android.mpg.mix.config.ServerConfig;
import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.SdkConfig;
import com.meta.android.mpg.mix.util.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Chooses the server host: requests go to the primary server unless a check found it
 * unreachable and the settings name a backup (server.backup.url).
 */
public class HostChecker {
    private static final HostChecker INSTANCE = new HostChecker();
    private volatile boolean primaryDown;

    public static HostChecker getInstance() {
        return INSTANCE;
    }

    public String resolveHost(String url) {
        String primary = ServerConfig.getInstance().getBaseUrl();
        String backup = SdkConfig.getInstance().get("server.backup.url", "");
        if (primaryDown && !backup.isEmpty() && url != null && url.startsWith(primary)) {
            return backup + url.substring(primary.length());
        }
        return url;
    }

    /**
     * Checks in the background whether the primary server answers, after a request to url failed.
     */
    public void checkUrl(String url) {
        final String primary = ServerConfig.getInstance().getBaseUrl();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(primary).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    primaryDown = connection.getResponseCode() >= 500;
                    connection.disconnect();
                } catch (Exception e) {
                    primaryDown = true;
                }
                Log.d("checkUrl", primary, primaryDown ? "down" : "up");
            }
        });
    }

    public boolean isAuthorizationEnabled() {
        return Boolean.parseBoolean(SdkConfig.getInstance().get("authorization.enabled", "false"));
    }
}
