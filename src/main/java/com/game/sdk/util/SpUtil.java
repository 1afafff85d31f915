/*
 * Stores string settings in Android SharedPreferences files chosen by name, and keeps three
 * channel values in step between the "yiyuan_config" file and static fields of SDKAppService. The
 * generic helpers save and read plain strings, and JSON arrays kept as their text form. The
 * remaining methods build on those helpers with fixed keys. saveYiYuanInfo stores the three values
 * only while every static field is empty, then reloads the fields through readYiYuanInfoFromSp so
 * they match what was stored.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;

import org.json.JSONArray;
import org.json.JSONException;

public class SpUtil {
    private static final String TAG = "-----SpUtil-----";
    public static final String SP_KEY_SUB_ACCOUNT_TIPS = "subAccountTips";
    public static final String SP_KEY_YI_YUAN_CHANNEL = "yiYuanChannel";
    public static final String SP_KEY_YI_YUAN_GUEST_ID = "yiYuanGuestId";
    public static final String SP_KEY_YI_YUAN_SPREAD_CHANNEL = "yiYuanSpreadChannel";

    private static final String SP_KEY_OAID = "oaid";
    /**
     * Kept in "yiyuan_config" under "oaid"; package-private, so only classes in this package can
     * call it.
     */
    static void saveOaid(Context context, String oaid) {
        save(context, "yiyuan_config", SP_KEY_OAID, oaid);
    }

    /**
     * Returns "" rather than null when nothing was saved, because it goes through getString.
     */
    static String getOaid(Context context) {
        return getString(context, "yiyuan_config", SP_KEY_OAID);
    }

    /**
     * Nothing is stored if any one of SDKAppService's three fields is already non-empty; the
     * arguments are then only logged, so the first stored set stays in place.
     */
    public static void saveYiYuanInfo(Context context, String yiYuanChannel, String yiYuanGuestId, String yiYuanSpreadChannel) {
        if (TextUtils.isEmpty(SDKAppService.yiYuanChannel) && TextUtils.isEmpty(SDKAppService.yiYuanGuestId) && TextUtils.isEmpty(SDKAppService.yiYuanSpreadChannel)) {
            LogUtil.getInstance(TAG).business(String.format("写入本地yiYuanChannel = %s, yiYuanGuestId = %s, yiYuanSpreadChannel = %s", yiYuanChannel, yiYuanGuestId, yiYuanSpreadChannel));
            save(context, "yiyuan_config", SP_KEY_YI_YUAN_CHANNEL, yiYuanChannel);
            save(context, "yiyuan_config", SP_KEY_YI_YUAN_GUEST_ID, yiYuanGuestId);
            save(context, "yiyuan_config", SP_KEY_YI_YUAN_SPREAD_CHANNEL, yiYuanSpreadChannel);

            // Reading back right after apply() still sees the new values, since SharedPreferences
            // updates its in-memory copy at once and writes to disk later.
            readYiYuanInfoFromSp(context.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE));
        } else {
            LogUtil.getInstance(TAG).business(String.format("本地已存在yiYuanChannel = %s, yiYuanGuestId = %s, yiYuanSpreadChannel = %s", yiYuanChannel, yiYuanGuestId, yiYuanSpreadChannel));
        }
    }

    /**
     * Unlike getString, a missing key yields null here, so the static fields become null rather
     * than "" when nothing was stored.
     */
    public static void readYiYuanInfoFromSp(SharedPreferences sp) {
        SDKAppService.yiYuanChannel = sp.getString(SP_KEY_YI_YUAN_CHANNEL, null);
        SDKAppService.yiYuanGuestId = sp.getString(SP_KEY_YI_YUAN_GUEST_ID, null);
        SDKAppService.yiYuanSpreadChannel = sp.getString(SP_KEY_YI_YUAN_SPREAD_CHANNEL, null);
        LogUtil.getInstance(TAG).business(String.format("读取包体yiYuanChannel = %s, yiYuanGuestId = %s, yiYuanSpreadChannel = %s", SDKAppService.yiYuanChannel, SDKAppService.yiYuanGuestId, SDKAppService.yiYuanSpreadChannel));
    }

    /**
     * apply() writes to disk in the background, but readers of the same file see the change
     * immediately.
     */
    public static void save(Context context, String spName, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value).apply();
    }

    /**
     * A missing key returns "", so callers test the result with TextUtils.isEmpty rather than
     * comparing with null.
     */
    public static String getString(Context context, String spName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Stored as the array's JSON text; getJsonArray parses it back.
     */
    public static void saveJsonArray(Context context, JSONArray jsonArray, String spName, String key) {
        SharedPreferences.Editor edit = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        edit.putString(key, jsonArray.toString()).apply();
    }

    /**
     * Never returns null: a missing or empty entry gives an empty array. Text that fails to parse
     * is printed and also leaves the empty array created first.
     */
    public static JSONArray getJsonArray(Context context, String spName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        String jsonString = preferences.getString(key, "");

        JSONArray jsonArray = new JSONArray();
        if (TextUtils.isEmpty(jsonString)) {
            return jsonArray;
        }

        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    public static void modifyTipState(Context context, boolean show, String username) {
        // Each user gets a separate flag, e.g. "subAccountTips_user1" holding "true" or "false".
        save(context, "yiyuan_config", SP_KEY_SUB_ACCOUNT_TIPS + "_" + username, String.valueOf(show));
    }

    public static boolean getTipState(Context context, String username) {
        // An unset flag reads as "", which Boolean.parseBoolean turns into false.
        return Boolean.parseBoolean(getString(context, "yiyuan_config", SP_KEY_SUB_ACCOUNT_TIPS + "_" + username));
    }
}
