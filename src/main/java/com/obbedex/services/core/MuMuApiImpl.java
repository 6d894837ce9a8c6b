/*
 * Implements MuMuApiInterface as a process-wide singleton that talks to the SDK service over
 * signed JSON POSTs. init checks the environment and stores the app id and key for headers and
 * signing. login records the uid that later pay requests carry, and logout or exit clear it. Every
 * network call goes through post, which runs the request on one background thread and posts the
 * result back through a main-looper Handler, so response handlers may touch UI. Logouts and dialog
 * visibility reach the caller only through the global event callback set with
 * setMuMuGlobalEventCallback.
 */
package com.obbedex.services.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.obbedex.services.external.MuMuApiInterface;
import com.obbedex.services.external.MuMuGameEventType;
import com.obbedex.services.external.MuMuGlobalEventCallback;
import com.obbedex.services.external.MuMuInitCallback;
import com.obbedex.services.external.MuMuLoginCallback;
import com.obbedex.services.external.MuMuLoginInfo;
import com.obbedex.services.external.MuMuPayCallback;
import com.obbedex.services.external.MuMuQuitCallback;
import com.obbedex.services.external.hex.ApiRequest;
import com.obbedex.services.external.hex.CommonHeaders;
import com.obbedex.services.external.hex.DeviceIdentity;
import com.obbedex.services.external.hex.Logger;
import com.obbedex.services.external.hex.RequestExecutor;
import com.obbedex.services.external.hex.ResponseCallback;
import com.obbedex.services.external.hex.SdkEnvironment;
import com.obbedex.services.external.hex.SdkPreferences;
import com.obbedex.services.external.hex.SignUtil;
import com.obbedex.services.external.hex.UrlConnectionClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local core. Requests go to the SDK's service, whose address is the manifest's meta-data
 * (SdkEnvironment), off the main thread; every callback arrives on the main thread.
 */
public class MuMuApiImpl implements MuMuApiInterface {

    /**
     * Eager singleton. The executor, handler and client below are created once with it, so there
     * is one request thread per process.
     */
    private static final MuMuApiImpl INSTANCE = new MuMuApiImpl();

    /**
     * Static and volatile, so it can be set before the singleton is used and read from any thread.
     * It is null until setApplication runs.
     */
    private static volatile Application sApplication;

    /**
     * A single thread, so requests run one at a time in the order they are posted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final RequestExecutor mRequestExecutor = new UrlConnectionClient();

    /**
     * Set only by a successful start and never reset, so hasInitSuccess stays true even after
     * exit.
     */
    private volatile boolean mInitSuccess;
    /**
     * Uid of the last successful login, which pay sends. It is null before login and after logout
     * or exit.
     */
    private volatile String mLoginUid;
    private volatile boolean mAllowWebViewPreload;
    /**
     * Not volatile. It is null until set, and while null, logout and quit-dialog events are
     * dropped.
     */
    private MuMuGlobalEventCallback mGlobalEventCallback;

    public static MuMuApiImpl getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public boolean hasInitSuccess() {
        return mInitSuccess;
    }

    /**
     * The app id and app key come from the manifest's meta-data.
     */
    @Override
    public void init(Activity activity, MuMuInitCallback callback) {
        // Runs before the keys are read, so the environment check always comes first.
        SdkEnvironment.checkEnvironment();
        start(SdkEnvironment.getAppId(), SdkEnvironment.getAppKey(), callback);
    }

    @Override
    public void init(Activity activity, String appId, String appKey, boolean usingDebugService, MuMuInitCallback callback) {
        SdkEnvironment.checkEnvironment();
        // Explicit keys replace the meta-data ones; the service address still comes from
        // SdkEnvironment.
        start(appId, appKey, callback);
    }

    /**
     * Keys the requests with the app id and app key; the service's address is already read.
     */
    private void start(String appId, String appKey, MuMuInitCallback callback) {
        // A null or empty id or key fails at once, before any header or signing state changes, so
        // a failed init leaves earlier keys in place.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.error("init failed: no app id or app key");
            callback.onFailed();
            return;
        }
        CommonHeaders.setAppId(appId);
        SignUtil.setAppKey(appKey);
        // The callback runs synchronously on the caller's thread before init returns, not through
        // the main handler.
        mInitSuccess = true;
        callback.onSuccess();
    }

    @Override
    public void login(Activity activity, final MuMuLoginCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // A JSONException here is only logged; the login request is still sent, possibly with
            // an empty body.
            body.put("device_id", DeviceIdentity.instance.getDeviceId());
        } catch (JSONException e) {
            Logger.logThrowable(e);
        }
        post("account/login", body, new ResponseCallback() {
            @Override
            public void onFinish(Object response) {
                MuMuLoginInfo info = new MuMuLoginInfo();
                // Anything other than a JSON object, including null, is reported as code -1 with
                // its own message rather than thrown.
                if (!(response instanceof JSONObject)) {
                    info.setCode(-1);
                    info.setMsg("bad login response");
                } else {
                    JSONObject json = (JSONObject) response;
                    info.setSource("local");
                    // A response without "code" counts as -1, a failure. Missing strings become
                    // empty and missing booleans false.
                    info.setCode(json.optInt("code", -1));
                    info.setMsg(json.optString("msg"));
                    info.setUid(json.optString("uid"));
                    info.setGameUserToken(json.optString("game_user_token"));
                    info.setNickName(json.optString("nick_name"));
                    info.setUserToken(json.optString("user_token"));
                    info.setBindMobile(json.optBoolean("bind_mobile"));
                    info.setSetPsw(json.optBoolean("set_psw"));
                    info.setRegister(json.optBoolean("register"));
                    info.setBindWechat(json.optBoolean("bind_wechat"));
                    // Only code 0 replaces mLoginUid; a failed login leaves the previous uid in
                    // place.
                    if (info.getCode() == 0) {
                        mLoginUid = info.getUid();
                    }
                }
                callback.onEvent(info);
            }

            @Override
            public void onException(Exception e) {
                // Transport failures also come back through onEvent with code -1, so the caller
                // has a single result path. The uid stays null, and a null exception message
                // becomes the text "null".
                MuMuLoginInfo info = new MuMuLoginInfo();
                info.setCode(-1);
                info.setMsg(String.valueOf(e.getMessage()));
                callback.onEvent(info);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Local only: no request is sent. The uid is cleared before the event, so a listener that
        // starts a new login or pay already sees the logged-out state.
        mLoginUid = null;
        if (mGlobalEventCallback != null) {
            // Always code 0 here; with no global callback set, nothing is reported.
            mGlobalEventCallback.onLogout(0);
        }
    }

    @Override
    public void pay(Activity activity, String cpOrderNo, String productCode, String productName, String productDesc, String currencyCode,
                    String amount, String callbackInfo, String userExtend, final MuMuPayCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // Before any login mLoginUid is null, and org.json removes a key put with null, so the
            // body then has no uid. The same holds for any null argument below.
            body.put("uid", mLoginUid);
            body.put("cp_order_no", cpOrderNo);
            body.put("product_code", productCode);
            body.put("product_name", productName);
            body.put("product_desc", productDesc);
            body.put("currency_code", currencyCode);
            body.put("amount", amount);
            body.put("callback_info", callbackInfo);
            body.put("user_extend", userExtend);
        } catch (JSONException e) {
            Logger.logThrowable(e);
        }
        post("billing/pay", body, new ResponseCallback() {
            @Override
            public void onFinish(Object response) {
                // A missing code or a non-JSON response is reported as -1, the same as a transport
                // failure.
                callback.onFinished(response instanceof JSONObject ? ((JSONObject) response).optInt("code", -1) : -1);
            }

            @Override
            public void onException(Exception e) {
                callback.onFinished(-1);
            }
        });
    }

    @Override
    public void uploadGameEvent(Activity activity, MuMuGameEventType eventType, String gameServerCode, String loginUserId,
                                long sessionTicket, String userNickName, String serverId, String serverName, String gameRoleId,
                                long gameRoleLevel, long gameCurrency, long gameExchangeRatio) {
        HashMap<String, Object> map = new HashMap<>();
        // String.valueOf gives the enum's name, for example "ROLE_UPGRADE", or "null" when no type
        // is given.
        map.put("event_type", String.valueOf(eventType));
        map.put("game_server_code", gameServerCode);
        map.put("login_user_id", loginUserId);
        // The long arguments go into the map boxed and are sent as JSON numbers.
        map.put("session_ticket", sessionTicket);
        map.put("user_nick_name", userNickName);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("game_role_id", gameRoleId);
        map.put("game_role_level", gameRoleLevel);
        map.put("game_currency", gameCurrency);
        map.put("game_exchange_ratio", gameExchangeRatio);
        // Both typed overloads end in the map overload, so the key names here are the request
        // body's field names.
        uploadGameEvent(activity, map);
    }

    @Override
    public void uploadGameEvent(Activity activity, MuMuGameEventType eventType, String gameServerCode,
                                String loginUserId, String sessionTicket, String deviceOs, String accountRegTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event_type", String.valueOf(eventType));
        map.put("game_server_code", gameServerCode);
        map.put("login_user_id", loginUserId);
        map.put("session_ticket", sessionTicket);
        map.put("device_os", deviceOs);
        map.put("account_reg_time", accountRegTime);
        uploadGameEvent(activity, map);
    }

    /**
     * The map is sent as it is; its "event_type" names the event whose report time is stored.
     */
    @Override
    public void uploadGameEvent(Activity activity, HashMap<String, Object> map) {
        // Read before the asynchronous call so the callbacks can use it. A map without
        // "event_type" yields the text "null".
        final String eventType = String.valueOf(map.get("event_type"));
        post("events", new JSONObject(map), new ResponseCallback() {
            @Override
            public void onFinish(Object response) {
                // Only code 0 stores the time, keyed by event type; a non-zero code is neither
                // stored nor logged.
                if (response instanceof JSONObject && ((JSONObject) response).optInt("code", -1) == 0) {
                    SdkPreferences.putEventReportTime(eventType, System.currentTimeMillis());
                }
            }

            @Override
            public void onException(Exception e) {
                // Transport failures are only logged; the caller is never told, since this method
                // has no callback.
                Logger.error("event " + eventType + " not reported: " + e.getMessage());
            }
        });
    }

    @Override
    public Map<String, String> clientFeature() {
        // A fresh map is built on every call, so callers get their own copy.
        Map<String, String> features = new HashMap<>();
        features.put("sdk_version", "394");
        // Reports "true" or "false" as last set by setAllowWebViewPreload, false by default.
        features.put("web_view_preload", String.valueOf(mAllowWebViewPreload));
        return features;
    }

    /**
     * Asks on the activity whether to quit; the global callback hears that the SDK's UI shows
     * until the dialog closes.
     */
    @Override
    public void quit(Activity activity, final MuMuQuitCallback callback) {
        // setCancelable(false) stops the back key and outside taps from closing the dialog. It
        // ends only through one of its two buttons, each of which also dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (d, which) -> callback.onConfirm())
                .setNegativeButton("取消", (d, which) -> callback.onCancel())
                .create();
        // Dismissal by either button reports the SDK UI as hidden again.
        dialog.setOnDismissListener(d -> showingSdkUi(false));
        dialog.show();
        // Reported after show, so listeners hear true only once the dialog is up.
        showingSdkUi(true);
    }

    /**
     * Does nothing when no global callback is set.
     */
    private void showingSdkUi(boolean show) {
        if (mGlobalEventCallback != null) {
            mGlobalEventCallback.isShowingSdkUI(show);
        }
    }

    @Override
    public void splash(Activity activity) {
        Logger.debug("splash: the local core has no splash to show");
    }

    @Override
    public void exit() {
        // Clears the login and drops the global callback, so later logouts and dialog events are
        // not reported until a new callback is set. Init state and app keys are kept.
        mLoginUid = null;
        mGlobalEventCallback = null;
    }

    @Override
    public void kill() {
        // Ends the whole current process at once; nothing in this class runs after it.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void setMuMuGlobalEventCallback(MuMuGlobalEventCallback callback) {
        mGlobalEventCallback = callback;
    }

    @Override
    public void registerLoginCallback() {
        Logger.debug("registerLoginCallback: login results go to each login's own callback");
    }

    @Override
    public void setAllowWebViewPreload(boolean allowPreload) {
        mAllowWebViewPreload = allowPreload;
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        Logger.setDebug(debugMode);
    }

    /**
     * Sends a signed POST to the service in the background and answers on the main thread.
     */
    private void post(String path, JSONObject body, final ResponseCallback callback) {
        final ApiRequest request = new ApiRequest(SdkEnvironment.getServiceUrl() + path, body);
        // The client runs on the single executor thread. Whichever of its callbacks fires is
        // re-posted to the main looper, so callers' handlers always run on the main thread.
        mExecutor.execute(() -> mRequestExecutor.execute(request, new ResponseCallback() {
            @Override
            public void onFinish(Object response) {
                mMainHandler.post(() -> callback.onFinish(response));
            }

            @Override
            public void onException(Exception e) {
                mMainHandler.post(() -> callback.onException(e));
            }
        }));
    }
}
