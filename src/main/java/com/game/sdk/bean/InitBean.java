/*
 * Parses the SDK initialization reply into code, message, an online-time value and a tip link. As
 * a side effect it publishes the tip link to SDKAppService.tipLink.
 */
package com.game.sdk.bean;

import com.game.sdk.SDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

public class InitBean extends BaseBean {

    private int onlineTime;
    private String tipLink;

    public InitBean(int code, String message) {
        super(code, message);
    }

    public static InitBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        InitBean initBean = new InitBean(code, msg);
        if (code == 0) {
            JSONObject object = jsonObject.optJSONObject("data");
            initBean.onlineTime = object.optInt("onlineTime");
            initBean.tipLink = object.optString("tipLink");
            // Only a successful reply overwrites the shared tipLink, so a failed init leaves the
            // earlier value in place.
            SDKAppService.tipLink = initBean.tipLink;

        }
        return initBean;
    }

    public int getOnlineTime() {
        return onlineTime;
    }
}
