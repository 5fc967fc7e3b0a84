/*
 * Turns any object into JSON text through one shared Gson instance.
 */
package com.meta.android.mpg.mix.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
