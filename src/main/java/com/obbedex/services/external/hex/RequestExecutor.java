/*
 * Sends an ApiRequest and reports its outcome to the given ResponseCallback.
 */
package com.obbedex.services.external.hex;

public interface RequestExecutor {

    void execute(ApiRequest request, ResponseCallback callback);
}
