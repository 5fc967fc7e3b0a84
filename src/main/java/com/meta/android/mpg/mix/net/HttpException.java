/*
 * Signals a non-2xx answer and keeps the whole response, so callers can read its status and body.
 */
package com.meta.android.mpg.mix.net;

public class HttpException extends Exception {
    private final HttpResponse response;

    public HttpException(HttpResponse response) {
        super("http status " + response.getCode());
        this.response = response;
    }

    public HttpResponse getHttpResponse() {
        return response;
    }
}
