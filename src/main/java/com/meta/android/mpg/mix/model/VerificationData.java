/*
 * A verification token with its list of URL pairs.
 */
package com.meta.android.mpg.mix.model;

import java.util.List;

public class VerificationData {
    public String token;
    public List<VerificationItem> items;
}
