/*
 * Gets every login result, success or failure, as one MuMuLoginInfo.
 */
package com.obbedex.services.external;

public interface MuMuLoginCallback {

    void onEvent(MuMuLoginInfo loginInfo);
}
