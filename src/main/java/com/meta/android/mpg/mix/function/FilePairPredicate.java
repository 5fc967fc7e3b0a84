package com.meta.android.mpg.mix.function;

import java.io.File;

public interface FilePairPredicate {
    boolean test(File src, File dest);
}
