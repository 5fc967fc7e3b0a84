package com.meta.android.mpg.mix.util;

public class ValueWrapper {

    /** A report value that is never null. */
    public static String wrap(String value) {
        return value == null ? "" : value;
    }
}
