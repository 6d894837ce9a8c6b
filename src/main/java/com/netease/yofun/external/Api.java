/*
 * Wraps one MuMuApiProxy, built on MuMuApiImpl's single instance, behind a game-facing singleton,
 * and passes each result to every registered HubAction. The game passes its Application in first,
 * registers its HubActions, then calls init before login, pay, event upload or quit. init is where
 * the global callback for logouts and SDK UI visibility is installed. mUserInfo is the one piece
 * of state shared across calls: a successful login sets it, a logout event clears it, and
 * uploadGameEventInfo and getInfo read it.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.obbedex.services.bridge.MuMuApiProxy;
import com.obbedex.services.core.MuMuApiImpl;
import com.obbedex.services.external.MuMuGameEventType;
import com.obbedex.services.external.MuMuGlobalEventCallback;
import com.obbedex.services.external.MuMuInitCallback;
import com.obbedex.services.external.MuMuLoginCallback;
import com.obbedex.services.external.MuMuLoginInfo;
import com.obbedex.services.external.MuMuPayCallback;
import com.obbedex.services.external.MuMuQuitCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hub the game calls. Every call goes through one MuMuApiProxy around the local core, and
 * every result goes to each registered HubAction. code 0 is success.
 */
public class Api {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same proxy and listener list.
     */
    private static final Api INSTANCE = new Api();

    private final MuMuApiProxy mProxy = new MuMuApiProxy(MuMuApiImpl.getInstance());
    /**
     * Copy-on-write, so a HubAction may register or unregister from inside a callback. Each loop
     * walks a snapshot, so a change affects the next dispatch, not the current one.
     */
    private final List<HubAction> mActions = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a write on one thread is seen by readers on others. It is null before a
     * successful login and after a logout event.
     */
    private volatile UserInfo mUserInfo;

    public static Api getInstance() {
        return INSTANCE;
    }

    public void applicationAttach(Application application) {
        MuMuApiImpl.setApplication(application);
    }

    public void applicationCreate(Application application) {
        MuMuApiImpl.setApplication(application);
    }

    public void register(HubAction action) {
        // A null action is ignored and a duplicate is dropped, so one listener hears each result
        // once.
        if (action != null && !mActions.contains(action)) {
            mActions.add(action);
        }
    }

    public void unregister(HubAction action) {
        mActions.remove(action);
    }

    public void init(Activity activity) {
        // Installed before init is called, so events raised once init has begun already have a
        // receiver.
        mProxy.setMuMuGlobalEventCallback(new MuMuGlobalEventCallback() {
            @Override
            public void onLogout(int code) {
                // Cleared before the listeners run, so a listener calling getInfo already sees
                // null.
                mUserInfo = null;
                for (HubAction action : mActions) {
                    action.onLogout(code);
                }
            }

            @Override
            public void isShowingSdkUI(boolean show) {
                for (HubAction action : mActions) {
                    action.onIsShowingSdkUi(show);
                }
            }
        });
        mProxy.init(activity, new MuMuInitCallback() {
            @Override
            public void onSuccess() {
                for (HubAction action : mActions) {
                    // onInit only ever receives 0 with "success" or -1 with "init failed".
                    action.onInit(0, "success");
                }
            }

            @Override
            public void onFailed() {
                for (HubAction action : mActions) {
                    action.onInit(-1, "init failed");
                }
            }

            // The privacy result is not passed on to any HubAction.
            @Override
            public void onPrivacyResult(boolean privacyResult) {
            }
        });
    }

    public void login(Activity activity) {
        mProxy.login(activity, new MuMuLoginCallback() {
            @Override
            public void onEvent(MuMuLoginInfo loginInfo) {
                // Built even for a failed login and handed to the listeners, so onLogin always
                // gets a UserInfo object from here. Only code 0 makes it the current user.
                UserInfo userInfo = new UserInfo(loginInfo.getUid(), loginInfo.getGameUserToken());
                if (loginInfo.getCode() == 0) {
                    mUserInfo = userInfo;
                }
                for (HubAction action : mActions) {
                    action.onLogin(loginInfo.getCode(), loginInfo.getMsg(), userInfo);
                }
            }
        });
    }

    public void logout(Activity activity) {
        mProxy.logout(activity);
    }

    public void pay(Activity activity, final PayInfo payInfo) {
        // goodsName fills both the product name and the description. actualPrice is sent as its
        // decimal string, so 600 becomes "600".
        mProxy.pay(activity, payInfo.getGameOrderId(), payInfo.getGoodsId(), payInfo.getGoodsName(), payInfo.getGoodsName(),
                payInfo.getCurrency(), String.valueOf(payInfo.getActualPrice()), payInfo.getNotifyUrl(), payInfo.getReserved(),
                new MuMuPayCallback() {
                    @Override
                    public void onFinished(int code) {
                        // For example, code 3 gives the message "pay failed #3".
                        String msg = code == 0 ? "success" : "pay failed #" + code;
                        for (HubAction action : mActions) {
                            action.onPay(code, msg, payInfo);
                        }
                    }
                });
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        // Read once into a local, so the null check and getUid see the same value even if a logout
        // clears the field in between.
        UserInfo userInfo = mUserInfo;
        // The enum is mapped by name, which works because every GameEventType name also exists in
        // MuMuGameEventType; a null event type throws here. serverId fills both the server-code
        // and server-id slots. The uid is null before login, and the session ticket and exchange
        // ratio are sent as 0.
        mProxy.uploadGameEvent(activity, MuMuGameEventType.valueOf(info.getEventType().name()), info.getServerId(),
                userInfo == null ? null : userInfo.getUid(), 0L, info.getRoleName(), info.getServerId(),
                info.getServerName(), info.getRoleId(), info.getRoleLevel(), info.getGameMoney(), 0L);
    }

    public void quit(Activity activity) {
        mProxy.quit(activity, new MuMuQuitCallback() {
            @Override
            public void onConfirm() {
                for (HubAction action : mActions) {
                    action.onQuit(true);
                }
            }

            @Override
            public void onCancel() {
                for (HubAction action : mActions) {
                    action.onQuit(false);
                }
            }
        });
    }

    /**
     * The user of the current login, or null when none.
     */
    public UserInfo getInfo() {
        return mUserInfo;
    }
}
