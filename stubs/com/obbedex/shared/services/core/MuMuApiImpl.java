/*
 * Stand-in for the shared library that only the device's shared package provides. There is no
 * shared package on this machine: it never approves sharing, takes settings and init without
 * effect, and every call that needs the shared package throws, so the bridge answers locally.
 */
package com.obbedex.shared.services.core;

import android.app.Activity;
import android.content.Context;

import com.obbedex.shared.services.external.MuMuGameEventType;
import com.obbedex.shared.services.external.MuMuGlobalEventCallback;
import com.obbedex.shared.services.external.MuMuInitCallback;
import com.obbedex.shared.services.external.MuMuLoginCallback;
import com.obbedex.shared.services.external.MuMuPayCallback;
import com.obbedex.shared.services.external.MuMuQuitCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MuMuApiImpl {

    private static final MuMuApiImpl INSTANCE = new MuMuApiImpl();

    public static MuMuApiImpl getInstance() {
        return INSTANCE;
    }

    private static IllegalStateException noSharedPackage() {
        return new IllegalStateException("no shared package on this device");
    }

    public boolean isEnableSharedLibraryInner(Context context, int sdkVersion, String packageName) {
        return false;
    }

    public void init(Activity activity, MuMuInitCallback callback) {
        callback.onSuccess();
    }

    public void init(Activity activity, String appId, String appKey, boolean usingDebugService, MuMuInitCallback callback) {
        callback.onSuccess();
    }

    public Map<String, String> clientFeature() {
        return Collections.emptyMap();
    }

    public void uploadGameEvent(Activity activity, MuMuGameEventType eventType, String gameServerCode, String loginUserId,
                                long sessionTicket, String userNickName, String serverId, String serverName, String gameRoleId,
                                long gameRoleLevel, long gameCurrency, long gameExchangeRatio) {
        throw noSharedPackage();
    }

    public void uploadGameEvent(Activity activity, MuMuGameEventType eventType, String gameServerCode,
                                String loginUserId, String sessionTicket, String deviceOs, String accountRegTime) {
        throw noSharedPackage();
    }

    public void uploadGameEvent(Activity activity, HashMap<String, Object> map) {
        throw noSharedPackage();
    }

    public void login(Activity activity, MuMuLoginCallback callback) {
        throw noSharedPackage();
    }

    public void logout(Activity activity) {
        throw noSharedPackage();
    }

    public void pay(Activity activity, String cpOrderNo, String productCode, String productName, String productDesc, String currencyCode,
                    String amount, String callbackInfo, String userExtend, MuMuPayCallback callback) {
        throw noSharedPackage();
    }

    public void quit(Activity activity, MuMuQuitCallback callback) {
        throw noSharedPackage();
    }

    public void splash(Activity activity) {
        throw noSharedPackage();
    }

    public void exit() {
        throw noSharedPackage();
    }

    public void kill() {
        throw noSharedPackage();
    }

    public void setMuMuGlobalEventCallback(MuMuGlobalEventCallback callback) {
    }

    public void registerLoginCallback() {
    }

    public void setAllowWebViewPreload(boolean allowPreload) {
    }

    public void setDebugMode(boolean debugMode) {
    }
}
