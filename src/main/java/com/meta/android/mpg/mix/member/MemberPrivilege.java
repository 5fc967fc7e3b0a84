package com.meta.android.mpg.mix.member;

/**
 * A member privilege offered for pay (price in fen).
 */
public class MemberPrivilege {
    public int price;
    public String grade;
    public String membercenterType;
    public String happyCoin;
    public int membersPayType;
}
