/*
 * Stand-in for the shared library that only the device's shared package provides. There is no
 * shared package on this machine: it has the members that the bridge calls, and nothing more.
 */
package com.obbedex.shared.services.heart;

public class HeartBeatMgr {

    private static final HeartBeatMgr INSTANCE = new HeartBeatMgr();

    public static HeartBeatMgr getInstance() {
        return INSTANCE;
    }

    public void process() {
        throw new IllegalStateException("no shared package on this device");
    }
}
