package com.meta.android.mpg.mix.bean;

/**
 * One web page of the platform: its name and address.
 */
public class H5Config {
    public String name;
    public String url;
}
