package com.meta.android.mpg.mix.callback;

/**
 * 错误上报附带的信息
 */
public interface Payload {
}
