/*
 * Parses the registration reply into code and message and, on success, the token, username and the
 * new account's sub-account list.
 */
package com.game.sdk.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterBean extends BaseBean {

    private String token;
    private String userName;
    /**
     * Starts as an empty list, so a failed reply still gives a non-null list to iterate; a success
     * reply replaces it with the parsed list.
     */
    public List<SubAccountBean> gameUserList = new ArrayList<>();

    public UserRegisterBean(int code, String message) {
        super(code, message);
    }

    public static UserRegisterBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        UserRegisterBean userRegisterBean = new UserRegisterBean(code, msg);
        if (code == 0) {
            JSONObject data = jsonObject.optJSONObject("data");
            userRegisterBean.setToken(data.optString("token"));
            // The JSON key is username, but the field and its accessors use userName.
            userRegisterBean.setUserName(data.optString("username"));
            userRegisterBean.gameUserList = SubAccountBean.parseArray(data.optString("gameUserData"));
        }
        return userRegisterBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
