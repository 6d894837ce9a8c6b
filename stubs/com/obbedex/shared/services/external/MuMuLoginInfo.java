/*
 * Stand-in for the shared library that only the device's shared package provides. There is no
 * shared package on this machine: it has the members that the bridge calls, and nothing more.
 */
package com.obbedex.shared.services.external;

public class MuMuLoginInfo {

    private String source;
    private int code;
    private String msg;
    private String uid;
    private String gameUserToken;
    private String nickName;
    private String userToken;
    private boolean bindMobile;
    private boolean setPsw;
    private boolean register;
    private boolean bindWechat;

    public String getSource() {
        return source;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getGameUserToken() {
        return gameUserToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public boolean isSetPsw() {
        return setPsw;
    }

    public boolean isRegister() {
        return register;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }
}
