/*
 * One method per result; logout carries no code or text, unlike the other three.
 */
package com.ralvenor.common.callback;

/**
 * 渠道结果回调给游戏：code 1 为成功，0 为失败。
 */
public interface TZGameGlobalListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String data);

    void onPayResult(int code, String msg);

    void onLogOut();
}
