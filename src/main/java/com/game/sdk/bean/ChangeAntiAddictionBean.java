package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the anti-addiction change page: {"code":0,"cpToken":"..."}.
 */
public class ChangeAntiAddictionBean extends BaseBean {

    private String cpToken;

    public ChangeAntiAddictionBean(int code, String message) {
        super(code, message);
    }

    /**
     * A missing code defaults to 1. cpToken is read only when code is 0.
     */
    public static ChangeAntiAddictionBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        ChangeAntiAddictionBean bean = new ChangeAntiAddictionBean(code, msg);
        if (code == 0) {
            bean.cpToken = jsonObject.optString("cpToken");
        }
        return bean;
    }

    public String getCpToken() {
        return cpToken;
    }
}
