package com.meta.android.mpg.mix.http;

import com.google.gson.Gson;
import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.stats.StatisticsReporter;

import java.lang.reflect.ParameterizedType;

/**
 * Callback to get an object parsed from http response digest.
 */
public abstract class HttpCallback<T> {

    /**
     * Called if api-response-object successfully parsed from string.
     *
     * @param parsedObj parsed object
     */
    public abstract void onSuccess(T parsedObj);

    /**
     * Called if the request or the api response fails. Also called if object is null after parsing or response is empty.
     *
     * @param errorCode error code
     * @param msg error message
     */
    public abstract void onFailure(int errorCode, String msg);

    /**
     * Parse from response object to user needed object.
     *
     * @param response http response.
     * @return object or any exception happened.
     */
    public T parse(String response) {
        // The JSON is read as the type argument the callback's own class gives HttpCallback.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return new Gson().fromJson(response, type.getActualTypeArguments()[0]);
    }

    /**
     * Whether ParseTask hands the result over on the main thread (true) or on its own thread.
     */
    public boolean callbackOnMainThread() {
        return true;
    }

    /**
     * Called on the main thread by ParseTask. An ApiResponse that is not successful goes to
     * onFailure with its own code and message. Anything else, including non-ApiResponse types,
     * goes to onSuccess.
     */
    protected void dispatch(T parsedObj) {
        if (parsedObj instanceof ApiResponse && !((ApiResponse) parsedObj).isSuccess()) {
            onFailure(((ApiResponse) parsedObj).code, ((ApiResponse) parsedObj).message);
            // Unauthorized responses also report event 4001, unless a subclass turns reporting
            // off.
            if (shouldReport() && ((ApiResponse) parsedObj).isUnauthorized()) {
                StatisticsReporter.getInstance().report(4001);
            }
        } else {
            onSuccess(parsedObj);
        }
    }

    protected boolean shouldReport() {
        return true;
    }
}
