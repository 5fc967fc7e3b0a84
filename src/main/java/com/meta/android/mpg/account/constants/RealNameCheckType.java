package com.meta.android.mpg.account.constants;

/**
 * The real-name states the server answers for a user.
 */
public enum RealNameCheckType {
    ADULT("adult"),
    NO_REAL_NAME("no_real_name"),
    CHILD_LIMIT("child_limit"),
    CHILD_PLAYING("child_playing");

    private final String type;

    RealNameCheckType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The state of a type the server sent, or null for one unknown here. */
    public static RealNameCheckType getCheckType(String type) {
        for (RealNameCheckType checkType : values()) {
            if (checkType.type.equals(type)) {
                return checkType;
            }
        }
        return null;
    }
}
