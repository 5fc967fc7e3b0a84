/*
 * Lazily created singleton; getInstance is synchronized, so only one instance exists, and the
 * first caller's context fixes it.
 */
package com.meta.android.mpg.mix.storage;

import android.content.Context;

/**
 * Keeps the device's last signed-in uuid in its own preferences file.
 */
public class UuidStorage {
    private static UuidStorage instance;
    private final Context context;

    private UuidStorage(Context context) {
        // Keeping the application context avoids holding an activity alive through the static
        // instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized UuidStorage getInstance(Context context) {
        if (instance == null) {
            instance = new UuidStorage(context);
        }
        return instance;
    }

    public void saveUuid(String uuid) {
        // apply updates memory at once and writes to disk asynchronously.
        context.getSharedPreferences("mpg_uuid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
    }
}
