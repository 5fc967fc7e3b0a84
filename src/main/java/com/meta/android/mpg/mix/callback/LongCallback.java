/*
 * Callback interface that receives a single long value through accept.
 */
package com.meta.android.mpg.mix.callback;

public interface LongCallback {
    void accept(long value);
}
