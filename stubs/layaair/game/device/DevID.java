/* STAND-IN for the LayaAir engine (not available here): the engine's device-id source. */
package layaair.game.device;

import android.content.Context;

public class DevID {
    public DevID(Context context) {
    }

    public String GetDeviceID() {
        return "";
    }
}
