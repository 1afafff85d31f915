/*
 * Parses a reply that returns a username, keeping the status code and message and, only when code
 * is 0, the username from the data object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserNameBean extends BaseBean {

    private String username;

    public GetUserNameBean(int code, String message) {
        super(code, message);
    }

    public static GetUserNameBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        // Defaulting to 1 means a reply without a code is never taken as success, and username
        // then stays null.
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");

        GetUserNameBean getUserNameBean = new GetUserNameBean(code, msg);
        if (code == 0) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            getUserNameBean.setUsername(dataObject.optString("username"));
        }
        return getUserNameBean;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
