package com.meta.android.mpg.mix.analytics2;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    /**
     * A new map is built on each call, so callers may change it freely.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-MCS-AppKey", "cDEwMDAx");
        return headers;
    }
}
