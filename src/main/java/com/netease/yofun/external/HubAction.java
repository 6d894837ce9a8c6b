/*
 * Callback set that Api passes every result to. A game implements it and registers it with
 * Api.register to hear init, login, pay, logout, quit and SDK UI visibility.
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * Receives the results of the Api. code 0 is success.
 */
public interface HubAction {

    void onInit(int code, String msg);

    void onLogin(int code, String msg, UserInfo userInfo);

    void onPay(int code, String msg, PayInfo payInfo);

    void onLogout(int code);

    void onQuit(boolean shouldQuit);

    void onIsShowingSdkUi(boolean isShow);
}
