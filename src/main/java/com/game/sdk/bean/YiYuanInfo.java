/*
 * Holds page-game startup info parsed from JSON and merges it with the channel, guest id and
 * spread channel kept on SDKAppService, whose non-empty values win over the parsed ones. parse
 * keeps the raw JSON text, so getOriginText can re-emit every original key with only the three
 * override fields replaced. getExpandJson returns that text for SDKAppService.yiYuanInfo when
 * Util.hasYiYuanInfo() is true, and otherwise a JSON object holding just the overrides.
 */
package com.game.sdk.bean;

import android.text.TextUtils;

import com.game.sdk.SDKAppService;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class YiYuanInfo {
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_GUEST_ID = "guestId";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_SPREAD_CHANNEL = "spreadChannel";

    // 注册渠道
    private String channel;
    // 游客id
    private String guestId;
    // 包名
    public String packageName;
    // 推广渠道
    private String spreadChannel;

    private String originText;

    public static YiYuanInfo parse(String json) throws JSONException {
        YiYuanInfo yiYuanInfo = new YiYuanInfo();
        JSONObject object = new JSONObject(json);
        yiYuanInfo.channel = object.optString(KEY_CHANNEL);
        yiYuanInfo.guestId = object.optString(KEY_GUEST_ID);
        yiYuanInfo.packageName = object.optString(KEY_PACKAGE_NAME);
        yiYuanInfo.spreadChannel = object.optString(KEY_SPREAD_CHANNEL);
        // Keeping the unparsed text lets getOriginText preserve keys that this class does not
        // model.
        yiYuanInfo.originText = json;
        return yiYuanInfo;
    }

    public static String getExpandJson() {
        if (Util.hasYiYuanInfo()) {
            return SDKAppService.yiYuanInfo.getOriginText();
        }
        // With no stored info, the result holds only the non-empty override keys; if there are
        // none it is {}.
        JSONObject object = new JSONObject();
        // 将当前的渠道 游客 推广渠道，注入json中
        injectPersistField(object);
        return object.toString();
    }

    /**
     * 这里取的是原buf，然后注入渠道，游客，推广渠道
     */
    public String getOriginText() {
        // Stays null only if originText fails to parse as an object, which parse already ruled out
        // when it stored that text.
        String result = null;
        try {
            JSONObject object = new JSONObject(originText);
            // 将当前的渠道 游客 推广渠道，注入json中
            injectPersistField(object);
            result = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 注入渠道 游客ID 推广渠道
     */
    public static void injectPersistField(JSONObject object) {
        try {
            // Null or empty overrides are skipped, so they never erase a value already in the
            // object.
            if (!TextUtils.isEmpty(SDKAppService.yiYuanChannel)) {
                object.put(KEY_CHANNEL, SDKAppService.yiYuanChannel);
            }
            if (!TextUtils.isEmpty(SDKAppService.yiYuanGuestId)) {
                object.put(KEY_GUEST_ID, SDKAppService.yiYuanGuestId);
            }
            if (!TextUtils.isEmpty(SDKAppService.yiYuanSpreadChannel)) {
                object.put(KEY_SPREAD_CHANNEL, SDKAppService.yiYuanSpreadChannel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getChannel() {
        // A non-empty SDKAppService value wins, otherwise the parsed field is used. For example,
        // parsed channel "a" with yiYuanChannel "b" gives "b", and with yiYuanChannel null gives
        // "a"; the two getters below follow the same rule.
        return !TextUtils.isEmpty(SDKAppService.yiYuanChannel) ? SDKAppService.yiYuanChannel : channel;
    }

    public String getGuestId() {
        return !TextUtils.isEmpty(SDKAppService.yiYuanGuestId) ? SDKAppService.yiYuanGuestId : guestId;
    }

    public String getSpreadChannel() {
        return !TextUtils.isEmpty(SDKAppService.yiYuanSpreadChannel) ? SDKAppService.yiYuanSpreadChannel : spreadChannel;
    }
}
