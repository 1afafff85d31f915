/*
 * Parses the reply to logging into a sub-account. On code 0 it copies the cpToken, username,
 * token, user id and two status flags out of the data object into fields that are read through
 * getters; otherwise only code and message are set.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSubAccountBean extends BaseBean {

    private String gmUserId;
    private String token;
    private String username;
    private String cpToken;
    private int closeStatus;
    private int popupStatus;

    public LoginSubAccountBean(int code, String message) {
        super(code, message);
    }

    public static LoginSubAccountBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        // A missing code defaults to 1, meaning failure, so every field below keeps its Java
        // default.
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");

        LoginSubAccountBean loginSubAccountBean = new LoginSubAccountBean(code, msg);
        if (code == 0) {
            // A success reply must include a data object, since each following line reads from it
            // directly.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            loginSubAccountBean.setCpToken(dataObject.optString("cpToken"));
            loginSubAccountBean.setUsername(dataObject.optString("username"));
            loginSubAccountBean.setToken(dataObject.optString("token"));
            // The JSON key is the lower-case gmuserid while the field is gmUserId; renaming either
            // side breaks the mapping.
            loginSubAccountBean.setGmUserId(dataObject.optString("gmuserid"));
            // Both status flags default to 1 when absent from a successful reply, whereas after a
            // failed reply they stay at 0 because this block is skipped.
            loginSubAccountBean.setCloseStatus(dataObject.optInt("closeStatus", 1));
            loginSubAccountBean.setPopupStatus(dataObject.optInt("popupStatus", 1));
        }
        return loginSubAccountBean;
    }

    public String getGmUserId() {
        return gmUserId;
    }

    public void setGmUserId(String gmUserId) {
        this.gmUserId = gmUserId;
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

    public String getCpToken() {
        return cpToken;
    }

    public void setCpToken(String cpToken) {
        this.cpToken = cpToken;
    }

    public int getCloseStatus() {
        return closeStatus;
    }

    public void setCloseStatus(int closeStatus) {
        this.closeStatus = closeStatus;
    }

    public int getPopupStatus() {
        return popupStatus;
    }

    public void setPopupStatus(int popupStatus) {
        this.popupStatus = popupStatus;
    }
}
