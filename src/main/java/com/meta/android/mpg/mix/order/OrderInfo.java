package com.meta.android.mpg.mix.order;

/**
 * An order as the platform server keeps it.
 */
public class OrderInfo {
    public String orderId;
    public String cpOrderId;
    public String productName;
    public int price;
    public boolean paid;
}
