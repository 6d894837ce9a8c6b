/*
 * Checks that ImmersiveUtils copies an activity's system UI flags onto a view and its display
 * cutout mode onto window params.
 */
package com.netease.yofun.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveUtilsTest {

    @Test
    public void copiesSystemUiFlagsAndCutoutMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity first gets a full-screen flag and short-edges cutout mode, values that a
        // fresh view and fresh params do not start with, so each assertion can pass only by
        // copying.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams windowParams = activity.getWindow().getAttributes();
        windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // setAttributes hands the changed params back so that the window keeps them.
        activity.getWindow().setAttributes(windowParams);

        View view = new View(activity);
        ImmersiveUtils.syncSystemUiVisibility(activity, view);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, view.getSystemUiVisibility());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        ImmersiveUtils.applyDisplayCutoutMode(activity, params);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
    }
}
