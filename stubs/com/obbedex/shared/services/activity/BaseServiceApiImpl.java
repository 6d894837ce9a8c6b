/*
 * Stand-in for the shared library that only the device's shared package provides. There is no
 * shared package on this machine: it has the members that the bridge calls, and nothing more.
 */
package com.obbedex.shared.services.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Each hook gives the Service's own default outcome.
 */
public class BaseServiceApiImpl {

    protected final Service mTarget;

    public BaseServiceApiImpl(Service target) {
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
        return Service.START_STICKY;
    }

    public boolean onUnbind(Intent intent, Service service) {
        return false;
    }
}
