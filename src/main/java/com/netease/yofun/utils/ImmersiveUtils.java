/*
 * Copies window appearance from a host activity onto another view or window's layout params, so an
 * extra window can match the activity's system bars and cutout handling.
 */
package com.netease.yofun.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 沉浸式辅助类
 */
public class ImmersiveUtils {
    /**
     * 同步系统ui可视化
     * @param activity
     * @param view
     */
    public static void syncSystemUiVisibility(Activity activity, View view){
        // A missing activity or window leaves the view untouched; view itself must be non-null.
        if(activity == null || activity.getWindow() == null){
            return;
        }
        // Copies the activity's current system UI flags onto the view, so the view shows or hides
        // the system bars the same way.
        view.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * 应用刘海区模式
     * @param activity
     * @param layoutParams
     */
    public static void applyDisplayCutoutMode(Activity activity, WindowManager.LayoutParams layoutParams){
        // layoutInDisplayCutoutMode exists only from Android P (API 28), so on older versions the
        // params are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        // Any missing link in this chain leaves layoutParams as it was; layoutParams itself must
        // be non-null.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getAttributes() != null) {
            layoutParams.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        }
    }

}
