/*
 * Gets one result code per pay call; -1 covers transport failures and malformed replies.
 */
package com.obbedex.services.external;

public interface MuMuPayCallback {

    /**
     * code 0 means the order is paid.
     */
    void onFinished(int code);
}
