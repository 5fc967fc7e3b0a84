/*
 * Reads the root views of all windows by reflecting into the framework's private window list.
 */
package com.meta.android.mpg.mix.util;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The root views of every window of this process, read from WindowManagerGlobal.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static ArrayList<View> getViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied so callers do not iterate the framework's live list; any
            // reflection failure gives null, not an empty list.
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            Log.e("get window views failed", e);
            return null;
        }
    }
}
