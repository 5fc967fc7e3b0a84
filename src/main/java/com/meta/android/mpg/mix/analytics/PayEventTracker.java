/*
 * Builds and sends analytics events for the SDK payment flow: coupon choice, the pay panel,
 * pay-out, le-coin payments, third-party recharge, generic pay results and ad-free privilege
 * purchases. Each static method creates one EventBuilder under a fixed event name, chains put
 * calls for its parameters and calls send once at the end. No state is kept between calls, so the
 * methods can run in any order. Optional objects (coin account, coin price, voucher, privilege)
 * add their fields only when non-null, and some string fields are added only when non-empty, so
 * one event name can arrive with different key sets. Derived numbers such as coin usage and
 * voucher quota come from PaymentCalculator.
 */
package com.meta.android.mpg.mix.analytics;

import android.text.TextUtils;

import com.meta.android.mpg.mix.coupon.Voucher;
import com.meta.android.mpg.mix.coin.CoinAccount;
import com.meta.android.mpg.mix.coin.CoinPrice;
import com.meta.android.mpg.mix.member.MemberPrivilege;
import com.meta.android.mpg.mix.analytics3.EventBuilder;
import com.meta.android.mpg.mix.payment.PaymentCalculator;

public class PayEventTracker {
    public static void trackChooseCouponPageShow() {
        EventBuilder.create("event_intermodal_sdk_choose_coupon_page_show").send();
    }
    /**
     * The pay type is sent as an int here, while trackPay and its result events take it as a
     * String.
     */
    public static void trackPayChannelClick(int payType) {
        EventBuilder.create("event_intermodal_sdk_pay_channel_click")
                .put("pay_type", payType)
                .send();
    }
    /**
     * Records the moment the user commits to paying. Balance fields need the account and the le
     * price needs the price. The coin-sufficiency flag needs both, and the voucher fields need the
     * voucher.
     */
    public static void trackPayOut(int payType, int payPrice, CoinAccount account, CoinPrice price,Voucher voucher) {
        EventBuilder event = EventBuilder.create("event_intermodal_sdk_pay_out");
        event.put("pay_type", payType)
                .put("pay_price", payPrice);
        if(account!=null){
            event.put("remaining_le_coins_new", account.leCoins)
                    .put("remaining_le_coin_account_new", account.leCoinAccount)
                    .put("remaining_gift_account_new", account.giftAccount);
        }
        if (price != null) {
            event.put("leprice", price.lePrice);
        }
        if (account != null && price != null) {
            // The voucher is passed through even when it is null, because this block checks only
            // the account and the price.
            int money = PaymentCalculator.calculateCoinUsage(payPrice, price, voucher);
            long coin = account == null ? 0L : account.leCoins;
            // 1 when the coin balance covers the amount, 2 otherwise
            boolean flag = money <= coin && coin > 0L;
            // For example, usage 600 against a balance of 1000 sends 1, and usage 600 against 500
            // sends 2. A zero balance always sends 2, even when usage is 0, because the balance
            // must also be positive.
            event.put("determination_of_le_coin", flag ? 1 : 2);
        }
        if(voucher!=null){
            // The quota is derived from the pay price and the voucher rather than read from the
            // voucher. Instantiation_id ties the event to the specific voucher instance.
            event.put("voucherquota", PaymentCalculator.calculateVoucherQuota(payPrice, voucher));
            event.put("instantiation_id", voucher.instantiationId);
        }
        event.send();
    }

    public static void trackPayPanelClick(String type) {
        EventBuilder.create("event_intermodal_sdk_pay_panel_click")
                .put("area", type)
                .send();
    }

    public static void trackPayInvoke(String orderId, int payPrice) {
        EventBuilder.create("event_intermodal_sdk_pay_invoke")
                .put("pay_order_id", orderId)
                .put("pay_price", payPrice)
                .send();
    }

    /**
     * Carries the same balance, price and voucher fields as the pay-out event, plus coupon_id. It
     * has no coin-sufficiency flag.
     */
    public static void trackLeCoinPaymentSuccess(String orderId, int payPrice, CoinAccount account,
                                                 CoinPrice price,Voucher voucher) {
        EventBuilder event = EventBuilder.create("event_intermodal_sdk_le_coin_payment_success");
        event.put("pay_order_id", orderId);
        event.put("pay_price", payPrice);
        if (account != null) {
            event.put("remaining_le_coins_new", account.leCoins)
                    .put("remaining_le_coin_account_new", account.leCoinAccount)
                    .put("remaining_gift_account_new", account.giftAccount);
        }
        if (price != null) {
            event.put("leprice", price.lePrice);
        }
        if(voucher!=null){
            event.put("voucherquota", PaymentCalculator.calculateVoucherQuota(payPrice, voucher));
            event.put("instantiation_id", voucher.instantiationId);
            event.put("coupon_id",voucher.couponId);
        }
        event.send();
    }

    public static void trackLeCoinPaymentFailed(String orderId, int payPrice, CoinAccount account,
                                                CoinPrice price, Voucher voucher, String reason) {
        EventBuilder event = EventBuilder.create("event_intermodal_sdk_le_coin_payment_failed");
        event.put("pay_order_id", orderId);
        event.put("pay_price", payPrice);
        // The reason is put even when it is null or empty, unlike trackLeCoinRechargeResult, which
        // skips an empty reason.
        event.put("reason",reason);
        if (account != null) {
            event.put("remaining_le_coins_new", account.leCoins)
                    .put("remaining_le_coin_account_new", account.leCoinAccount)
                    .put("remaining_gift_account_new", account.giftAccount);
        }
        if (price != null) {
            event.put("leprice", price.lePrice);
        }
        if(voucher!=null){
            event.put("voucherquota", PaymentCalculator.calculateVoucherQuota(payPrice, voucher));
            event.put("instantiation_id", voucher.instantiationId);
            event.put("coupon_id",voucher.couponId);
        }
        event.send();
    }

    /**
     * The order key is spelled orderid here but orderId in the failed and view events. Keys are
     * case-sensitive strings, so changing either one changes what the event carries.
     */
    public static void trackAdFreePrivilegePaySuccess(String orderId, MemberPrivilege privilege) {
        EventBuilder event = EventBuilder.create("event_ad_free_privilege_pay_success")
                .put("orderid",orderId);
        // With a null privilege only the order id is sent. Grade, member center type and happy
        // coin are skipped when empty, while price and pay type are always put once a privilege
        // exists.
        if (privilege != null) {
            event.put("price",privilege.price);
            if (!TextUtils.isEmpty(privilege.grade)) {
                event.put("grade", privilege.grade);
            }
            if (!TextUtils.isEmpty(privilege.membercenterType)) {
                event.put("membercenter_type", privilege.membercenterType);
            }
            if (!TextUtils.isEmpty(privilege.happyCoin)) {
                event.put("happy_coin", privilege.happyCoin);
            }
            event.put("members_pay_type", privilege.membersPayType);
            // The source is a fixed label string, the same one the failed and view events send.
            event.put("source", "外部安装sdk支付");
        }
        event.send();
    }

    public static void trackAdFreePrivilegePayFailed(String orderId,MemberPrivilege privilege,String reason) {
        EventBuilder event = EventBuilder.create("event_ad_free_privilege_pay_failed")
                .put("orderId",orderId);
        if (privilege != null) {
            event.put("price",privilege.price);
            if (!TextUtils.isEmpty(privilege.grade)) {
                event.put("grade", privilege.grade);
            }
            if (!TextUtils.isEmpty(privilege.membercenterType)) {
                event.put("membercenter_type", privilege.membercenterType);
            }
            if (!TextUtils.isEmpty(privilege.happyCoin)) {
                event.put("happy_coin", privilege.happyCoin);
            }
            event.put("members_pay_type", privilege.membersPayType);
            event.put("source", "外部安装sdk支付");
            // The reason is nested inside the privilege check, so a failure with a null privilege
            // is sent without its reason.
            event.put("reason", reason);
        }
        event.send();
    }

    /**
     * Sends the channel and order id as given, with no null or empty filtering.
     */
    public static void trackLeCoinRechargeThird(String payChannel,String orderId) {
        EventBuilder.create("event_intermodal_sdk_le_coin_recharge_third")
                .put("pay_channel",payChannel)
                .put("orderid",orderId)
                .send();
    }

    /**
     * The price and pay type arrive as Strings and are put as such, unlike the int pay_price in
     * the le-coin events.
     */
    public static void trackPay(String payType, String payUUID, String price, String instantiationId) {
        EventBuilder.create("event_intermodal_sdk_pay")
                .put("pay_type", payType)
                .put("pay_order_id", payUUID)
                .put("pay_price", price)
                .put("instantiation_id", instantiationId)
                .send();
    }

    /**
     * The key voucherQuota is camel-cased here, whereas the le-coin events use voucherquota, so
     * the two are separate keys.
     */
    public static void trackPaySuccess(String payType, String payUUID, String price, String instantiationId, int voucherQuota, int payFrom) {
        EventBuilder.create("event_intermodal_sdk_pay_success")
                .put("pay_type", payType)
                .put("pay_order_id", payUUID)
                .put("pay_price", price)
                .put("instantiation_id", instantiationId)
                .put("voucherQuota", voucherQuota)
                .put("pay_from", payFrom)
                .send();
    }

    /**
     * Carries the same fields as trackPaySuccess plus err_code and err_msg. The errMsg value is
     * put even when empty.
     */
    public static void trackPayFail(String payType, String payUUID, String price, String instantiationId, int voucherQuota, int errCode, String errMsg, int payFrom) {
        EventBuilder.create("event_intermodal_sdk_pay_fail")
                .put("pay_type", payType)
                .put("pay_order_id", payUUID)
                .put("pay_price", price)
                .put("instantiation_id", instantiationId)
                .put("pay_from", payFrom)
                .put("voucherQuota", voucherQuota)
                .put("err_code", errCode)
                .put("err_msg", errMsg)
                .send();
    }

    public static void trackLeCoinRechargeResult(boolean success, String payChannel, int price, String orderid, String reason) {
        EventBuilder event = EventBuilder.create("event_intermodal_sdk_le_coin_recharge_result");
        // The boolean becomes the string success or fail. Reason, channel and order id are each
        // skipped when empty, but price is always sent, including 0.
        event.put("result", success ? "success" : "fail");
        if (!TextUtils.isEmpty(reason)) {
            event.put("reason", reason);
        }
        if (!TextUtils.isEmpty(payChannel)) {
            event.put("pay_channel", payChannel);
        }
        event.put("price", price);
        if (!TextUtils.isEmpty(orderid)) {
            event.put("orderid", orderid);
        }
        event.send();
    }

    public static void trackPayPanelShow() {
        EventBuilder.create("event_intermodal_sdk_pay_panel_show").send();
    }

    public static void trackDontUseCouponButtonClick() {
        EventBuilder.create("event_intermodal_sdk_dont_use_coupon_button_click").send();
    }

    /**
     * Sends the same privilege fields as trackAdFreePrivilegePaySuccess under its own event name,
     * using the orderId key spelling.
     */
    public static void trackShowAdFreePrivilegePayView(String orderId, MemberPrivilege privilege) {
        EventBuilder event = EventBuilder.create("event_show_ad_free_privilege_pay_view")
                .put("orderId", orderId);
        if (privilege != null) {
            event.put("price", privilege.price);
            if (!TextUtils.isEmpty(privilege.grade)) {
                event.put("grade", privilege.grade);
            }
            if (!TextUtils.isEmpty(privilege.membercenterType)) {
                event.put("membercenter_type", privilege.membercenterType);
            }
            if (!TextUtils.isEmpty(privilege.happyCoin)) {
                event.put("happy_coin", privilege.happyCoin);
            }
            event.put("members_pay_type", privilege.membersPayType);
            event.put("source", "外部安装sdk支付");
        }
        event.send();
    }
}
