package com.meta.android.mpg.mix.net;

public interface HttpResultCallback {
    /**
     * A response with a 2xx status.
     */
    void onResponse(HttpResponse response);

    /**
     * No response, or one with another status (an {@link HttpException}).
     */
    void onError(Exception e);
}
