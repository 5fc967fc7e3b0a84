/*
 * Callback interface receiving two strings, named url and cacheFile.
 */
package com.meta.android.mpg.mix.callback;

public interface StringPairCallback {
    void accept(String url, String cacheFile);
}
