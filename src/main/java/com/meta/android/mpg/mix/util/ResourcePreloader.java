package com.meta.android.mpg.mix.util;

import com.bumptech.glide.Glide;

/**
 * Loads images into Glide's cache ahead of their use.
 */
public class ResourcePreloader {

    public static void preload(String url, int width, int height) {
        Glide.with(AppContextHolder.getContext()).load(url).preload(width, height);
    }
}
