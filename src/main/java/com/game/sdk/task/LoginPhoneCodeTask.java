/*
 * Logs in with a mobile number and the SMS code sent to it. Both are posted as JSON and the reply
 * is parsed as a LoginUserBean.
 */
package com.game.sdk.task;

import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码登录
 */
public class LoginPhoneCodeTask extends BaseNetTask<Void, Void, LoginUserBean> {

  private String mobile;
  private String code;

  public LoginPhoneCodeTask(IBaseCallBack<LoginUserBean> callBack, String mobile, String code) {
    super(callBack);
    this.mobile = mobile;
    this.code = code;
  }

  /**
   * Both values are sent as strings, so a code keeps any leading zeros. jsonStr stays null if a
   * put throws.
   */
  @Override public String getParams() {
    JSONObject jsonObject = new JSONObject();
    String jsonStr = null;
    try {
      jsonObject.put("mobile", mobile);
      jsonObject.put("code", code);
      jsonStr = jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonStr;
  }

  @Override public String getUrl() {
    return Constants.LOGIN_PHONE_CODE();
  }

  @Override public LoginUserBean parse(String result) throws JSONException {
    return LoginUserBean.parse(result);
  }
}
