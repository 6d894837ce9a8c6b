/*
 * Gives every HubAction callback an empty body, so any result a subclass does not override, a
 * failed login or a quit request among them, is ignored without a trace.
 */
package com.ralvenor.channel.mumu.utils;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * HubAction with empty defaults, so a caller overrides only the results it needs.
 */
public abstract class HubActionAdapter implements HubAction {

    @Override
    public void onInit(int code, String msg) {
    }

    @Override
    public void onLogin(int code, String msg, UserInfo userInfo) {
    }

    @Override
    public void onPay(int code, String msg, PayInfo payInfo) {
    }

    @Override
    public void onLogout(int code) {
    }

    /**
     * shouldQuit is discarded here, so a subclass that must react to quitting has to override this
     * method.
     */
    @Override
    public void onQuit(boolean shouldQuit) {
    }

    @Override
    public void onIsShowingSdkUi(boolean isShow) {
    }
}
