/*
 * Receives events not tied to one call: logouts, and whether the SDK's own UI is showing.
 */
package com.obbedex.services.external;

public interface MuMuGlobalEventCallback {

    void onLogout(int code);

    void isShowingSdkUI(boolean show);
}
