/*
 * Declares the full set of SDK operations, implemented by MuMuApiImpl; Api calls them through
 * MuMuApiProxy. Results come back through the callback passed to each call, while logouts and SDK
 * UI visibility go to the one global callback set with setMuMuGlobalEventCallback.
 */
package com.obbedex.services.external;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public interface MuMuApiInterface {

    /**
     * The role-event form, which Api.uploadGameEventInfo uses.
     */
    void uploadGameEvent(Activity activity, MuMuGameEventType eventType, String gameServerCode, String loginUserId,
                         long sessionTicket, String userNickName, String serverId, String serverName, String gameRoleId,
                         long gameRoleLevel, long gameCurrency, long gameExchangeRatio);

    /**
     * The session form, which takes the ticket as text.
     */
    void uploadGameEvent(Activity activity, MuMuGameEventType eventType, String gameServerCode,
                         String loginUserId, String sessionTicket, String deviceOs, String accountRegTime);

    /**
     * Sends the map as the event body, with its keys as field names.
     */
    void uploadGameEvent(Activity activity, HashMap<String, Object> map);

    Map<String, String> clientFeature();

    void init(Activity activity, MuMuInitCallback callback);

    void init(Activity activity, String appId, String appKey, boolean usingDebugService, MuMuInitCallback callback);

    void login(Activity activity, MuMuLoginCallback callback);

    void logout(Activity activity);

    void pay(Activity activity, String cpOrderNo, String productCode, String productName, String productDesc, String currencyCode,
             String amount, String callbackInfo, String userExtend, MuMuPayCallback callback);

    void quit(Activity activity, MuMuQuitCallback callback);

    void splash(Activity activity);

    void exit();

    void kill();

    void setMuMuGlobalEventCallback(MuMuGlobalEventCallback callback);

    void registerLoginCallback();

    void setAllowWebViewPreload(boolean allowPreload);

    void setDebugMode(boolean debugMode);
}
