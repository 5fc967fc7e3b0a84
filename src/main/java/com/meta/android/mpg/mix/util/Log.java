package com.meta.android.mpg.mix.util;

import java.util.Locale;

/**
 * The SDK's log. Each method takes a message and its arguments: a first String with '%' is a
 * format for the rest, otherwise all parts are joined with spaces.
 */
public class Log {
    private static final String TAG = "MetaSdk";

    public static void d(Object... args) {
        android.util.Log.d(TAG, text(args));
    }

    public static void i(Object... args) {
        android.util.Log.i(TAG, text(args));
    }

    public static void e(Object... args) {
        android.util.Log.e(TAG, text(args));
    }

    public static void warn(Object... args) {
        android.util.Log.w(TAG, text(args));
    }

    public static void error(Object... args) {
        android.util.Log.e(TAG, text(args));
    }

    public static void log(Object... args) {
        d(args);
    }

    public static void print(Object... args) {
        d(args);
    }

    static String text(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        if (args[0] instanceof String && args.length > 1 && ((String) args[0]).contains("%")) {
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            try {
                return String.format(Locale.ROOT, (String) args[0], rest);
            } catch (RuntimeException ignored) {
                // not a format after all: joined below
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) arg) : arg);
        }
        return sb.toString();
    }
}
