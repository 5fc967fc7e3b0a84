/*
 * Names the cipher a caller asks for; DEFAULT is the only value.
 */
package com.meta.android.mpg.mix.model;

public enum CipherType {
    DEFAULT
}
