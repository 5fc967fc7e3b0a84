/*
 * Runs a payment in two server calls. createOrder sends the request's fields to an order path, and
 * on success bill asks the billing path to charge that order. The callback hears onOrderCreated
 * before billing starts, then either onPaySuccess or onFailed. A failure at either step reaches
 * onFailed with the server's code and message. pay and payMember differ only in the order path.
 */
package com.meta.android.mpg.mix.pay;

import com.meta.android.mpg.mix.data.PayRequest;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.order.OrderInfo;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an order on the platform server, then has it paid through billing.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public interface PayCallback {
        void onFailed(int code, String msg);

        void onOrderCreated(OrderInfo orderInfo, String orderId);

        void onPaySuccess(String orderId, int payChannel);
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void pay(PayRequest request, PayCallback callback) {
        createOrder("pay/order/create", request, callback);
    }

    public void payMember(PayRequest request, PayCallback callback) {
        createOrder("pay/member/order/create", request, callback);
    }

    /**
     * Shared by pay and payMember; only the path differs, and every field of the request is sent
     * as a parameter.
     */
    private void createOrder(String path, final PayRequest request, final PayCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cpOrderId", request.cpOrderId);
        params.put("productCode", request.productCode);
        params.put("productName", request.productName);
        params.put("price", request.price);
        params.put("productCount", request.productCount);
        params.put("cpExtra", request.cpExtra);
        params.put("payChannel", request.payChannel);
        HttpClient.getInstance().get(UrlBuilder.build(path), params, new HttpCallback<ApiResponse<OrderInfo>>() {
            @Override
            public void onSuccess(ApiResponse<OrderInfo> response) {
                // The caller learns the order id before billing starts, so it holds the id even if
                // billing then fails.
                callback.onOrderCreated(response.data, response.data.orderId);
                // The channel for billing is taken from the original request, not from the order
                // the server returned.
                bill(response.data.orderId, request.payChannel, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    private void bill(final String orderId, final int payChannel, final PayCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payChannel", payChannel);
        HttpClient.getInstance().get(UrlBuilder.build("pay/billing"), params, new HttpCallback<ApiResponse<OrderInfo>>() {
            @Override
            public void onSuccess(ApiResponse<OrderInfo> response) {
                // Reports the order id and channel that were passed to bill; the body of the
                // billing answer is not examined.
                callback.onPaySuccess(orderId, payChannel);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
