/* STAND-IN for the LayaAir engine (not available here): what the engine asks of its host app. */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    Object laya_get_value(String key);
}
