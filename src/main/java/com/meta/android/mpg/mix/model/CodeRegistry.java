package com.meta.android.mpg.mix.model;

import java.util.Arrays;
import java.util.List;

/**
 * The codes of the platform texts the SDK asks for.
 */
public class CodeRegistry {
    public static final String USER_AGREEMENT = "user_agreement";
    public static final String PRIVACY_POLICY = "privacy_policy";

    public static List<String> getCodes() {
        return Arrays.asList(USER_AGREEMENT, PRIVACY_POLICY);
    }
}
