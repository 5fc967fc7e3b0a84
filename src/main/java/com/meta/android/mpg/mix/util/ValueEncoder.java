package com.meta.android.mpg.mix.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ValueEncoder {

    /** Base64 of the value's UTF-8, as the report's ids are sent (see RequestHeaders). */
    public static String encode(String value) {
        return value == null ? "" : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
