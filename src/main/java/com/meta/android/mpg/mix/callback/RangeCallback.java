/*
 * Callback interface receiving a start and end pair of longs.
 */
package com.meta.android.mpg.mix.callback;

public interface RangeCallback {
    void accept(long start, long end);
}
