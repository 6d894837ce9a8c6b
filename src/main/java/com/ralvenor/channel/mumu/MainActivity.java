/*
 * Drives one shared GameSdk from a screen. onCreate sets the SDK up and wires each button to one
 * call, and the listener turns a successful login into a login report followed by a game entry.
 */
package com.ralvenor.channel.mumu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.ralvenor.common.callback.TZGameGlobalListener;
import com.ralvenor.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The example game's screen: each button calls the GameSdk member that its id names, and the
 * listener logs each result.
 */
public class MainActivity extends Activity {

    /**
     * Comes from ExampleApplication's static field, so this screen and the Application act on the
     * same GameSdk.
     */
    private final GameSdk mGameSdk = ExampleApplication.getGameSdk();

    private final TZGameGlobalListener mListener = new TZGameGlobalListener() {
        @Override
        public void onInitResult(int code, String msg) {
            LogUtils.d("onInitResult: " + code + " " + msg);
        }

        @Override
        public void onLoginResult(int code, String data) {
            LogUtils.d("onLoginResult: " + code + " " + data);
            // 1 is the success code; the login data is reported first, and then enterGame sends
            // the level "1" role.
            if (code == 1) {
                mGameSdk.reportLoginResult(data);
                mGameSdk.enterGame(roleParams("1"));
            }
        }

        @Override
        public void onPayResult(int code, String msg) {
            LogUtils.d("onPayResult: " + code + " " + msg);
        }

        @Override
        public void onLogOut() {
            LogUtils.d("onLogOut");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SDK's onCreate comes before init, the same order GameSdkTest keeps; init gets an
        // empty parameter map.
        mGameSdk.onCreate(this, savedInstanceState);
        mGameSdk.init(this, new HashMap<>(), mListener);

        findViewById(R.id.btn_login).setOnClickListener(v -> mGameSdk.login(this));
        findViewById(R.id.btn_log_out).setOnClickListener(v -> mGameSdk.logout(this));
        findViewById(R.id.btn_pay).setOnClickListener(v -> mGameSdk.pay(this, payData()));
        findViewById(R.id.create_role_btn).setOnClickListener(v -> mGameSdk.createRole(roleParams("1")));
        findViewById(R.id.role_upgrade_btn).setOnClickListener(v -> mGameSdk.roleUpGrade(roleParams("2")));
        findViewById(R.id.btn_kfsd).setOnClickListener(v -> mGameSdk.openCustomerService(""));
        findViewById(R.id.btn_cfg).setOnClickListener(v -> LogUtils.d("getValue: " + mGameSdk.getValue("channel")));
    }

    /**
     * One order whose price is the amount typed into edit_text.
     */
    private String payData() {
        // The text exactly as typed fills all three price fields.
        String amount = ((EditText) findViewById(R.id.edit_text)).getText().toString();
        try {
            // For 600 typed, goodsPrice, orderPrice and actualPrice all hold the string "600" and
            // goodsCount holds the number 1, all inside a pay_param object.
            JSONObject payParam = new JSONObject()
                    .put("gameOrderId", "order-" + System.currentTimeMillis())
                    .put("goodsId", "gold_60")
                    .put("goodsName", "60 gold")
                    .put("goodsCount", 1)
                    .put("goodsPrice", amount)
                    .put("orderPrice", amount)
                    .put("actualPrice", amount)
                    .put("currency", "CNY");
            return new JSONObject().put("pay_param", payParam).toString();
        } catch (JSONException e) {
            // On failure the error is logged and pay receives an empty string.
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    /**
     * All values are strings, even the numbers. Only role_level varies: "1" for creation and
     * entry, "2" for upgrade.
     */
    private static Map<String, Object> roleParams(String level) {
        Map<String, Object> params = new HashMap<>();
        params.put("role_id", "role-1");
        params.put("role_name", "hero");
        params.put("server_id", "1");
        params.put("server_name", "server 1");
        params.put("role_level", level);
        params.put("game_money", "1000");
        return params;
    }

    @Override
    public void onBackPressed() {
        // When the SDK has an exit dialog, back shows that dialog and skips the default handling
        // that would finish the activity.
        if (mGameSdk.hasExitGameDialog()) {
            mGameSdk.showExitGameDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy tears the activity down.
        mGameSdk.onDestroy(this);
        super.onDestroy();
    }
}
