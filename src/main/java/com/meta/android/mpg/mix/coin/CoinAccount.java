package com.meta.android.mpg.mix.coin;

/**
 * The user's le coin balance: all coins, the bought ones and the gifted ones.
 */
public class CoinAccount {
    public long leCoins;
    public long leCoinAccount;
    public long giftAccount;
}
