/*
 * Turns a map of parameters into a URL-encoded query and appends it to a URL; buildUrl relies on
 * buildQuery, so a map whose entries are all null leaves the URL unchanged.
 */
package com.meta.android.mpg.mix.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Encodes parameters as a URL query string.
 */
public class QueryBuilder {

    public static String buildQuery(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Pairs come in the map's own iteration order, so a HashMap gives no fixed parameter
        // order; pairs with a null key or value are skipped.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // The separator goes only between kept pairs, so a skipped first entry leaves no
            // leading '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Non-string values go through String.valueOf, so price 600 becomes "price=600"; a
            // space in a value is encoded as '+'.
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    public static String buildUrl(String url, Map<String, Object> params) {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        // An existing query is extended rather than replaced: "a?x=1" with {y:2} gives
        // "a?x=1&y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
