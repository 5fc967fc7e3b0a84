package com.meta.android.mpg.mix.payment;

import com.meta.android.mpg.mix.coin.CoinPrice;
import com.meta.android.mpg.mix.coupon.Voucher;

/**
 * Prices in fen.
 */
public class PaymentCalculator {

    /** The part of the price the voucher pays: its amount, at most the price. */
    public static int calculateVoucherQuota(int payPrice, Voucher voucher) {
        return voucher == null ? 0 : Math.min(payPrice, voucher.amount);
    }

    /** Le coins needed for what is left to pay after the voucher. */
    public static int calculateCoinUsage(int payPrice, CoinPrice price, Voucher voucher) {
        int due = payPrice - calculateVoucherQuota(payPrice, voucher);
        return (int) Math.ceil(due * price.lePrice / 100.0);
    }
}
