package com.meta.android.mpg.mix.util;

/**
 * Stands for the decoder of the code's hidden strings, which is not written here: the text is
 * returned as it is given.
 */
public class StringDecoder {

    public static String decode(String text) {
        return text;
    }
}
