/*
 * Base class for per-Activity SDK hooks. A subclass keeps the target Activity and overrides the
 * lifecycle methods it cares about; each hook is also given the Activity that is calling.
 */
package com.obbedex.services.external.hex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SDK's hooks into an Activity's lifecycle. By default each hook leaves the Activity to its own
 * behaviour: the boolean hooks return false (not handled) and the others do nothing.
 */
public class BaseActivityApi {

    /**
     * The Activity given at construction; the activity argument passed to each hook is ignored by
     * this base class.
     */
    protected final Activity mTarget;

    public BaseActivityApi(Activity target) {
        mTarget = target;
    }

    /**
     * The two boolean hooks, finish and onBackPressed, let a subclass report the event as handled
     * by returning true.
     */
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
