package com.meta.android.mpg.mix.bridge;

import android.content.Context;

public class ReflectiveLoader {

    protected Class<?> loadClass(String className) throws ClassNotFoundException {
        Context context = MetaHostProvider.get().getContext();
        if (context == null) {
            return null;
        }
        return Class.forName(className, false, context.getClassLoader());
    }
}
