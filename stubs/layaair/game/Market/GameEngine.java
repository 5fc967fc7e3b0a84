/*
 * STAND-IN for the LayaAir engine (not available here): no game runs; its view is a plain coloured
 * View, and it keeps what it is told ("init ...", "pause", "resume", "destroy") in events.
 */
package layaair.game.Market;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.conch.LayaConch5;

public class GameEngine implements IPlugin {
    public LayaConch5 mLayaGameEngine;
    public final List<String> events = new ArrayList<>();
    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private View view;

    public GameEngine(Context context) {
        this.context = context;
        mLayaGameEngine = new LayaConch5(context);
    }

    private void event(String event) {
        System.out.println("[engine] " + event);
        events.add(event);
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public void game_plugin_init(int threadMode) {
        view = new View(context);
        view.setBackgroundColor(0xff2e7d32);
        event("init " + options.get("gameUrl") + " device=" + mLayaGameEngine.m_pDevID.GetDeviceID()
                + " cache=" + proxy.laya_get_value("CacheDir"));
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        event("pause");
    }

    public void game_plugin_onResume() {
        event("resume");
    }

    public void game_plugin_onDestory() {
        event("destroy");
    }
}
