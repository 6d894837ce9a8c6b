/*
 * Persists SDK settings in one private SharedPreferences file through static getters and setters,
 * each routed through typed read and write helpers that open the same file. Strings read as null,
 * longs as 0 and booleans as false when a key was never written, and several getters build on
 * that: the web URL getters fall back to built-in addresses, the tip methods treat 0 as "not yet
 * shown", and per-event, per-user or per-tag values live under composed key names. Writes go
 * through apply(), so callers get no success or failure signal.
 */
package com.obbedex.services.external.hex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obbedex.services.core.MuMuApiImpl;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes SDK configuration stored in SharedPreferences. */
public class SdkPreferences {

    /**
     * Every helper opens this one file in private mode, so all keys below share one namespace.
     * Renaming it leaves previously stored values unreadable.
     */
    private static final String PREFS_NAME = "netease_mumu_sdk__shared_preference_storage";

    /**
     * These key names are what is stored on disk, so changing any of them makes values written
     * under the old name unreadable.
     */
    private static final String KEY_WEB_ENTRY_URL = "web_entry_url";
    private static final String KEY_WEB_COUPON_URL = "web_coupon_url";
    private static final String KEY_WEB_GIFT_URL = "web_gift_url";
    private static final String KEY_WEB_WALLET_URL = "web_wallet_url";
    private static final String KEY_WEB_VIP_URL = "web_vip_url";
    private static final String KEY_HOST_DEVICE_ID = "host_device_id";
    private static final String KEY_SHARE_LOGIN = "share_login";
    private static final String KEY_BALL_LOCK_TIPS = "ball_lock_tips";
    private static final String KEY_BALL_UNLOCK_TIPS = "ball_unlock_tips";
    private static final String KEY_LAST_PRIVACY_DIALOG_TIME = "last_show_privacy_dialog_time";
    private static final String KEY_IGNORE_FLOATING_HIDE_GUIDE = "ignore_floating_hide_guide";

    /**
     * Composes one key per event name, e.g. "login" gives "event_report_internal__login", so each
     * event keeps its own timestamp.
     */
    private static String eventReportKey(String eventName) {
        return "event_report_internal__" + eventName;
    }

    /**
     * One key per event and user pair: event "play" and user "42" give
     * "online_time_long__play__42". A null argument is concatenated as the text "null" rather than
     * failing.
     */
    private static String onlineTimeKey(String eventName, String userId) {
        return "online_time_long__" + eventName + "__" + userId;
    }

    private static String uploadOnlineTimeIntervalKey(String eventName) {
        return "upload_online_time_interval_long__" + eventName;
    }

    // region Login share accounts

    public static List<String> getLoginShareAccounts(Context context, int shareSdkType) {
        // The context is only null-checked; the value itself is read through the application
        // returned by getApplication(), not through this context.
        if (context == null) {
            return null;
        }
        try {
            String accountStr = readString("login_share_account_" + shareSdkType);
            // Parses the List.toString form written by saveLoginShareAccounts. Anything of two
            // characters or fewer, such as "[]", counts as no accounts and yields null rather than
            // an empty list.
            if (accountStr == null || accountStr.length() <= 2) {
                return null;
            }
            if (accountStr.startsWith("[")) {
                accountStr = accountStr.substring(1);
            }
            if (accountStr.endsWith("]")) {
                accountStr = accountStr.substring(0, accountStr.length() - 1);
            }
            // Example: "[alice, bob]" loses its brackets, splits into "alice" and " bob", and
            // trimming gives [alice, bob]. An account that itself contains a comma comes back as
            // two entries.
            String[] accounts = accountStr.split(",");
            if (accounts.length > 0) {
                ArrayList<String> result = new ArrayList<>(accounts.length);
                for (String account : accounts) {
                    result.add(account.trim());
                }
                return result;
            }
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
        return null;
    }

    public static void saveLoginShareAccounts(Context context, int shareSdkType, List<String> accounts) {
        if (context == null) {
            return;
        }
        try {
            // Stores the list's toString text, e.g. "[alice, bob]", which the getter parses back;
            // a null list stores null, which SharedPreferences treats as removing the key.
            putStringPref("login_share_account_" + shareSdkType, accounts != null ? accounts.toString() : null);
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
    }

    // endregion

    // region Web URLs

    public static String getEntryUrl() {
        // A stored URL wins; an empty string counts as missing and takes the fallback path.
        String url = readString(KEY_WEB_ENTRY_URL);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // The fallback address returned below is fixed and does not depend on anything this call
        // returns.
        SdkEnvironment.checkEnvironment();
        return "https://portal.example/";
    }

    /**
     * Each URL is saved independently, and an empty or absent field leaves the previously stored
     * value untouched, so a partial config only updates what it carries. The SdkConfigResult and
     * SdkConfig overloads do the same work.
     */
    public static void saveEntryUrls(SdkConfig.SdkConfigResult config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.entryUrl)) {
            putStringPref(KEY_WEB_ENTRY_URL, config.webUrlMapEnvelope.entryUrl);
        }
        // The four other savers repeat their own null checks, so calling them with a null config
        // simply stores nothing.
        saveWalletUrl(config);
        saveVipUrl(config);
        saveCouponUrl(config);
        saveGiftUrl(config);
    }

    public static void saveEntryUrls(SdkConfig config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.entryUrl)) {
            putStringPref(KEY_WEB_ENTRY_URL, config.webUrlMapEnvelope.entryUrl);
        }
        saveWalletUrl(config);
        saveVipUrl(config);
        saveCouponUrl(config);
        saveGiftUrl(config);
    }

    /**
     * Same pattern as getEntryUrl: the stored non-empty value, otherwise a fixed address.
     */
    public static String getCouponUrl() {
        String url = readString(KEY_WEB_COUPON_URL);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        SdkEnvironment.checkEnvironment();
        return "https://portal-test.example/#/sdk/coupon";
    }

    public static void saveCouponUrl(SdkConfig.SdkConfigResult config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.couponUrl)) {
            putStringPref(KEY_WEB_COUPON_URL, config.webUrlMapEnvelope.couponUrl);
        }
    }

    public static void saveCouponUrl(SdkConfig config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.couponUrl)) {
            putStringPref(KEY_WEB_COUPON_URL, config.webUrlMapEnvelope.couponUrl);
        }
    }

    public static String getGiftUrl() {
        String url = readString(KEY_WEB_GIFT_URL);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        SdkEnvironment.checkEnvironment();
        return "https://portal-test.example/#/sdk/gift";
    }

    public static void saveGiftUrl(SdkConfig.SdkConfigResult config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.giftUrl)) {
            putStringPref(KEY_WEB_GIFT_URL, config.webUrlMapEnvelope.giftUrl);
        }
    }

    public static void saveGiftUrl(SdkConfig config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.giftUrl)) {
            putStringPref(KEY_WEB_GIFT_URL, config.webUrlMapEnvelope.giftUrl);
        }
    }

    public static String getWalletUrl() {
        String url = readString(KEY_WEB_WALLET_URL);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        SdkEnvironment.checkEnvironment();
        return "https://portal.example/#/sdk/wallet";
    }

    public static void saveWalletUrl(SdkConfig.SdkConfigResult config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.walletUrl)) {
            putStringPref(KEY_WEB_WALLET_URL, config.webUrlMapEnvelope.walletUrl);
        }
    }

    public static void saveWalletUrl(SdkConfig config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.walletUrl)) {
            putStringPref(KEY_WEB_WALLET_URL, config.webUrlMapEnvelope.walletUrl);
        }
    }

    public static void saveVipUrl(SdkConfig.SdkConfigResult config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.vipUrl)) {
            putStringPref(KEY_WEB_VIP_URL, config.webUrlMapEnvelope.vipUrl);
        }
    }

    public static void saveVipUrl(SdkConfig config) {
        if (config != null && config.webUrlMapEnvelope != null
                && !TextUtils.isEmpty(config.webUrlMapEnvelope.vipUrl)) {
            putStringPref(KEY_WEB_VIP_URL, config.webUrlMapEnvelope.vipUrl);
        }
    }
    // endregion

    // region Host device

    public static String getHostDeviceId() {
        // Returns null until setHostDeviceId has stored a value.
        return readString(KEY_HOST_DEVICE_ID);
    }

    public static void setHostDeviceId(String deviceId) {
        // Passing null removes the stored id.
        putStringPref(KEY_HOST_DEVICE_ID, deviceId);
    }

    // endregion

    // region Event report

    public static long getEventReportTime(String eventName) {
        // Returns 0 for an event that was never recorded.
        return readLong(eventReportKey(eventName));
    }

    public static void putEventReportTime(String eventName, long timestamp) {
        putLongPref(eventReportKey(eventName), timestamp);
    }

    // endregion

    // region Tips flags

    public static boolean tryShowBallUnlockTips() {
        // Shows the tip at most once: the first call sees the default 0, records 1 and returns
        // true; every later call sees 1 and returns false.
        long count = readLong(KEY_BALL_UNLOCK_TIPS);
        if (count < 1L) {
            incrementBallUnlockTips();
            return true;
        }
        return false;
    }

    private static void incrementBallUnlockTips() {
        // Re-reads the counter instead of taking the caller's value; apply() updates the in-memory
        // copy at once, so an immediate re-read already sees the new count.
        putLongPref(KEY_BALL_UNLOCK_TIPS, readLong(KEY_BALL_UNLOCK_TIPS) + 1L);
    }

    public static boolean tryShowBallLockTips() {
        long count = readLong(KEY_BALL_LOCK_TIPS);
        if (count < 1L) {
            incrementBallLockTips();
            return true;
        }
        return false;
    }

    private static void incrementBallLockTips() {
        putLongPref(KEY_BALL_LOCK_TIPS, readLong(KEY_BALL_LOCK_TIPS) + 1L);
    }

    // endregion

    // region Privacy dialog

    public static long getLastShowPrivacyDialogTime() {
        // Returns 0 if no dialog time was ever stored.
        return readLong(KEY_LAST_PRIVACY_DIALOG_TIME);
    }

    public static void setLastShowPrivacyDialogTime(long timestamp) {
        putLongPref(KEY_LAST_PRIVACY_DIALOG_TIME, timestamp);
    }

    // endregion

    // region Share login

    public static boolean isShareLoginNeeded() {
        // Share login is needed once enableShareLogin has stored true. Nothing here resets it to
        // false.
        return readBoolean(KEY_SHARE_LOGIN);
    }

    public static void enableShareLogin() {
        putBooleanPref(KEY_SHARE_LOGIN, true);
    }

    // endregion

    // region Floating hide guide

    public static boolean isIgnoreFloatingHideGuide() {
        // Defaults to false until setIgnoreFloatingHideGuide stores true.
        return readBoolean(KEY_IGNORE_FLOATING_HIDE_GUIDE);
    }

    public static void setIgnoreFloatingHideGuide(boolean ignore) {
        putBooleanPref(KEY_IGNORE_FLOATING_HIDE_GUIDE, ignore);
    }

    // endregion

    // region Online time tracking

    public static long getOnlineTime(String eventName, String userId) {
        // Returns 0 for an event and user pair with no saved duration; each user's value sits
        // under a key that includes the user id.
        return readLong(onlineTimeKey(eventName, userId));
    }

    public static void saveOnlineTime(String eventName, String userId, long duration) {
        putLongPref(onlineTimeKey(eventName, userId), duration);
    }

    public static long getUploadOnlineTime(String eventName) {
        // Keyed by event only, unlike getOnlineTime, so all users share one stored interval per
        // event.
        return readLong(uploadOnlineTimeIntervalKey(eventName));
    }

    public static void saveUploadOnlineTime(String eventName, long duration) {
        putLongPref(uploadOnlineTimeIntervalKey(eventName), duration);
    }

    // endregion

    // region Customer service & footer

    private static String customerServiceInfoKey(String tag) {
        // Keyed by tag, e.g. tag "pay" reads "customer_service_info_pay"; the two prefixes keep
        // customer service and footer entries for the same tag apart.
        return "customer_service_info_" + tag;
    }

    private static String footerHelpInfoKey(String tag) {
        return "footer_help_info_" + tag;
    }

    public static String getFooterHelpInfo(String tag) {
        return readString(footerHelpInfoKey(tag));
    }

    public static void saveFooterHelpInfo(String tag, String info) {
        putStringPref(footerHelpInfoKey(tag), info);
    }

    public static String getCustomerServiceInfo(String tag) {
        return readString(customerServiceInfoKey(tag));
    }

    public static void saveCustomerServiceInfo(String tag, String info) {
        putStringPref(customerServiceInfoKey(tag), info);
    }

    // endregion

    // region Preferences helpers

    private static String readString(String key) {
        // Android caches the instance per name, so fetching it on every call is cheap.
        SharedPreferences prefs = MuMuApiImpl.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Null when the key is absent; a value stored under this key with another type makes
        // getString throw ClassCastException.
        return prefs.getString(key, null);
    }

    private static long readLong(String key) {
        SharedPreferences prefs = MuMuApiImpl.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 when the key is absent, which the tip counters and timestamps rely on as their
        // starting value.
        return prefs.getLong(key, 0L);
    }

    private static boolean readBoolean(String key) {
        SharedPreferences prefs = MuMuApiImpl.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    private static void putStringPref(String key, String value) {
        SharedPreferences prefs = MuMuApiImpl.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory copy immediately and writes to disk in the background, so
        // the next read already sees the value even before it reaches disk.
        prefs.edit().putString(key, value).apply();
    }

    private static void putLongPref(String key, long value) {
        SharedPreferences prefs = MuMuApiImpl.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }

    private static void putBooleanPref(String key, boolean value) {
        SharedPreferences prefs = MuMuApiImpl.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    // endregion
}
