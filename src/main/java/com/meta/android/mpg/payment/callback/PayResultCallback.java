/*
 * Receives a payment's outcome as a code and a message.
 */
package com.meta.android.mpg.payment.callback;

public interface PayResultCallback {
    /** code 0: paid. */
    void onPayResult(int code, String msg);
}
