/*
 * STAND-IN: the platform server's start-up paths (start config, web page configs). Answers come
 * from the state below, which a test may change with setState.
 */
package stub.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StartupRoutes {
    private static volatile boolean serviceAvailable = true;
    private static volatile int latestVersionCode;

    /** Whether the service is up, and the newest version code of the game (above the app's own: update). */
    public static void setState(boolean available, int versionCode) {
        serviceAvailable = available;
        latestVersionCode = versionCode;
    }

    static void register(PlatformServer server) {
        server.route("config/v1/init", request -> {
            Map<String, Object> config = new HashMap<>();
            config.put("serviceAvailable", serviceAvailable);
            config.put("updateInfo", Collections.singletonMap("versionCode", latestVersionCode));
            return config;
        });
        server.route("config/v1/h5", request -> {
            Map<String, Object> page = new HashMap<>();
            page.put("name", "recharge");
            page.put("url", PlatformServer.setting("server.url") + "/h5/recharge?gameId=" + request.param("gameId"));
            return Collections.singletonList(page);
        });
    }
}
