/* STAND-IN for the LayaAir engine (not available here): the engine's settings. */
package layaair.game.config;

public class config {
    private static final config INSTANCE = new config();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return INSTANCE;
    }
}
