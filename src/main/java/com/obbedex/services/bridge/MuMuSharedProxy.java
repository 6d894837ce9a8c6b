/*
 * Declares the one query a proxy uses to pick where its calls go.
 */
package com.obbedex.services.bridge;

/**
 * A proxy that sends its calls to the shared library when enableSharedLibrary() holds, and to the
 * local api otherwise.
 */
public interface MuMuSharedProxy {

    boolean enableSharedLibrary();
}
