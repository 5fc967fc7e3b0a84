/*
 * Asks the server for an order's status and calls back only when the answer says the order is
 * paid. Subclasses change only statusPath to query another status endpoint.
 */
package com.meta.android.mpg.mix.pay;

import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpClient;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.order.OrderInfo;
import com.meta.android.mpg.mix.url.UrlBuilder;
import com.meta.android.mpg.mix.util.Log;

import java.util.Collections;

/**
 * Confirms with the platform server that an order is paid.
 */
public class PayResultChecker {

    public interface Callback {
        void onComplete();
    }

    /**
     * Point for subclasses to override; the path is resolved against the server base by
     * UrlBuilder.
     */
    protected String statusPath() {
        return "pay/order/status";
    }

    public void check(final String orderId, final Callback callback) {
        HttpClient.getInstance().get(UrlBuilder.build(statusPath()), Collections.<String, Object>singletonMap("orderId", orderId),
                new HttpCallback<ApiResponse<OrderInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<OrderInfo> response) {
                        // Only a paid order completes. An unpaid order or a failed request is
                        // logged, and the callback is never called in those cases.
                        if (response.data != null && response.data.paid) {
                            callback.onComplete();
                        } else {
                            Log.e("order not paid", orderId);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e("check order failed", orderId, code, msg);
                    }
                });
    }
}
