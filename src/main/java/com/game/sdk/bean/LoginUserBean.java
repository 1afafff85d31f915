/*
 * Parses the account login reply. It always sets the status code and message, and on success also
 * sets the token, the username and the list of game sub-accounts decoded by
 * SubAccountBean.parseArray.
 */
package com.game.sdk.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserBean extends BaseBean {

    private String token;
    private String username;

    /**
     * Stays null unless the reply code is 0, unlike UserRegisterBean, whose list starts empty.
     */
    public List<SubAccountBean> gameUserList;

    public LoginUserBean(int code, String message) {
        super(code, message);
    }

    public static LoginUserBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        LoginUserBean loginUserBean = new LoginUserBean(code, msg);
        if (code == 0) {
            JSONObject data = jsonObject.optJSONObject("data");
            loginUserBean.setToken(data.optString("token"));
            loginUserBean.setUsername(data.optString("username"));
            // gameUserData is read as a string and reparsed as a JSON array; if the key is absent,
            // parseArray throws JSONException out of parse.
            loginUserBean.gameUserList = SubAccountBean.parseArray(data.optString("gameUserData"));
        }
        return loginUserBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
