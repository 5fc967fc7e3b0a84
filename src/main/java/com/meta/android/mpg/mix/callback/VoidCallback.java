/*
 * Callback with no argument and no result, invoked through run.
 */
package com.meta.android.mpg.mix.callback;

public interface VoidCallback {
    void run();
}
