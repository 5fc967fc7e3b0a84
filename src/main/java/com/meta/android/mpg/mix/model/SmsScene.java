/*
 * The flow an SMS code is for: login, binding, reset.
 */
package com.meta.android.mpg.mix.model;

public enum SmsScene {
    LOGIN, BIND_PHONE, FORGET_PASSWORD
}
