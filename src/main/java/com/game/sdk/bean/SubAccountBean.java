/*
 * Decodes the gameUserData array shared by the login, registration and add-sub-account replies
 * into a list of game user id and nickname pairs. parseArray is the public entry point, and it
 * reparses each element through the private parse.
 */
package com.game.sdk.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubAccountBean {

    private int gameUserId;
    private String nickName;

    private static SubAccountBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        SubAccountBean subAccountBean = new SubAccountBean();
        // A missing gameUserId defaults to 1, not 0, so an entry without an id reads as user 1.
        subAccountBean.setGameUserId(jsonObject.optInt("gameUserId", 1));
        subAccountBean.setNickName(jsonObject.optString("nickName"));
        return subAccountBean;
    }

    public static List<SubAccountBean> parseArray(String json) throws JSONException {
        List<SubAccountBean> data = new ArrayList<>();
        // An empty array gives an empty list, while text that is not a JSON array throws
        // JSONException to the caller.
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            data.add(parse(jsonArray.optString(i)));
        }
        return data;
    }


    public int getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(int gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
