/*
 * Abstract base for request bodies; subclasses supply content().
 */
package com.meta.android.mpg.mix.net;

public abstract class RequestBody implements HttpRequester.Body {
}
