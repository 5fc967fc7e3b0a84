/*
 * Supplies the engine's device id by reading the Android id from secure settings.
 */
package demo;

import android.content.Context;
import android.provider.Settings;

import layaair.game.device.DevID;

/**
 * The engine's device id: the Android id.
 */
public class MyDevID extends DevID {
    private final Context mContext;

    public MyDevID(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String GetDeviceID() {
        // The id is read on every call, and getString returns null when the setting is absent.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
