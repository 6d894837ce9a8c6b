/*
 * Gets the quit dialog's answer: onConfirm for its positive button, onCancel for its negative one.
 */
package com.obbedex.services.external;

public interface MuMuQuitCallback {

    void onConfirm();

    void onCancel();
}
