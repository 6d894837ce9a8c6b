/*
 * Fronts MuMuApiInterface with a proxy that sends calls to a shared MuMuApiImpl singleton when one
 * exists and the MuMuSharedClient switch is on, and to the wrapped local implementation otherwise.
 * Each init first runs beforeInit, which sets the switch from a package version test and the
 * shared library's own approval. It then initialises the local SDK and, after the caller sees
 * success, the shared side. Most calls fall back to the local api when the shared call throws. The
 * setters and registerLoginCallback go to both sides, local first. Event types, login info and
 * callbacks are converted between the two packages' parallel types.
 */
package com.obbedex.services.bridge;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.obbedex.services.external.MuMuApiInterface;
import com.obbedex.services.external.MuMuGlobalEventCallback;
import com.obbedex.services.external.MuMuLoginCallback;
import com.obbedex.services.external.MuMuLoginInfo;
import com.obbedex.services.external.MuMuPayCallback;
import com.obbedex.services.external.MuMuQuitCallback;
import com.obbedex.services.external.hex.EventDispatcher;
import com.obbedex.services.external.hex.EventSource;
import com.obbedex.services.external.hex.StatusDispatcher;
import com.obbedex.services.external.hex.StatusSource;
import com.obbedex.shared.services.core.MuMuApiImpl;
import com.obbedex.shared.services.external.MuMuGameEventType;
import com.obbedex.shared.services.external.MuMuInitCallback;

import java.util.HashMap;
import java.util.Map;

public class MuMuApiProxy implements MuMuApiInterface, MuMuSharedProxy {

    private static final String TAG = "MuMuApiProxy";

    /**
     * Wrapped local implementation. Init always runs here, and it is the fallback for every routed
     * call.
     */
    private final MuMuApiInterface mMuMuApi;
    /**
     * Null when the singleton lookup throws. In that case enableSharedLibrary stays false and
     * beforeInit does nothing.
     */
    private final MuMuApiImpl mShareMuMuApi;

    public MuMuApiProxy(MuMuApiInterface impl) {
        mMuMuApi = impl;
        MuMuApiImpl shareMuMuApi;
        try {
            // Any Throwable is caught, errors included, so a failure here leaves the proxy working
            // on the local api alone.
            shareMuMuApi = MuMuApiImpl.getInstance();
            Log.w(TAG, "MuMuApiProxy: get shared MuMuApiImpl == " + shareMuMuApi);
        } catch (Throwable e) {
            Log.w(TAG, "MuMuApiProxy: get shared MuMuApiImpl == null");
            shareMuMuApi = null;
        }
        mShareMuMuApi = shareMuMuApi;
    }

    /**
     * shared SDK 可用且 MuMuSharedClient 开关打开时返回 true，否则调用交给本 SDK 自己的 api。
     */
    @Override
    public boolean enableSharedLibrary() {
        return MuMuSharedClient.isEnableSharedLibrary() && mShareMuMuApi != null;
    }

    /**
     * 探测 shared 是否授权：先比较 shared 包版本，再用 isEnableSharedLibraryInner 让 shared 自己评估。
     * 两者都通过才把开关写回 MuMuSharedClient 为 true，否则写 false。
     */
    private void beforeInit(Activity activity) {
        // With no shared singleton, the switch is left as it was rather than being forced to
        // false.
        if (mShareMuMuApi == null) {
            return;
        }
        try {
            // 版本号是粗粒度的高效预筛：shared 不能比本 SDK 旧（直接 Compare）
            boolean versionEligible = isSharedVersionEligible(activity);
            boolean shareEnable = false;
            try {
                // A throw from the shared self-check counts as a refusal, because shareEnable
                // keeps its false default. The 394 passed here is the same value that
                // isSharedVersionEligible compares against.
                shareEnable = mShareMuMuApi.isEnableSharedLibraryInner(activity, 394, activity.getPackageName());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.w(TAG, "beforeInit: versionEligible=" + versionEligible + ", sharedSelfApproved=" + shareEnable);
            // Worked case: a shared package with versionCode 400 and self-approval true gives
            // true. versionCode 393 gives false whatever the shared side says, and so does a
            // missing package.
            MuMuSharedClient.setEnableSharedLibraryInner(versionEligible && shareEnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback passed only to the shared init. On shared success it attaches EventDispatcher to
     * EventSource and StatusDispatcher to StatusSource. Shared failure and privacy results are
     * ignored and never reach the caller.
     */
    private MuMuInitCallback createSharedMuMuInitCallback() {
        return new MuMuInitCallback() {
            @Override
            public void onSuccess() {
                EventDispatcher.getInstance().attach(EventSource.getInstance());
                StatusDispatcher.getInstance().attach(StatusSource.getInstance());
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onPrivacyResult(boolean privacyResult) {

            }
        };
    }

    @Override
    public void uploadGameEvent(Activity activity, com.obbedex.services.external.MuMuGameEventType eventType, String gameServerCode, String loginUserId,
                                long sessionTicket, String userNickName, String serverId, String serverName, String gameRoleId,
                                long gameRoleLevel, long gameCurrency, long gameExchangeRatio) {
        if (enableSharedLibrary()) {
            try {
                // The event type enums differ between the two packages, so the value is mapped
                // before crossing over. The local fallback still receives the original value.
                com.obbedex.shared.services.external.MuMuGameEventType shareEventType
                        = convert(eventType);
                mShareMuMuApi.uploadGameEvent(activity, shareEventType, gameServerCode, loginUserId, sessionTicket,
                        userNickName, serverId, serverName, gameRoleId, gameRoleLevel, gameCurrency, gameExchangeRatio);
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.uploadGameEvent(activity, eventType, gameServerCode, loginUserId, sessionTicket,
                        userNickName, serverId, serverName, gameRoleId, gameRoleLevel, gameCurrency, gameExchangeRatio);
            }
        } else {
            mMuMuApi.uploadGameEvent(activity, eventType, gameServerCode, loginUserId, sessionTicket,
                    userNickName, serverId, serverName, gameRoleId, gameRoleLevel, gameCurrency, gameExchangeRatio);
        }
    }

    private MuMuGameEventType convert(com.obbedex.services.external.MuMuGameEventType eventType) {
        // Four values are mapped one to one. Any other value, null included, becomes ROLE_REPORT,
        // because none of the == comparisons match and the final else catches it.
        if (eventType == com.obbedex.services.external.MuMuGameEventType.LOGIN_SUCCESS) {
            return MuMuGameEventType.LOGIN_SUCCESS;
        } else if (eventType == com.obbedex.services.external.MuMuGameEventType.ROLE_CREATE_SUCCESS) {
            return MuMuGameEventType.ROLE_CREATE_SUCCESS;
        } else if (eventType == com.obbedex.services.external.MuMuGameEventType.ROLE_UPGRADE) {
            return MuMuGameEventType.ROLE_UPGRADE;
        } else if (eventType == com.obbedex.services.external.MuMuGameEventType.ROLE_REPORT) {
            return MuMuGameEventType.ROLE_REPORT;
        } else {
            return MuMuGameEventType.ROLE_REPORT;
        }
    }

    @Override
    public void uploadGameEvent(Activity activity, com.obbedex.services.external.MuMuGameEventType eventType, String gameServerCode,
                                String loginUserId, String sessionTicket, String deviceOs, String accountRegTime) {
        if (enableSharedLibrary()) {
            try {
                com.obbedex.shared.services.external.MuMuGameEventType shareEventType = convert(eventType);
                // Same routing and event type mapping as the longer uploadGameEvent overload.
                mShareMuMuApi.uploadGameEvent(activity, shareEventType, gameServerCode, loginUserId, sessionTicket, deviceOs, accountRegTime);
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.uploadGameEvent(activity, eventType, gameServerCode, loginUserId, sessionTicket,
                        deviceOs, accountRegTime);
            }
        } else {
            mMuMuApi.uploadGameEvent(activity, eventType, gameServerCode, loginUserId, sessionTicket,
                    deviceOs, accountRegTime);
        }
    }

    @Override
    public void uploadGameEvent(Activity activity, HashMap<String, Object> map) {
        if (enableSharedLibrary()) {
            try {
                // The same map object is handed to whichever side handles the call.
                mShareMuMuApi.uploadGameEvent(activity, map);
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.uploadGameEvent(activity, map);
            }
        } else {
            mMuMuApi.uploadGameEvent(activity, map);
        }
    }

    @Override
    public Map<String, String> clientFeature() {
        if (enableSharedLibrary()) {
            try {
                // The shared feature map is returned as is, and the local features are read only
                // after a throw.
                return mShareMuMuApi.clientFeature();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mMuMuApi.clientFeature();
    }


    @Override
    public void init(Activity activity, com.obbedex.services.external.MuMuInitCallback callback) {
        // beforeInit must run before the local init, so that the switch is already set when
        // onSuccess checks enableSharedLibrary.
        beforeInit(activity);
        mMuMuApi.init(activity, new com.obbedex.services.external.MuMuInitCallback() {
            @Override
            public void onSuccess() {
                // The caller learns of success from the local init before the shared init starts.
                // A later shared throw is only printed, and a shared failure is never reported to
                // the caller.
                callback.onSuccess();
                if (enableSharedLibrary()) {
                    try {
                        // The shared init starts only after local success, so a local failure
                        // leaves the shared side uninitialised.
                        mShareMuMuApi.init(activity, createSharedMuMuInitCallback());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }

            @Override
            public void onPrivacyResult(boolean privacyResult) {
                callback.onPrivacyResult(privacyResult);
            }
        });
    }

    @Override
    public void init(Activity activity, String appId, String appKey, boolean usingDebugService,
                     com.obbedex.services.external.MuMuInitCallback callback) {
        // Same ordering as the other init overload, with the app id, key and debug flag handed to
        // both sides.
        beforeInit(activity);
        mMuMuApi.init(activity, appId, appKey, usingDebugService, new com.obbedex.services.external.MuMuInitCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
                if (enableSharedLibrary()) {
                    try {
                        mShareMuMuApi.init(activity, appId, appKey, usingDebugService, createSharedMuMuInitCallback());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }

            @Override
            public void onPrivacyResult(boolean privacyResult) {
                callback.onPrivacyResult(privacyResult);
            }
        });
    }

    @Override
    public void login(Activity activity, final MuMuLoginCallback callback) {
        if (enableSharedLibrary()) {
            try {
                // Shared login info is converted to the local MuMuLoginInfo before it reaches the
                // caller. The local login runs only if starting the shared login throws.
                mShareMuMuApi.login(activity, new com.obbedex.shared.services.external.MuMuLoginCallback() {
                    @Override
                    public void onEvent(com.obbedex.shared.services.external.MuMuLoginInfo loginInfo) {
                        callback.onEvent(convert(loginInfo));
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.login(activity, callback);
            }
        } else {
            mMuMuApi.login(activity, callback);
        }
    }

    private MuMuLoginInfo convert(com.obbedex.shared.services.external.MuMuLoginInfo loginInfo) {
        // Copies eleven fields one by one into a new local object, so a field added to either
        // class is carried over only if it is also added here. A null loginInfo throws
        // NullPointerException on the first getter.
        MuMuLoginInfo info = new MuMuLoginInfo();
        info.setSource(loginInfo.getSource());
        info.setCode(loginInfo.getCode());
        info.setMsg(loginInfo.getMsg());
        info.setUid(loginInfo.getUid());
        info.setGameUserToken(loginInfo.getGameUserToken());
        info.setNickName(loginInfo.getNickName());
        info.setUserToken(loginInfo.getUserToken());
        info.setBindMobile(loginInfo.isBindMobile());
        info.setSetPsw(loginInfo.isSetPsw());
        info.setRegister(loginInfo.isRegister());
        info.setBindWechat(loginInfo.isBindWechat());
        return info;
    }

    @Override
    public void logout(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareMuMuApi.logout(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.logout(activity);
            }
        } else {
            mMuMuApi.logout(activity);
        }
    }

    @Override
    public void pay(Activity activity, String cpOrderNo, String productCode, String productName, String productDesc, String currencyCode,
                    String amount, String callbackInfo, String userExtend, final MuMuPayCallback callback) {
        if (enableSharedLibrary()) {
            try {
                // The shared pay result code is forwarded unchanged to the caller's callback.
                mShareMuMuApi.pay(activity, cpOrderNo, productCode, productName, productDesc, currencyCode, amount,
                        callbackInfo, userExtend, new com.obbedex.shared.services.external.MuMuPayCallback() {
                            @Override
                            public void onFinished(int code) {
                                callback.onFinished(code);
                            }
                        });
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.pay(activity, cpOrderNo, productCode, productName, productDesc, currencyCode, amount,
                        callbackInfo, userExtend, callback);
            }
        } else {
            mMuMuApi.pay(activity, cpOrderNo, productCode, productName, productDesc, currencyCode, amount,
                    callbackInfo, userExtend, callback);
        }
    }

    @Override
    public void quit(Activity activity, final MuMuQuitCallback callback) {
        if (enableSharedLibrary()) {
            try {
                // Confirm and cancel from the shared quit dialog are relayed one to one to the
                // caller's callback.
                mShareMuMuApi.quit(activity, new com.obbedex.shared.services.external.MuMuQuitCallback() {
                    @Override
                    public void onConfirm() {
                        callback.onConfirm();
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.quit(activity, callback);
            }
        } else {
            mMuMuApi.quit(activity, callback);
        }
    }

    @Override
    public void splash(Activity activity) {
        if (enableSharedLibrary()) {
            try {
                mShareMuMuApi.splash(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.splash(activity);
            }
        } else {
            mMuMuApi.splash(activity);
        }
    }

    @Override
    public void exit() {
        // As with the other routed calls, the local exit runs only if the shared one throws.
        if (enableSharedLibrary()) {
            try {
                mShareMuMuApi.exit();
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.exit();
            }
        } else {
            mMuMuApi.exit();
        }
    }

    @Override
    public void kill() {
        if (enableSharedLibrary()) {
            try {
                mShareMuMuApi.kill();
            } catch (Throwable e) {
                e.printStackTrace();
                mMuMuApi.kill();
            }
        } else {
            mMuMuApi.kill();
        }
    }

    @Override
    public void setMuMuGlobalEventCallback(final MuMuGlobalEventCallback callback) {
        // The local callback is always set first, so anything the local SDK reports through it
        // still reaches the caller while the shared side is in use.
        mMuMuApi.setMuMuGlobalEventCallback(callback);
        if (enableSharedLibrary()) {
            try {
                // The wrapper checks callback for null on each event, so a null callback still
                // installs a wrapper that drops every shared event.
                mShareMuMuApi.setMuMuGlobalEventCallback(new com.obbedex.shared.services.external.MuMuGlobalEventCallback() {
                    @Override
                    public void onLogout(int code) {
                        if (callback != null) {
                            callback.onLogout(code);
                        }
                    }

                    @Override
                    public void isShowingSdkUI(boolean show) {
                        if (callback != null) {
                            callback.isShowingSdkUI(show);
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerLoginCallback() {
        // Registered on both sides, local first, so a shared failure is printed without undoing
        // the local registration.
        mMuMuApi.registerLoginCallback();
        if (enableSharedLibrary()) {
            try {
                mShareMuMuApi.registerLoginCallback();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAllowWebViewPreload(boolean allowPreload) {
        // The shared side receives the value only if the switch is on at the moment of this call.
        // Otherwise only the local api holds it.
        mMuMuApi.setAllowWebViewPreload(allowPreload);
        if (enableSharedLibrary()) {
            try {
                mShareMuMuApi.setAllowWebViewPreload(allowPreload);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // Same two-sided rule as setAllowWebViewPreload: local always, shared only while the
        // switch is on, shared failures printed and ignored.
        mMuMuApi.setDebugMode(debugMode);
        if (enableSharedLibrary()) {
            try {
                mShareMuMuApi.setDebugMode(debugMode);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * shared 包版本不低于本 SDK 版本（394）时返回 true。包缺失或版本查询失败时返回 false。
     */
    private static boolean isSharedVersionEligible(Activity activity) {
        try {
            // versionCode is read from the installed package with this fixed name, not from the
            // calling app's own package.
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    "com.obbedex.shared.sdk", 0);
            Log.w(TAG, "isSharedVersionEligible: shared=" + info.versionCode + ", sdk=394");
            return info.versionCode >= 394;
        } catch (Throwable e) {
            Log.w(TAG, "shared version check failed", e);
            return false;
        }
    }
}
