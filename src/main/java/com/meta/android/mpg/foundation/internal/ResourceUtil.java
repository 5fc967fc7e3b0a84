/*
 * Each lookup resolves a name against the host app's own package, through the holder's context.
 * The SDK's layouts, ids and drawables must therefore exist in that package under exactly these
 * names.
 */
package com.meta.android.mpg.foundation.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.meta.android.mpg.mix.util.AppContextHolder;

/**
 * Finds the SDK's resources by name in the app's package.
 */
public class ResourceUtil {

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static Drawable getDrawable(String name) {
        int id = getIdentifier(name, "drawable");
        // getIdentifier returns 0 for an unknown name, and that case gives null here instead of a
        // resource lookup.
        return id == 0 ? null : AppContextHolder.getContext().getResources().getDrawable(id, null);
    }

    public static View findView(View root, String name) {
        return root == null ? null : root.findViewById(getId(name));
    }

    private static int getIdentifier(String name, String type) {
        Context context = AppContextHolder.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
