package com.meta.android.mpg.mix.net;

import java.util.Map;

/**
 * Sends one request off the calling thread and reports through the callback.
 */
public interface HttpRequester {

    void request(String url, String method, Map<String, String> headers, Body body, HttpResultCallback callback);

    interface Body {
        String content();
    }
}
