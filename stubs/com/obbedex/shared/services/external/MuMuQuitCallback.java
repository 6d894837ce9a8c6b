/*
 * Stand-in for the shared library that only the device's shared package provides. There is no
 * shared package on this machine: it has the members that the bridge calls, and nothing more.
 */
package com.obbedex.shared.services.external;

public interface MuMuQuitCallback {

    void onConfirm();

    void onCancel();
}
