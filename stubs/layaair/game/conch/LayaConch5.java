/* STAND-IN for the LayaAir engine (not available here): the engine core, holding its device-id source. */
package layaair.game.conch;

import android.content.Context;

import layaair.game.device.DevID;

public class LayaConch5 {
    public DevID m_pDevID;

    public LayaConch5(Context context) {
        m_pDevID = new DevID(context);
    }
}
