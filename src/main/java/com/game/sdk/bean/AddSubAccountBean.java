/*
 * Parses the server reply to adding a sub-account into a BaseBean code and message. On success it
 * also keeps the account username and the refreshed sub-account list decoded by
 * SubAccountBean.parseArray.
 */
package com.game.sdk.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAccountBean extends BaseBean {

    private String username;

    public List<SubAccountBean> subAccountList;

    public AddSubAccountBean(int code, String message) {
        super(code, message);
    }

    public static AddSubAccountBean parse(String resp) throws JSONException {
        JSONObject jsonObject = new JSONObject(resp);
        // A missing code defaults to 1, which counts as failure, so username and subAccountList
        // stay null.
        int code = jsonObject.optInt("code", 1);
        String msg = jsonObject.optString("message");
        AddSubAccountBean addSubAccountBean = new AddSubAccountBean(code, msg);
        if (code == 0) {
            // A success reply must carry a data object whose gameUserData is JSON array text,
            // because the next lines read from it directly.
            JSONObject data = jsonObject.optJSONObject("data");
            addSubAccountBean.setUsername(data.optString("username"));
            addSubAccountBean.subAccountList = SubAccountBean.parseArray(data.optString("gameUserData"));
        }
        return addSubAccountBean;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


}
