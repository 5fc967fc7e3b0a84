/*
 * Key-value sink with put and putDefault, both taking string keys.
 */
package com.meta.android.mpg.mix.callback;

public interface ValueStore {
    void put(String key, Object value);

    void putDefault(String key, Object value);
}
