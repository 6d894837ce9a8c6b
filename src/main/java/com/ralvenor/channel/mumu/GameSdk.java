/*
 * Bridges the game's common channel interface to the MuMu channel's Api singleton. Outbound calls
 * such as login, pay, logout, quit and role events go to Api.getInstance(), and Api's asynchronous
 * results return through a HubAction callback built in init and relayed to the
 * TZGameGlobalListener. attachBaseContext and applicationOnCreate hand the Application to Api
 * before init registers the callback and starts initialization. onCreate stores the Activity that
 * the three role-event methods pass to Api, so it must run before them, and onDestroy unregisters
 * the callback made in init.
 */
package com.ralvenor.channel.mumu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;
import com.ralvenor.channel.mumu.utils.HubActionAdapter;
import com.ralvenor.channel.mumu.utils.QuickClickCheckUtil;
import com.ralvenor.common.api.ChannelApi;
import com.ralvenor.common.callback.TZGameGlobalListener;
import com.ralvenor.common.utils.LogUtils;
import com.ralvenor.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mumu 渠道 SDK 接入
 *
 */
public class GameSdk implements ChannelApi {

    /**
     * Receives the init, login, pay and logout results. It is set in init and null-checked before
     * each callback, so results are silently dropped if init got null.
     */
    private TZGameGlobalListener tzGameGlobalListener;
    /**
     * Callback that is registered with Api in init and unregistered in onDestroy. The same
     * instance has to reach both calls, which is why it is kept in a field.
     */
    private HubAction mAction;
    /**
     * Activity captured in onCreate and used only for the role event uploads. It stays null until
     * onCreate runs.
     */
    private Activity mActivity;

    /**
     * Builds the callback and registers it before calling Api init, so the onInit result of that
     * initialization already has a receiver.
     */
    @Override
    public void init(final Activity activity, HashMap<String,Object> params,TZGameGlobalListener tzGameGlobalListener){
        this.tzGameGlobalListener = tzGameGlobalListener;
        mAction = new HubActionAdapter() {
            @Override
            public void onInit(int code, String msg) {
                String result;
                // Channel code 0 means success and becomes the listener's 1. Any other code
                // becomes 0 with the code and message joined into the text; for example, code 5
                // with message "x" gives "初始化失败#5x".
                if (code == 0) {
                    result = "已完成初始化";
                    if (GameSdk.this.tzGameGlobalListener != null) {
                        GameSdk.this.tzGameGlobalListener.onInitResult(1, result);
                    }
                } else {
                    result = "初始化失败" + "#" + code + msg;
                    if (GameSdk.this.tzGameGlobalListener != null) {
                        GameSdk.this.tzGameGlobalListener.onInitResult(0, result);
                    }
                }
                LogUtils.d("mumu init: " + result);
            }

            @Override
            public void onLogin(int code, String msg, UserInfo userInfo) {
                // On success the uid and token go into a JSON object string for the listener. If
                // building it throws JSONException, the listener gets 0 with the exception message
                // instead.
                if (code == 0) {
                    LogUtils.d("mumu login success");
                    //登录成功
                    JSONObject data = new JSONObject();
                    try {
                        data.put("uid",userInfo.getUid());
                        data.put("token",userInfo.getToken());
                        if (GameSdk.this.tzGameGlobalListener !=null){
                            GameSdk.this.tzGameGlobalListener.onLoginResult(1,data.toString());
                        }
                    } catch (JSONException e) {
                        LogUtils.e(e.getMessage());
                        if(GameSdk.this.tzGameGlobalListener!=null){
                            GameSdk.this.tzGameGlobalListener.onLoginResult(0,e.getMessage());
                        }
                    }
                } else {
                    // On failure the listener is not called. The channel's message is shown as a
                    // toast on the activity passed to init.
                    LogUtils.d("mumu login fail");
                    //登录失败
                    ToastUtils.showToast(activity,msg,true);
                    // Only code 9002 restarts the login flow through login, which passes through
                    // the same quick-click check as a user-triggered login.
                    if(code == 9002){
                        //重新走登录流程
                        GameSdk.this.login(activity);
                    }
                }
            }

            // Maps the pay code for the listener: 0 becomes 1 with "success", and anything else
            // becomes 0 with the channel's message. The PayInfo argument is not read.
            @Override
            public void onPay(int code, String msg, PayInfo payInfo) {
                //支付结果
                if (code != 0) {
                    if (GameSdk.this.tzGameGlobalListener != null) {
                        GameSdk.this.tzGameGlobalListener.onPayResult(0,msg);
                    }
                } else {
                    if (GameSdk.this.tzGameGlobalListener != null) {
                        GameSdk.this.tzGameGlobalListener.onPayResult(1,"success");
                    }
                }
            }

            // Every logout code, whatever its value, is reported to the listener as a plain
            // logout.
            @Override
            public void onLogout(int code) {
                if (GameSdk.this.tzGameGlobalListener != null) {
                    GameSdk.this.tzGameGlobalListener.onLogOut();
                }
            }

            // Runs after showExitGameDialog asks Api to quit. When the channel confirms, each task
            // returned by getAppTasks is finished and removed, then the process ends; when it
            // declines, nothing happens.
            @Override
            public void onQuit(boolean shouldQuit) {
                //退出
                if (shouldQuit) {
                    ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                    if(am != null){
                        for(ActivityManager.AppTask task : am.getAppTasks()){
                            task.finishAndRemoveTask();
                        }
                    }
                    // Ends the process with status 0 and does not return.
                    System.exit(0);
                 }
            }

            // Only logs whether the channel's own UI is showing; nothing else in the class reacts
            // to it.
            @Override
            public void onIsShowingSdkUi(boolean isShow) {
                if (isShow) {
                    Log.d("onIsShowingSdkUi", "sdk UI 正在展示");
                } else {
                    Log.d("onIsShowingSdkUi", "sdk UI 已经隐藏");
                }
            }
        };

        LogUtils.d("mumu init is called");

        //注册
        Api.getInstance().register(mAction);
        //初始化sdk
        Api.getInstance().init(activity);
    }

    /**
     * Repeated taps inside the quick-click window are dropped with only a log line, so no login
     * result is reported for them.
     */
    @Override
    public void login(Activity activity){
        LogUtils.d("mumu login is called");
        if (QuickClickCheckUtil.isQuickClick()) {
            LogUtils.d("登录点击过快");
            return;
        }
        Api.getInstance().login(activity);
    }

    /**
     * The passed data is not used; the method only calls Api getInfo.
     */
    @Override
    public void reportLoginResult(String data){
        Api.getInstance().getInfo();
    }

    @Override
    public void logout(Activity activity){
        //登出
        Api.getInstance().logout(activity);
    }

    /**
     * Expects payData as a JSON object whose "pay_param" object holds the order fields. If payData
     * does not parse or lacks pay_param, the method logs and returns without calling Api, so the
     * listener receives no pay result.
     */
    @Override
    public void pay(Activity activity,String payData){
        JSONObject payDataObj = null;
        JSONObject payParamObj = null;
        try {
            payDataObj = new JSONObject(payData);
            payParamObj = payDataObj.getJSONObject("pay_param");
        }catch (JSONException e){
            LogUtils.e(e.getMessage());
        }

        if(payDataObj == null || payParamObj == null){
            LogUtils.e("payDataObj or payParam is null");
            return;
        }

        // optString and optInt return "" and 0 for missing keys. An absent field is therefore sent
        // to the channel as empty or zero rather than failing.
        String gameOrderId = payParamObj.optString("gameOrderId");
        String goodsId = payParamObj.optString("goodsId");
        String goodsName = payParamObj.optString("goodsName");
        int goodsCount = payParamObj.optInt("goodsCount");
        int goodsPrice = payParamObj.optInt("goodsPrice");
        int orderPrice = payParamObj.optInt("orderPrice");
        int actualPrice = payParamObj.optInt("actualPrice");
        String currency = payParamObj.optString("currency");
        String notifyUrl = payParamObj.optString("notifyUrl");
        String reserved = payParamObj.optString("reserveInfo");

        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(gameOrderId);
        payInfo.setGoodsId(goodsId);
        payInfo.setGoodsName(goodsName);
        payInfo.setGoodsCount(goodsCount);
        payInfo.setGoodsPrice(goodsPrice);
        payInfo.setOrderPrice(orderPrice);
        payInfo.setActualPrice(actualPrice);
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(notifyUrl);
        payInfo.setReserved(reserved);

        //支付
        Api.getInstance().pay(activity, payInfo);
    }

    /**
     * Reads role fields from params and uploads them as a ROLE_CREATE_SUCCESS event. enterGame and
     * roleUpGrade do the same with LOGIN_SUCCESS and ROLE_UPGRADE. The id, name, type and party
     * fields are cast to String, so a non-String value there throws ClassCastException out of the
     * method.
     */
    @Override
    public void createRole(Map<String, Object> params){
        String roleId = (String) params.get("role_id");
        String roleName = (String) params.get("role_name");
        // String.valueOf accepts server_id as either a number or a string. A missing key becomes
        // the text "null" rather than null.
        String serverId = String.valueOf(params.get("server_id"));
        String serverName = (String) params.get("server_name");
        String roleLevelStr = String.valueOf(params.get("role_level"));
        String roleType = (String) params.get("role_type");
        String partyName = (String) params.get("party_name");
        String gameMoneyStr = String.valueOf(params.get("game_money"));
        // These defaults are sent when parsing fails. For example, a missing role_level becomes
        // "null", parseInt throws NumberFormatException, the catch logs it, and 0 is uploaded.
        int roleLevel = 0;
        long gameMoney = 0L;
        // Both values are parsed in one try block. If role_level fails, game_money is never parsed
        // and stays 0.
        try {
            roleLevel = Integer.parseInt(roleLevelStr);
            gameMoney = Long.parseLong(gameMoneyStr);
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }
        // Power and VIP level are always sent as 0; only level and money come from params.
        GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                .eventType(GameEventType.ROLE_CREATE_SUCCESS)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .serverId(serverId)
                .serverName(serverName)
                .roleType(roleType)
                .partyName(partyName)
                .powerNum(0L)
                .gameVipLevel(0L)
                .gameMoney(gameMoney)
                .build();
        // Uses the Activity stored by onCreate rather than one passed in, so onCreate must have
        // run first.
        Api.getInstance().uploadGameEventInfo(mActivity, gameEventInfo);
    }

    /**
     * Same field handling as createRole, with entry into the game reported as LOGIN_SUCCESS.
     */
    @Override
    public void enterGame(Map<String, Object> params){
        String roleId = (String) params.get("role_id");
        String roleName = (String) params.get("role_name");
        String serverId = String.valueOf(params.get("server_id"));
        String serverName = (String) params.get("server_name");
        String roleLevelStr = String.valueOf(params.get("role_level"));
        String roleType = (String) params.get("role_type");
        String partyName = (String) params.get("party_name");
        String gameMoneyStr = String.valueOf(params.get("game_money"));
        int roleLevel = 0;
        long gameMoney = 0L;
        // Uses createRole's parse order, so game_money is parsed only when role_level parses.
        try {
            roleLevel = Integer.parseInt(roleLevelStr);
            gameMoney = Long.parseLong(gameMoneyStr);
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }

        GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                .eventType(GameEventType.LOGIN_SUCCESS)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .serverId(serverId)
                .serverName(serverName)
                .roleType(roleType)
                .partyName(partyName)
                .powerNum(0L)
                .gameVipLevel(0L)
                .gameMoney(gameMoney)
                .build();
        Api.getInstance().uploadGameEventInfo(mActivity, gameEventInfo);
    }

    /**
     * Same field handling as createRole, reported as ROLE_UPGRADE with the role_level given in
     * params.
     */
    @Override
    public void roleUpGrade(Map<String, Object> params){
        String roleId = (String) params.get("role_id");
        String roleName = (String) params.get("role_name");
        String serverId = String.valueOf(params.get("server_id"));
        String serverName = (String) params.get("server_name");
        String roleLevelStr = String.valueOf(params.get("role_level"));
        String roleType = (String) params.get("role_type");
        String partyName = (String) params.get("party_name");
        String gameMoneyStr = String.valueOf(params.get("game_money"));
        int roleLevel = 0;
        long gameMoney = 0L;
        try {
            roleLevel = Integer.parseInt(roleLevelStr);
            gameMoney = Long.parseLong(gameMoneyStr);
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }
        GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                .eventType(GameEventType.ROLE_UPGRADE)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .serverId(serverId)
                .serverName(serverName)
                .roleType(roleType)
                .partyName(partyName)
                .powerNum(0L)
                .gameVipLevel(0L)
                .gameMoney(gameMoney)
                .build();
        Api.getInstance().uploadGameEventInfo(mActivity, gameEventInfo);
    }

    /**
     * No customer service hook; the call does nothing.
     */
    @Override
    public void openCustomerService(String data){}

    /**
     * Hands exit to the channel's own quit flow; the decision comes back through onQuit.
     */
    @Override
    public void showExitGameDialog(Activity activity){
        Api.getInstance().quit(activity);
    }

    /**
     * Always returns true, which matches showExitGameDialog delegating to the channel's quit flow.
     */
    @Override
    public boolean hasExitGameDialog() {
        return true;
    }

    @Override
    public void tzEvent(String data){}

    /**
     * No keys are supported; every key yields an empty string.
     */
    @Override
    public String getValue(String key){
        return "";
    }

    /**
     * The only lifecycle hook here that keeps state; the role event methods depend on it.
     */
    @Override
    public void onCreate(Activity activity,Bundle savedInstanceState){
        mActivity = activity;
    }

    /**
     * The context is cast to Application, so callers must pass the Application itself; any other
     * Context throws ClassCastException.
     */
    @Override
    public void applicationOnCreate(Context application){
        Api.getInstance().applicationCreate((Application) application);
    }

    /**
     * MultiDex is installed on the base context before Api receives the Application, so classes in
     * secondary dex files can load for the channel.
     */
    @Override
    public void attachBaseContext(Application app,Context base){
        MultiDex.install(base);
        Api.getInstance().applicationAttach(app);
    }

    /**
     * The intent, result, permission and remaining lifecycle hooks below are empty for this
     * channel.
     */
    @Override
    public void onNewIntent(Intent intent) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onRestart(Activity activity) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    /**
     * Unregisters the callback made in init. The null check covers onDestroy running without init,
     * and the listener and activity fields keep their values.
     */
    @Override
    public void onDestroy(Activity activity){
        if (mAction != null) {
            Api.getInstance().unregister(mAction);
        }
    }
}
