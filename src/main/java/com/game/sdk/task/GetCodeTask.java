/*
 * Asks the server to send a verification code to a mobile number. It posts type and mobile as JSON
 * to Constants.GET_CODE() and parses the reply as a CodeBean.
 */
package com.game.sdk.task;

import com.game.sdk.bean.CodeBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeTask extends BaseNetTask<Void, Void, CodeBean> {

  private String mobile;
  private int type;

  public GetCodeTask(IBaseCallBack<CodeBean> callBack, String mobile, int type) {
    super(callBack);
    this.mobile = mobile;
    this.type = type;
  }

  /**
   * type is sent unchanged as a number, and the caller decides its meaning. jsonStr stays null if
   * a put throws.
   */
  @Override public String getParams() {
    JSONObject jsonObject = new JSONObject();
    String jsonStr = null;
    try {
      jsonObject.put("type", type);
      jsonObject.put("mobile", mobile);
      jsonStr = jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonStr;
  }

  @Override public String getUrl() {
    return Constants.GET_CODE();
  }

  @Override public CodeBean parse(String result) throws JSONException {
    return CodeBean.parse(result);
  }
}
