/*
 * Caches three manifest meta-data strings in static fields. checkEnvironment fills them and the
 * synchronized getters read them, so each getter returns null until checkEnvironment has run once.
 * Every reload replaces all three values together.
 */
package com.obbedex.services.external.hex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obbedex.services.core.MuMuApiImpl;

/**
 * The settings the app gives the SDK as meta-data in its manifest: the app id, the app key and the
 * address of the SDK's service.
 */
public class SdkEnvironment {

    public static final String META_APP_ID = "mumu_app_id";
    public static final String META_APP_KEY = "mumu_app_key";
    public static final String META_SERVICE_URL = "mumu_service_url";

    private static String appId;
    private static String appKey;
    private static String serviceUrl;

    /**
     * Reads the settings again from the manifest of the Application handed to the core.
     */
    public static synchronized void checkEnvironment() {
        Application application = MuMuApiImpl.getApplication();
        Bundle metaData = null;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logThrowable(e);
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
        // Bundle.getString gives null for a key that is absent or that holds a non-String value,
        // so a setting is filled only when the manifest gives it as a string.
        appId = metaData.getString(META_APP_ID);
        appKey = metaData.getString(META_APP_KEY);
        serviceUrl = metaData.getString(META_SERVICE_URL);
    }

    /**
     * Each getter shares the class lock with checkEnvironment, so it waits out a reload that is in
     * progress.
     */
    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getServiceUrl() {
        return serviceUrl;
    }
}
