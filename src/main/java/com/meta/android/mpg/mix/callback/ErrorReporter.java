package com.meta.android.mpg.mix.callback;

/**
 * Single reporting entry point; payload carries extra caller-defined data in any Payload
 * implementation.
 */
public interface ErrorReporter {

    /**
     * 上报异常错误
     *
     * @param isFatal              whether the error is fatal
     * @param isHandled            if error was handled
     * @param throwableOrException throwable or exception
     * @param code                 errorCode
     * @param payload              额外的一些自定义信息
     */
    void report(boolean isFatal, boolean isHandled, Throwable throwableOrException, long code, Payload payload);
}
