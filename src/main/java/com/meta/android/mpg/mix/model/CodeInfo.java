package com.meta.android.mpg.mix.model;

/**
 * One platform text (agreement, policy) the server answers for a code.
 */
public class CodeInfo {
    public String code;
    public String url;
}
