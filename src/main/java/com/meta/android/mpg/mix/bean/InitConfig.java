package com.meta.android.mpg.mix.bean;

/**
 * The start config the server sends.
 */
public class InitConfig {
    public boolean serviceAvailable;
    public UpdateInfo updateInfo;
}
