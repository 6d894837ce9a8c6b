/*
 * A subclass supplies process, the work that one heartbeat does.
 */
package com.obbedex.services.external.hex;

/**
 * One heartbeat of the SDK, handed to HeartBeatMgrApiProxy by its caller.
 */
public abstract class HeartBeatMgrBase {

    public abstract void process();
}
