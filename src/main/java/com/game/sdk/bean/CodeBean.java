/*
 * Reduces a server reply to its status code and message, for calls whose reply carries no data; a
 * missing code becomes 1 and so reads as failure.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeBean extends BaseBean {

    public CodeBean(int code, String message) {
        super(code, message);
    }

    public static CodeBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        return new CodeBean(code, msg);
    }

}
