/*
 * Gets the outcome of one request: the response through onFinish, or the exception that stopped
 * it.
 */
package com.obbedex.services.external.hex;

public interface ResponseCallback {

    /**
     * The response as ResponseParser made it of the request's response type; null when it could
     * not be parsed.
     */
    void onFinish(Object response);

    void onException(Exception e);
}
