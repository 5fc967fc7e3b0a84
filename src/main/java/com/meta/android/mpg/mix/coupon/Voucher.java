package com.meta.android.mpg.mix.coupon;

/**
 * A coupon of the user: amount off in fen.
 */
public class Voucher {
    public String couponId;
    public String instantiationId;
    public int amount;
}
