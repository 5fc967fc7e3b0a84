/*
 * One verification entry: a primary and a secondary URL.
 */
package com.meta.android.mpg.mix.model;

public class VerificationItem {
    public String primaryUrl;
    public String secondaryUrl;
}
