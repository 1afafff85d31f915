/*
 * Parses the online-status reply into code, message and, on success, a status number and warning
 * text taken from the data object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineBean extends BaseBean {

    private int status;
    private String warnText;

    public OnlineBean(int code, String message) {
        super(code, message);
    }

    public static OnlineBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        OnlineBean onlineBean = new OnlineBean(code, msg);
        if (code == 0) {
            JSONObject data = jsonObject.optJSONObject("data");
            // An absent status becomes 0 and an absent warnText an empty string, so a missing
            // field cannot be told apart from a zero status.
            onlineBean.setStatus(data.optInt("status"));
            onlineBean.setWarnText(data.optString("warnText"));
        }
        return onlineBean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }
}
