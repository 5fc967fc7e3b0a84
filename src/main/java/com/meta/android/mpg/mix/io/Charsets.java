package com.meta.android.mpg.mix.io;

import java.nio.charset.Charset;

/**
 * Provides {@link Charset} instances for use in this library.
 */
public class Charsets {
    /**
     * Resolved once at class load; every Java platform must support UTF-8, so this lookup does not
     * throw.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

}
