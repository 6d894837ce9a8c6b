/*
 * Routes each activity lifecycle call either to a shared-library implementation or to the wrapped
 * local BaseActivityApi. The shared implementation is built once in the constructor, and only when
 * MuMuApiImpl reports a successful init. enableSharedLibrary is re-read on every call, so the
 * global MuMuSharedClient switch can change the routing between calls. Void callbacks run on the
 * shared side and fall back to the local api only when the shared call throws. Boolean callbacks
 * return the shared result, or the local result after a throw. Subclasses supply the shared
 * implementation through createBaseActivityApiImpl.
 */
package com.obbedex.services.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obbedex.services.core.MuMuApiImpl;
import com.obbedex.services.external.hex.BaseActivityApi;
import com.obbedex.shared.services.activity.BaseActivityApiImpl;

public abstract class BaseActivityApiProxy extends BaseActivityApi implements MuMuSharedProxy {

    /**
     * Local fallback that receives a call whenever the shared path is off or the shared call
     * throws.
     */
    protected final BaseActivityApi mBaseActivityApi;
    /**
     * Null when MuMuApiImpl had not initialised at construction time, or when
     * createBaseActivityApiImpl returns null. A null here keeps enableSharedLibrary false for the
     * whole life of this proxy.
     */
    protected final BaseActivityApiImpl mShareBaseActivityApi;

    public BaseActivityApiProxy(Activity target, BaseActivityApi activityApi) {
        super(target);
        mBaseActivityApi = activityApi;
        // The init check runs only once, so a successful init after construction does not create
        // the shared implementation for this proxy. Because createBaseActivityApiImpl is called
        // from the superclass constructor, a subclass implementation runs before the subclass's
        // own field initialisers.
        mShareBaseActivityApi = MuMuApiImpl.getInstance().hasInitSuccess() ? createBaseActivityApiImpl(target) : null;
    }

    public abstract BaseActivityApiImpl createBaseActivityApiImpl(Activity activity);

    @Override
    public boolean enableSharedLibrary() {
        // Both conditions are needed, because the global switch alone would let calls reach a null
        // mShareBaseActivityApi.
        return MuMuSharedClient.isEnableSharedLibrary() && mShareBaseActivityApi != null;
    }

    @Override
    public boolean finish(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                // A normal return from the shared side, true or false, is used as is, and the
                // local api is not consulted. Only a throw is printed and leaves the result to the
                // local finish.
                return mShareBaseActivityApi.finish(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mBaseActivityApi.finish(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (enableSharedLibrary()) {
            try {
                // The local handler runs only in the catch, so after a successful shared call the
                // local api never sees this result. If the shared call throws partway through,
                // whatever it already did stays, and the local handler runs as well.
                mShareBaseActivityApi.onActivityResult(requestCode, resultCode, data, activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onActivityResult(requestCode, resultCode, data, activity);
            }
        } else {
            mBaseActivityApi.onActivityResult(requestCode, resultCode, data, activity);
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Same rule as finish: the shared boolean is returned directly, and the local
        // onBackPressed decides only after a shared throw.
        if (enableSharedLibrary()) {
            try {
                return mShareBaseActivityApi.onBackPressed(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mBaseActivityApi.onBackPressed(activity);
    }

    @Override
    public void onCreate(Bundle bundle, Activity activity) {
        if (enableSharedLibrary()) {
            try {
                // Routing is decided per call, so a change of the switch between onCreate and
                // onDestroy sends the two calls to different implementations.
                mShareBaseActivityApi.onCreate(bundle, activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onCreate(bundle, activity);
            }
        } else {
            mBaseActivityApi.onCreate(bundle, activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onDestroy(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onDestroy(activity);
            }
        } else {
            mBaseActivityApi.onDestroy(activity);
        }
    }

    @Override
    public void onLowMemory(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onLowMemory(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onLowMemory(activity);
            }
        } else {
            mBaseActivityApi.onLowMemory(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onNewIntent(intent, activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onNewIntent(intent, activity);
            }
        } else {
            mBaseActivityApi.onNewIntent(intent, activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onPause(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onPause(activity);
            }
        } else {
            mBaseActivityApi.onPause(activity);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle, Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onRestoreInstanceState(bundle, activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onRestoreInstanceState(bundle, activity);
            }
        } else {
            mBaseActivityApi.onRestoreInstanceState(bundle, activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onResume(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onResume(activity);
            }
        } else {
            mBaseActivityApi.onResume(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onSaveInstanceState(bundle, activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onSaveInstanceState(bundle, activity);
            }
        } else {
            mBaseActivityApi.onSaveInstanceState(bundle, activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onStart(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onStart(activity);
            }
        } else {
            mBaseActivityApi.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseActivityApi.onStop(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseActivityApi.onStop(activity);
            }
        } else {
            mBaseActivityApi.onStop(activity);
        }
    }
}
