/*
 * Callback interface that receives a single int, passed as code.
 */
package com.meta.android.mpg.mix.callback;

public interface IntCallback {
    void accept(int code);
}
