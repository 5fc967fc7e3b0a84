/*
 * Maps one string, named url, to an int through applyAsInt.
 */
package com.meta.android.mpg.mix.callback;

public interface StringToIntFunction {
    int applyAsInt(String url);
}
