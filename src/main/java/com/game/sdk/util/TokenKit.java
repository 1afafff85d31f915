/*
 * Remembers logins in the SharedPreferences file "yiyuan_sdk_login_auto" through SpUtil.
 * saveLoginInfo records three things in order: a display entry for the login type, a sub-account
 * record keyed by username, and the last login type. Phone and username logins keep a JSON array
 * each, while app logins keep one object. The arrays hold at most one entry per phone, username or
 * account, because each save first drops matching entries with removeItemJsonArray and then
 * appends the new one. The setters for sub-account fields rewrite a whole record and carry over
 * the fields they leave unchanged.
 */
package com.game.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenKit {
    /**
     * These codes are stored as the last login type. No constant uses 2, and TYPE_NONE means no
     * type is stored.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_USERNAME = 1;
    public static final int TYPE_NONE = -1;
    public static final int TYPE_APP = 3;

    /**
     * FIELD_ names are JSON fields inside stored entries. The KEY_ names below are entries in the
     * preference file, though KEY_PHONE and KEY_USERNAME also serve as field names inside display
     * entries.
     */
    public final static String FIELD_TOKEN = "token";
    public final static String FIELD_PHONE = "phone";
    public final static String FIELD_USERNAME = "username";
    public final static String FIELD_ACCOUNT = "account";
    public final static String FIELD_TIME = "time";
    public final static String FIELD_LAST_USED = "last_used";
    public final static String FIELD_DEFAULT_ACCOUNT_ID = "default_account_id";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_SUB_ACCOUNT = "sub_account";
    private static final String KEY_LAST_TYPE = "last_type"; // 访问int
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_APP = "app";
    private static final String PREFIX = "yiyuan_sdk_";
    private static final String SP_LOGIN_AUTO = PREFIX + "login_auto";

    /**
     * Has no members and source retention only, so it marks int parameters for readers and is not
     * checked by the compiler or present at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static int getLastType(Context context) {
        String type = SpUtil.getString(context, SP_LOGIN_AUTO, KEY_LAST_TYPE);
        // The type is stored as a decimal string; an absent entry reads as "" and maps to
        // TYPE_NONE (-1).
        return TextUtils.isEmpty(type) ? TYPE_NONE : Integer.parseInt(type);
    }

    private static void saveLastType(Context context, @Type int type) {
        SpUtil.save(context, SP_LOGIN_AUTO, KEY_LAST_TYPE, String.valueOf(type));
    }

    /***
     * 保存登录信息至本地
     */
    public static void saveLoginInfo(Context context, @Type int type, String username, String phone, int lastSubAccountId, int defaultSubAccountId, String token) {
        saveShowInfo(context, type, phone, username, token);
        // The username doubles as the "account" field that getSubAccount later matches on.
        saveSubAccount(context, username, token, lastSubAccountId, defaultSubAccountId);
        saveLastType(context, type);
    }

    public static void cleanSubAccountDefault(Context context, String currentUsername) {
        JSONObject json = getSubAccount(context, currentUsername);
        // Keeps the token and last-used id but sets the default id to -1. With no stored record,
        // getSubAccount returns an empty object, so a new record with token "" and last-used 0 is
        // written.
        saveSubAccount(context, currentUsername, json.optString(FIELD_TOKEN), json.optInt(FIELD_LAST_USED), -1);
    }

    public static JSONObject getSubAccount(Context context, String currentUsername) {
        // Linear search that returns the first record whose "account" equals the name, or a new
        // empty JSONObject, never null.
        JSONArray subAccount = SpUtil.getJsonArray(context, SP_LOGIN_AUTO, KEY_SUB_ACCOUNT);

        JSONObject item;
        for (int i = 0; i < subAccount.length(); i++) {
            item = subAccount.optJSONObject(i);
            if (item.optString(FIELD_ACCOUNT).equals(currentUsername)) {
                return item;
            }
        }
        return new JSONObject();
    }

    private static void saveSubAccount(Context context, String currentUsername, String token, int lastSubAccountId, int defaultSubAccount) {
        JSONArray jsonArray = SpUtil.getJsonArray(context, SP_LOGIN_AUTO, KEY_SUB_ACCOUNT);
        // Remove-then-append keeps one record per username and moves it to the end, e.g. [a, b]
        // saved again for a becomes [b, a'].
        jsonArray = removeItemJsonArray(jsonArray, FIELD_ACCOUNT, currentUsername);

        jsonArray.put(generateSubAccount(currentUsername, token, lastSubAccountId, defaultSubAccount));
        SpUtil.saveJsonArray(context, jsonArray, SP_LOGIN_AUTO, KEY_SUB_ACCOUNT);
    }

    private static JSONObject generateSubAccount(String account, String token, int lastSubAccountId, int defaultSubAccount) {
        JSONObject accountInfo = new JSONObject();
        try {
            accountInfo.put(FIELD_ACCOUNT, account);
            accountInfo.put(FIELD_DEFAULT_ACCOUNT_ID, defaultSubAccount);
            accountInfo.put(FIELD_TOKEN, token);
            accountInfo.put(FIELD_LAST_USED, lastSubAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accountInfo;
    }

    /**
     * The phone is added only for TYPE_PHONE. Every entry gets the username, token and current
     * time in milliseconds.
     */
    private static JSONObject buildShowJsonInfo(@Type int type, String username, String phone, String token) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (type == TYPE_PHONE) {
            jsonObject.put(KEY_PHONE, phone);
        }
        jsonObject.put(KEY_USERNAME, username);
        jsonObject.put(FIELD_TOKEN, token);
        jsonObject.put(FIELD_TIME, System.currentTimeMillis());
        return jsonObject;
    }

    private static void saveShowInfo(Context context, @Type int type, String phone, String username, String token) {
        String keyName = "", value = "";
        switch (type) {
            case TYPE_USERNAME:
                keyName = KEY_USERNAME;
                value = username;
                break;

            case TYPE_PHONE:
                keyName = KEY_PHONE;
                value = phone;
                break;

            // App logins keep a single object that each save overwrites; the return skips the
            // array handling below in both the success and the error case.
            case TYPE_APP:
                try {
                    SpUtil.save(context, SP_LOGIN_AUTO, KEY_APP, buildShowJsonInfo(type, username, phone, token).toString());
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
        }

        JSONArray jsonArray = SpUtil.getJsonArray(context, SP_LOGIN_AUTO, keyName);
        // Phone entries are matched on their phone field and username entries on their username
        // field.
        jsonArray = removeItemJsonArray(jsonArray, keyName, value);

        try {
            jsonArray.put(buildShowJsonInfo(type, username, phone, token));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpUtil.saveJsonArray(context, jsonArray, SP_LOGIN_AUTO, keyName);
    }

    /**
     * Any type other than TYPE_PHONE is matched on username. Each match is re-saved through
     * saveShowInfo with token "", which replaces the entry with a fresh one stamped with the
     * current time. For TYPE_APP, the single app object is overwritten.
     */
    public static void cleanShowInfo(Context context, @Type int type, String phone, String username) {
        String keyName = type == TYPE_PHONE ? KEY_PHONE : KEY_USERNAME;
        String value = type == TYPE_PHONE ? phone : username;
        JSONArray jsonArray = getShowInfo(context, type);
        JSONObject item;
        for (int i = 0; i < jsonArray.length(); i++) {
            item = jsonArray.optJSONObject(i);
            if (item.optString(keyName).equals(value)) {
                saveShowInfo(context, type, phone, username, "");
            }
        }
    }

    public static void setSubAccountDefault(Context context, String currentUsername, int defaultSubAccount) {
        JSONObject json = getSubAccount(context, currentUsername);
        // Same rewrite as cleanSubAccountDefault but stores the given default id; a missing record
        // is created with token "" and last-used 0.
        saveSubAccount(context, currentUsername, json.optString(FIELD_TOKEN), json.optInt(FIELD_LAST_USED), defaultSubAccount);
    }

    /**
     * For phone or username, returns the stored array. For TYPE_APP, the single stored object is
     * wrapped in a one-element array, or an empty array is returned when nothing is stored.
     */
    public static JSONArray getShowInfo(Context context, @Type int type) {
        String keyName = "";
        switch (type) {
            case TYPE_PHONE:
                keyName = KEY_PHONE;
                break;

            case TYPE_USERNAME:
                keyName = KEY_USERNAME;
                break;

            case TYPE_APP:
                try {
                    String inString = SpUtil.getString(context, SP_LOGIN_AUTO, KEY_APP);
                    if (TextUtils.isEmpty(inString)) {
                        return new JSONArray();
                    } else {
                        JSONObject jsonObject = new JSONObject(inString);
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(jsonObject);
                        return jsonArray;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return SpUtil.getJsonArray(context, SP_LOGIN_AUTO, keyName);
    }

    private static JSONArray removeItemJsonArray(JSONArray jsonArray, String keyName, String value) {
        // Builds a new array instead of removing in place, copying in their original order the
        // entries whose field differs from value.
        JSONArray jsonArrayOut = new JSONArray();
        JSONObject item;
        for (int i = 0; i < jsonArray.length(); i++) {
            item = jsonArray.optJSONObject(i);
            if (!item.optString(keyName).equals(value)) {
                jsonArrayOut.put(item);
            }
        }
        return jsonArrayOut;
    }
}
