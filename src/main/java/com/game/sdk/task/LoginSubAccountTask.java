/*
 * Logs in to one game role under the account. It posts the role id, account name, mobile and token
 * as JSON and parses the reply as a LoginSubAccountBean.
 */
package com.game.sdk.task;

import com.game.sdk.bean.LoginSubAccountBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSubAccountTask extends BaseNetTask<Void, Void, LoginSubAccountBean> {
  private int gameUserId;
  private String username;
  private String mobile;
  private String token;

  public LoginSubAccountTask(IBaseCallBack<LoginSubAccountBean> callBack, int gameUserId, String username, String mobile, String token) {
    super(callBack);
    this.gameUserId = gameUserId;
    this.username = username;
    this.mobile = mobile;
    this.token = token;
  }

  /**
   * The token goes in the body here, not in a header, and loginType is always 1. gameUserId is
   * sent as a number.
   */
  @Override public String getParams() {
    JSONObject jsonObject = new JSONObject();
    String jsonStr = null;
    try {
      jsonObject.put("gameUserId", gameUserId);
      jsonObject.put("username", username);
      jsonObject.put("mobile", mobile);
      jsonObject.put("token", token);
      jsonObject.put("loginType",1);
      jsonStr = jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonStr;
  }

  @Override public String getUrl() {
    return Constants.LOGIN_SUB_ACCOUNT();
  }

  @Override public LoginSubAccountBean parse(String result) throws JSONException {
    return LoginSubAccountBean.parse(result);
  }
}
