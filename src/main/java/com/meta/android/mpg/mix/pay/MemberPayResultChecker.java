package com.meta.android.mpg.mix.pay;

/**
 * Confirms a member privilege order with the platform server.
 */
public class MemberPayResultChecker extends PayResultChecker {

    @Override
    protected String statusPath() {
        return "pay/member/order/status";
    }
}
