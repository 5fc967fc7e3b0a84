/*
 * Remembers across app starts whether the user accepted the agreement, as one boolean in a private
 * preferences file.
 */
package com.meta.android.mpg.mix.agreement;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has agreed to the user agreement, kept across starts.
 */
public class AgreementStore {
    private static final String KEY_AGREED = "agreed";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mpg_agreement", Context.MODE_PRIVATE);
    }

    public static boolean isAgreed(Context context) {
        // False until setAgreed has run once on this install.
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(Context context) {
        // Written to memory at once and to disk in the background, so a later isAgreed in this
        // process already sees true.
        prefs(context).edit().putBoolean(KEY_AGREED, true).apply();
    }
}
