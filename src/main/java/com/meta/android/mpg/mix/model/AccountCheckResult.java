package com.meta.android.mpg.mix.model;

/**
 * Whether an account has a phone bound: the masked number, or null.
 */
public class AccountCheckResult {
    public String phone;
}
