package com.meta.android.mpg.mix.coin;

public class CoinPrice {
    /** Le coins for one yuan. */
    public int lePrice;
}
