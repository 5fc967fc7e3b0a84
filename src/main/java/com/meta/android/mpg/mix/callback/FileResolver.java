/*
 * Single-method interface that maps a URL string to a File.
 */
package com.meta.android.mpg.mix.callback;

import java.io.File;

public interface FileResolver {
    File resolve(String url);
}
