package com.meta.android.mpg.mix.model;

/**
 * The platform server's answer: code 200 is success, 401 an expired or missing session.
 */
public class ApiResponse<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_UNAUTHORIZED = 401;

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isUnauthorized() {
        return code == CODE_UNAUTHORIZED;
    }
}
