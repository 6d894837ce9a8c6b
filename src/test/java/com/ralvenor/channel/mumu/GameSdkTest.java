/*
 * Runs GameSdk against a ServiceStandIn and a real activity. setUp creates and initialises a fresh
 * SDK whose listener records each result as text, and each test drives the SDK and then waits on
 * those results, the logs, the toasts or the kept events.
 */
package com.ralvenor.channel.mumu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obbedex.services.external.hex.SdkPreferences;
import com.obbedex.services.standin.ServiceStandIn;
import com.ralvenor.common.callback.TZGameGlobalListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /** QuickClickCheckUtil keeps its last click across tests, while each test's clock starts anew. */
    private static int sTests;

    /**
     * Copy-on-write, so the test thread can read the list while callbacks add to it from another
     * thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final TZGameGlobalListener listener = new TZGameGlobalListener() {
        @Override
        public void onInitResult(int code, String msg) {
            // Each result is stored as its kind, code and text, for example "login 1 " followed by
            // the data, which login() slices back off.
            results.add("init " + code + " " + msg);
        }

        @Override
        public void onLoginResult(int code, String data) {
            results.add("login " + code + " " + data);
        }

        @Override
        public void onPayResult(int code, String msg) {
            results.add("pay " + code + " " + msg);
        }

        @Override
        public void onLogOut() {
            results.add("logout");
        }
    };

    private ServiceStandIn service;
    private ActivityController<Activity> controller;
    private Activity activity;
    private GameSdk sdk;

    @Before
    public void setUp() throws Exception {
        // Test n moves the clock ahead n hours: test 1 starts at 1 h and test 2 at 2 h, so a click
        // left at 1 h 2 s by test 1 is 58 minutes behind.
        ShadowSystemClock.advanceBy(Duration.ofHours(++sTests));
        service = new ServiceStandIn(18090, "example-app-key");
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        sdk = new GameSdk();
        // onCreate comes before init, and init's result is in results before setUp returns, since
        // the first test reads it without waiting.
        sdk.onCreate(activity, null);
        sdk.init(activity, new HashMap<>(), listener);
    }

    @After
    public void tearDown() {
        // The SDK is released before its activity is destroyed, and the service is stopped last.
        sdk.onDestroy(activity);
        controller.destroy();
        service.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper between checks; a condition
        // still false after that fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private JSONObject login() throws Exception {
        // Only the first result after this call counts, and it must be a successful login whose
        // data parses as a JSON object.
        int before = results.size();
        sdk.login(activity);
        await(() -> results.size() > before);
        String result = results.get(before);
        assertTrue(result, result.startsWith("login 1 "));
        return new JSONObject(result.substring("login 1 ".length()));
    }

    @Test
    public void initLogoutAndCancelledQuit() {
        assertEquals("init 1 已完成初始化", results.get(0));
        // logout reports at once, so its result is read with no waiting.
        sdk.logout(activity);
        assertEquals("logout", results.get(1));

        assertTrue(sdk.hasExitGameDialog());
        sdk.showExitGameDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("sdk UI 正在展示", ShadowLog.getLogsForTag("onIsShowingSdkUi").get(0).msg);
        // The negative button cancels; idling lets the dismiss run, and the activity must stay
        // alive.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("sdk UI 已经隐藏", ShadowLog.getLogsForTag("onIsShowingSdkUi").get(1).msg);
        assertFalse(activity.isFinishing());

        // After the SDK's onDestroy, logout must add no result.
        sdk.onDestroy(activity);
        sdk.logout(activity);
        assertEquals(2, results.size());
    }

    @Test
    public void loginGivesTheServiceUidAndTokenAndKeepsTheUid() throws Exception {
        JSONObject first = login();
        assertFalse(first.getString("token").isEmpty());
        // Two seconds move past the 1000 ms quick-click gap; the uid must match across logins
        // while the token changes.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        JSONObject second = login();
        assertEquals(first.getString("uid"), second.getString("uid"));
        assertNotEquals(first.getString("token"), second.getString("token"));
    }

    @Test
    public void quickLoginIsDroppedAndFailedLoginOnlyToasts() throws Exception {
        login();
        // Called again with no clock step, the login is dropped and the drop is logged at once.
        sdk.login(activity);
        assertTrue(ShadowLog.getLogsForTag("TZGameSdk").stream().anyMatch(log -> log.msg.equals("登录点击过快")));

        // With the service stopped, a login past the gap only shows a toast, so results still hold
        // just init and the first login.
        service.stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sdk.login(activity);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(2, results.size());
    }

    @Test
    public void payIsUnpaidUntilTheServiceSaysPaid() throws Exception {
        String payData = "{\"pay_param\":{\"gameOrderId\":\"o1\",\"goodsId\":\"g1\",\"goodsName\":\"gold\",\"actualPrice\":\"600\"}}";
        sdk.pay(activity, payData);
        await(() -> results.size() == 2);
        // Before setPaid(true), the pay result has code 0.
        assertTrue(results.get(1), results.get(1).startsWith("pay 0 "));

        service.setPaid(true);
        sdk.pay(activity, payData);
        await(() -> results.size() == 3);
        assertEquals("pay 1 success", results.get(2));

        // An order with no pay_param is followed by a valid one, and exactly one new result must
        // appear; the extra 200 ms and idle let a late fifth result show before the count is
        // checked.
        sdk.pay(activity, "{\"order\":{}}");
        sdk.pay(activity, payData);
        await(() -> results.size() >= 4);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(4, results.size());
    }

    @Test
    public void roleEventsArriveWithTheirTypeAndRole() throws Exception {
        String uid = login().getString("uid");
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r7");
        role.put("role_name", "héros");
        role.put("role_level", "12");
        // Mixed input types: server_id is an int, role_level is a string, and game_money is
        // 3000000000, above int's 2147483647, so it must arrive as a long.
        role.put("server_id", 3);
        role.put("server_name", "s3");
        role.put("game_money", "3000000000");
        sdk.createRole(role);
        sdk.enterGame(role);
        sdk.roleUpGrade(role);
        await(() -> service.getEvents().size() == 3);

        // Event types follow the call order of create, enter and upgrade; each event carries the
        // role and the uid from the login.
        String[] types = {"ROLE_CREATE_SUCCESS", "LOGIN_SUCCESS", "ROLE_UPGRADE"};
        for (int i = 0; i < 3; i++) {
            JSONObject event = service.getEvents().get(i);
            assertEquals(types[i], event.getString("event_type"));
            assertEquals("r7", event.getString("game_role_id"));
            assertEquals("héros", event.getString("user_nick_name"));
            assertEquals(12, event.getLong("game_role_level"));
            assertEquals("3", event.getString("server_id"));
            assertEquals("s3", event.getString("server_name"));
            assertEquals(3000000000L, event.getLong("game_currency"));
            assertEquals(uid, event.getString("login_user_id"));
        }
        // The upgrade report must also be recorded with a time in SdkPreferences.
        await(() -> SdkPreferences.getEventReportTime("ROLE_UPGRADE") > 0);
    }

    @Test
    public void mainActivityLogsIn() throws Exception {
        // MainActivity uses ExampleApplication's static GameSdk, not the one setUp made.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_login).performClick();
        await(() -> ShadowLog.getLogsForTag("TZGameSdk").stream().anyMatch(log -> log.msg.startsWith("onLoginResult: 1 ")));
        main.finish();
        // That static SDK outlives the test, so it is released here by hand.
        ExampleApplication.getGameSdk().onDestroy(main);
    }
}
