/*
 * Callback interface receiving a URL with a start and end long.
 */
package com.meta.android.mpg.mix.callback;

public interface FileSegmentCallback {
    void accept(String url, long start, long end);
}
