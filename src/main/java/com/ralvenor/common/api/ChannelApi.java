/*
 * Names the whole surface a channel offers a game: account, payment and role reports, an exit
 * dialog, a key-value lookup, and hooks named after Application and Activity callbacks for the
 * host to forward.
 */
package com.ralvenor.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvenor.common.callback.TZGameGlobalListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道 SDK 接入接口，游戏通过它调用各渠道。
 */
public interface ChannelApi {

    /**
     * Takes the TZGameGlobalListener whose methods carry the results of init, login, pay and
     * logout.
     */
    void init(Activity activity, HashMap<String, Object> params, TZGameGlobalListener tzGameGlobalListener);

    void login(Activity activity);

    void reportLoginResult(String data);

    void logout(Activity activity);

    void pay(Activity activity, String payData);

    void createRole(Map<String, Object> params);

    void enterGame(Map<String, Object> params);

    void roleUpGrade(Map<String, Object> params);

    void openCustomerService(String data);

    void showExitGameDialog(Activity activity);

    boolean hasExitGameDialog();

    void tzEvent(String data);

    String getValue(String key);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void applicationOnCreate(Context application);

    /**
     * Takes both the Application and the base context it is being attached to, just as
     * Application.attachBaseContext supplies them.
     */
    void attachBaseContext(Application app, Context base);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
