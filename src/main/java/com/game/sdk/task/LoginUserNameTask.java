/*
 * Logs in with a username and password posted as JSON, and parses the reply as a LoginUserBean
 * just as the phone-code login does.
 */
package com.game.sdk.task;

import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名登录 JSON
 */
public class LoginUserNameTask extends BaseNetTask<Void, Void, LoginUserBean> {

  private String password;
  private String username;

  public LoginUserNameTask(IBaseCallBack<LoginUserBean> callBack, String username, String password) {
    super(callBack);
    this.username = username;
    this.password = password;
  }

  /**
   * The password is put into the body exactly as given. jsonStr stays null if a put throws.
   */
  @Override public String getParams() {
    JSONObject jsonObject = new JSONObject();
    String jsonStr = null;
    try {
      jsonObject.put("username", username);
      jsonObject.put("password", password);
      jsonStr = jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonStr;
  }

  @Override public String getUrl() {
    return Constants.LOGIN_USERNAME();
  }

  @Override public LoginUserBean parse(String result) throws JSONException {
    return LoginUserBean.parse(result);
  }
}
