/*
 * Plain result holder for one login, filled field by field by MuMuApiImpl. Api reads its code,
 * message, uid and game token. The nickname, user token, source, and bind and registration flags
 * are set from the response but have no getters.
 */
package com.obbedex.services.external;

/**
 * The result of a login. code 0 is success, with uid and gameUserToken set.
 */
public class MuMuLoginInfo {

    private String source;
    /**
     * Starts at 0, which reads as success, so every failure path must set it explicitly;
     * MuMuApiImpl sets -1 for its own failures.
     */
    private int code;
    private String msg;
    private String uid;
    /**
     * Empty when the response has no token; null on the core's failure paths, which never set it.
     */
    private String gameUserToken;
    private String nickName;
    private String userToken;
    private boolean bindMobile;
    private boolean setPsw;
    private boolean register;
    private boolean bindWechat;

    public void setSource(String source) {
        this.source = source;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameUserToken() {
        return gameUserToken;
    }

    public void setGameUserToken(String gameUserToken) {
        this.gameUserToken = gameUserToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setSetPsw(boolean setPsw) {
        this.setPsw = setPsw;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }
}
