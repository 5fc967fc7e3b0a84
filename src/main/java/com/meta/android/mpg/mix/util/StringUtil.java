package com.meta.android.mpg.mix.util;

public class StringUtil {

    /** Text for a report field: trimmed, and empty rather than null. */
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }
}
