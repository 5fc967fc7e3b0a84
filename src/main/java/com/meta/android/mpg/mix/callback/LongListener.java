/*
 * Listener interface with the same shape as LongCallback: one long.
 */
package com.meta.android.mpg.mix.callback;

public interface LongListener {
    void accept(long value);
}
