/*
 * Base class for per-Service SDK hooks, matching BaseActivityApi. The Service is kept at
 * construction, and each hook also receives the calling Service.
 */
package com.obbedex.services.external.hex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's hooks into a Service's lifecycle. By default each hook gives the Service's own default
 * outcome: no binder, START_STICKY, and no rebind on unbind.
 */
public class BaseServiceApi {

    protected final Service mTarget;

    public BaseServiceApi(Service target) {
        mTarget = target;
    }

    public IBinder onBind(Intent intent, Service service) {
        return null;
    }

    public void onCreate(Service service) {
    }

    public void onDestroy(Service service) {
    }

    public int onStartCommand(Intent intent, int flags, int startId, Service service) {
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent.
        return Service.START_STICKY;
    }

    public boolean onUnbind(Intent intent, Service service) {
        return false;
    }
}
