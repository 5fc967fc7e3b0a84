package com.meta.android.mpg.mix.model;

/**
 * A verified phone of the forget-password flow: the sign code that lets setPassword change it.
 */
public class PhoneBindInfo {
    public String signCode;
}
