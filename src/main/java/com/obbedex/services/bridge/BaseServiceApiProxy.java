/*
 * Routes each Service lifecycle call to a shared BaseServiceApiImpl when the MuMuSharedClient
 * switch is on and one exists, and to the wrapped local BaseServiceApi otherwise. The shared
 * implementation is always requested from the subclass factory in the constructor, with no init
 * check. Void calls fall back to the local api only if the shared call throws. Value-returning
 * calls return the shared value, or the local one after a throw.
 */
package com.obbedex.services.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obbedex.services.external.hex.BaseServiceApi;
import com.obbedex.shared.services.activity.BaseServiceApiImpl;

public abstract class BaseServiceApiProxy extends BaseServiceApi implements MuMuSharedProxy {

    protected final BaseServiceApi mBaseServiceApi;
    protected final BaseServiceApiImpl mShareBaseServiceApi;

    public BaseServiceApiProxy(Service target, BaseServiceApi serviceApi) {
        super(target);
        mBaseServiceApi = serviceApi;
        // Built without any condition. A null from createBaseServiceApiImpl keeps
        // enableSharedLibrary false, and the factory runs before the subclass field initialisers.
        mShareBaseServiceApi = createBaseServiceApiImpl(target);
    }

    public abstract BaseServiceApiImpl createBaseServiceApiImpl(Service service);

    @Override
    public boolean enableSharedLibrary() {
        return MuMuSharedClient.isEnableSharedLibrary() && mShareBaseServiceApi != null;
    }


    @Override
    public IBinder onBind(Intent intent, Service service) {
        if (enableSharedLibrary()) {
            try {
                // A shared binder is returned as is, even when it is null. Only a throw falls
                // through to the local onBind.
                return mShareBaseServiceApi.onBind(intent, service);
            } catch (Throwable e) {
                e.printStackTrace();

            }
        }
        return mBaseServiceApi.onBind(intent, service);
    }

    @Override
    public void onCreate(Service service) {
        if (enableSharedLibrary()) {
            try {
                // On success the local onCreate is skipped entirely, so the local api does not see
                // this service's creation.
                mShareBaseServiceApi.onCreate(service);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseServiceApi.onCreate(service);
            }
        } else {
            mBaseServiceApi.onCreate(service);
        }
    }

    @Override
    public void onDestroy(Service service) {
        if (enableSharedLibrary()) {
            try {
                mShareBaseServiceApi.onDestroy(service);
            } catch (Throwable e) {
                e.printStackTrace();
                mBaseServiceApi.onDestroy(service);
            }
        } else {
            mBaseServiceApi.onDestroy(service);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId, Service service) {
        if (enableSharedLibrary()) {
            try {
                // The shared return value is passed back unchanged, and the local onStartCommand
                // runs only after a shared throw.
                return mShareBaseServiceApi.onStartCommand(intent, flags, startId, service);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mBaseServiceApi.onStartCommand(intent, flags, startId, service);
    }
    @Override
    public boolean onUnbind(Intent intent, Service service) {
        if (enableSharedLibrary()) {
            try {
                return mShareBaseServiceApi.onUnbind(intent, service);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mBaseServiceApi.onUnbind(intent, service);
    }
}
