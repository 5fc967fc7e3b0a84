/*
 * Callback interface receiving a set of strings, parameter named url.
 */
package com.meta.android.mpg.mix.callback;

import java.util.Set;

public interface SetCallback {
    void accept(Set<String> url);
}
