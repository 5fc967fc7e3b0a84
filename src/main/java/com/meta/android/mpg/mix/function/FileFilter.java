/*
 * Decides whether a given file is accepted.
 */
package com.meta.android.mpg.mix.function;

import java.io.File;

public interface FileFilter {
    boolean accept(File file);
}
