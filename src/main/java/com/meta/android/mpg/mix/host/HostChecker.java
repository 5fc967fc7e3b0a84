package com.meta.android.mpg.mix.host;

import android.text.TextUtils;

import com.meta.android.mpg.mix.bridge.UrlGateway;
import com.meta.android.mpg.mix.util.SdkConfig;

/**
 * Hands URLs to the host app's gateway: it may exchange a URL's host, and checks a URL again
 * after a server failure. Outside the host app URLs stay as they are.
 */
public class HostChecker {
    private static final HostChecker INSTANCE = new HostChecker();

    public static HostChecker getInstance() {
        return INSTANCE;
    }

    public String resolveHost(String url) {
        String exchanged = UrlGateway.getInstance().exchangeUrl(url);
        return TextUtils.isEmpty(exchanged) ? url : exchanged;
    }

    public void checkUrl(String url) {
        UrlGateway.getInstance().checkUrl(url);
    }

    public boolean isAuthorizationEnabled() {
        return Boolean.parseBoolean(SdkConfig.getInstance().get("authorization.enabled", "false"));
    }
}
