package com.meta.android.mpg.account.model;

/**
 * The signed-in user, as the platform server sends it and the game receives it.
 */
public class UserInfo {
    public String uuid;
    public String account;
    public String uid;
    public String sid;
    public String userName;
    public String userIcon;
    public boolean isGuest;
    public int age;
    public String phone;
    public boolean svip;
}
