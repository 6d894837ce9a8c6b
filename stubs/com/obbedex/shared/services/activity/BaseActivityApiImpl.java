/*
 * Stand-in for the shared library that only the device's shared package provides. There is no
 * shared package on this machine: it has the members that the bridge calls, and nothing more.
 */
package com.obbedex.shared.services.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Each hook leaves the Activity to its own behaviour.
 */
public class BaseActivityApiImpl {

    protected final Activity mTarget;

    public BaseActivityApiImpl(Activity target) {
        mTarget = target;
    }

    public boolean finish(Activity activity) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    }

    public boolean onBackPressed(Activity activity) {
        return false;
    }

    public void onCreate(Bundle bundle, Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onLowMemory(Activity activity) {
    }

    public void onNewIntent(Intent intent, Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestoreInstanceState(Bundle bundle, Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onSaveInstanceState(Bundle bundle, Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
