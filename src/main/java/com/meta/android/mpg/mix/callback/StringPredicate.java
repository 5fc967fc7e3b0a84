/*
 * Single-method boolean test over one string, parameter named url.
 */
package com.meta.android.mpg.mix.callback;

public interface StringPredicate {
    boolean test(String url);
}
