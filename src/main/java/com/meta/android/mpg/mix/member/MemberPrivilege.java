package com.meta.android.mpg.mix.member;

import com.meta.android.mpg.mix.data.PayRequest;

/**
 * A member privilege offered for pay (price in fen).
 */
public class MemberPrivilege {
    public int price;
    public String grade;
    public String membercenterType;
    public String happyCoin;
    public int membersPayType;
    /** The platform's order for it, once created. */
    public String orderId;

    public PayRequest getPayInfo() {
        PayRequest request = new PayRequest();
        request.productCode = grade;
        request.productName = membercenterType;
        request.price = price;
        request.productCount = 1;
        request.payChannel = membersPayType;
        return request;
    }
}
