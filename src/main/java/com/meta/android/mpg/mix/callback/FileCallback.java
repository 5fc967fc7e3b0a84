/*
 * Single-method callback interface whose implementations receive one File object.
 */
package com.meta.android.mpg.mix.callback;

import java.io.File;

public interface FileCallback {
    void accept(File file);
}
