/*
 * STAND-IN: the platform server's paths for the platform queries (protocol texts, verification).
 * Answers are built from the request; issued tokens are kept in memory.
 */
package stub.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeRoutes {
    /** Tokens handed out by the verification path. */
    public static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    public static void register(PlatformServer server) throws Exception {
        String base = PlatformServer.setting("server.url");
        server.route("protocol/v1/query/batch", request -> {
            List<Map<String, String>> list = new ArrayList<>();
            JsonElement codes = request.json().get("codeList");
            if (codes == null || !codes.isJsonArray()) {
                return PlatformServer.Reply.fail(400, "codeList missing");
            }
            for (JsonElement code : codes.getAsJsonArray()) {
                Map<String, String> info = new HashMap<>();
                info.put("code", code.getAsString());
                info.put("url", base + "/protocol/page/" + code.getAsString());
                list.add(info);
            }
            return list;
        });
        server.route("combine/sdk/v1/verification", request -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            List<Map<String, String>> items = new ArrayList<>();
            for (String name : new String[]{"a", "b"}) {
                Map<String, String> item = new HashMap<>();
                item.put("primaryUrl", base + "/res/icon/" + name + "1.png");
                item.put("secondaryUrl", "a".equals(name) ? base + "/res/icon/a2.png" : "");
                items.add(item);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("token", token);
            data.put("items", items);
            return data;
        });
        for (String icon : new String[]{"a1", "a2", "b1"}) {
            server.route("res/icon/" + icon + ".png", request -> new PlatformServer.Reply(200, PNG, "image/png"));
        }
    }
}
