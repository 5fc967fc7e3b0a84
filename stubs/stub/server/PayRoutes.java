/*
 * STAND-IN: the platform's order and billing service. Orders are kept in memory; billing answers
 * unpaid unless a test has called payNextOrder (the player pays the next order billed).
 */
package stub.server;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PayRoutes {
    private static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private static final AtomicBoolean payNext = new AtomicBoolean();
    private static final AtomicInteger nextId = new AtomicInteger();

    /** For tests: the next order billed is paid. */
    public static void payNextOrder() {
        payNext.set(true);
    }

    static void register(PlatformServer server) {
        PlatformServer.Route create = request -> {
            Map<String, Object> order = new HashMap<>();
            order.put("orderId", "MPG" + nextId.incrementAndGet());
            order.put("cpOrderId", request.param("cpOrderId"));
            order.put("productName", request.param("productName"));
            order.put("price", Integer.parseInt(request.param("price")));
            order.put("paid", false);
            orders.put((String) order.get("orderId"), order);
            return order;
        };
        PlatformServer.Route status = request -> {
            Map<String, Object> order = orders.get(request.param("orderId"));
            return order == null ? PlatformServer.Reply.fail(404, "订单不存在") : order;
        };
        server.route("pay/order/create", create);
        server.route("pay/member/order/create", create);
        server.route("pay/order/status", status);
        server.route("pay/member/order/status", status);
        server.route("pay/billing", request -> {
            Map<String, Object> order = orders.get(request.param("orderId"));
            if (order == null) {
                return PlatformServer.Reply.fail(404, "订单不存在");
            }
            if (!payNext.getAndSet(false)) {
                return PlatformServer.Reply.fail(402, "订单未支付");
            }
            order.put("paid", true);
            return order;
        });
    }
}
