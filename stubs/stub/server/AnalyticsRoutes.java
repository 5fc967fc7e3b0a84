/*
 * STAND-IN: the platform's event collector at the report URL (mpg_sdk.properties report.path).
 * It takes one event ("log" object) or a batch ("log" list) and keeps every event it received.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsRoutes {
    /** Every event received, oldest first. */
    public static final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** How many batches (log lists) were received. */
    public static volatile int batches;

    public static void register(PlatformServer server) throws Exception {
        server.route(PlatformServer.setting("report.path"), request -> {
            JsonElement log = request.json().get("log");
            if (log != null && log.isJsonObject()) {
                events.add(log.getAsJsonObject());
            } else if (log != null && log.isJsonArray()) {
                for (JsonElement event : log.getAsJsonArray()) {
                    events.add(event.getAsJsonObject());
                }
                batches++;
            } else {
                return PlatformServer.Reply.fail(400, "no log");
            }
            return null;
        });
    }

    /** The last event of that name received, or null. */
    public static JsonObject last(String kind) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (kind.equals(events.get(i).get("pd_kind").getAsString())) {
                return events.get(i);
            }
        }
        return null;
    }
}
