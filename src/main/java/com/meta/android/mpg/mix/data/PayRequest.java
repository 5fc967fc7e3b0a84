package com.meta.android.mpg.mix.data;

/**
 * What an order on the platform server is made of; price in fen.
 */
public class PayRequest {
    public String cpOrderId;
    public String productCode;
    public String productName;
    public int price;
    public int productCount;
    public String cpExtra;
    public int payChannel;
}
