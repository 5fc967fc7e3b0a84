/*
 * Describes an order the game wants paid, filled through a fluent Builder whose setters each store
 * one field and return the builder.
 */
package com.meta.android.mpg.payment.model;

/**
 * What the game asks to be paid; price in fen.
 */
public class PayInfo {
    public String cpOrderId;
    public String productCode;
    public String productName;
    /**
     * Whole fen as an int, so 6.00 yuan is 600.
     */
    public int price;
    public int productCount;
    public String cpExtra;

    /**
     * The builder writes straight into a single PayInfo. build returns that same object every
     * time, and setter calls made after build still change it. Fields that were never set stay
     * null or zero.
     */
    public static class Builder {
        private final PayInfo info = new PayInfo();

        public Builder setCpOrderId(String cpOrderId) {
            info.cpOrderId = cpOrderId;
            return this;
        }

        public Builder setProductCode(String productCode) {
            info.productCode = productCode;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setPrice(int price) {
            info.price = price;
            return this;
        }

        public Builder setProductCount(int productCount) {
            info.productCount = productCount;
            return this;
        }

        public Builder setCpExtra(String cpExtra) {
            info.cpExtra = cpExtra;
            return this;
        }

        public PayInfo build() {
            return info;
        }
    }
}
