/*
 * Requests a new sub account with the given nickname. The nickname goes in a JSON body and the
 * login token in a "token" header, and the reply is parsed by AddSubAccountBean before BaseNetTask
 * hands it to the callback.
 */
package com.game.sdk.task;

import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubAccountTask extends BaseNetTask<Void, Void, AddSubAccountBean> {
  private String nickName;
  private String token;
  public AddSubAccountTask(IBaseCallBack<AddSubAccountBean> callBack, String nickName, String token) {
    super(callBack);
    this.nickName = nickName;
    this.token = token;
  }

  /**
   * jsonStr stays null if the put throws, and in that case the request is sent without a body.
   */
  @Override public String getParams() {
    JSONObject jsonObject = new JSONObject();
    String jsonStr = null;
    try {
      jsonObject.put("nickName", nickName);
      jsonStr = jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonStr;
  }

  @Override public String getUrl() {
    return Constants.ADD_SUB_ACCOUNT();
  }

  /**
   * Carries the token as a request header rather than in the body, unlike LoginSubAccountTask. A
   * null token is put into the map as it is.
   */
  @Override public Map<String, String> getHeader() {
    Map<String, String> header = new HashMap<>(5);
    header.put("token", token);
    return header;
  }

  @Override public AddSubAccountBean parse(String result) throws JSONException {
    return AddSubAccountBean.parse(result);
  }
}
