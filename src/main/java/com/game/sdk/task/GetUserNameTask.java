/*
 * Fetches a user name from Constants.GET_USER_NAME() with no body and no extra headers, and parses
 * the reply as a GetUserNameBean.
 */
package com.game.sdk.task;

import com.game.sdk.bean.GetUserNameBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

/**
 * 显示userName的东西
 */
public class GetUserNameTask extends BaseNetTask<Void, Void, GetUserNameBean> {

  public GetUserNameTask(IBaseCallBack<GetUserNameBean> callBack) {
    super(callBack);
  }

  @Override public String getParams() {
    return null;
  }

  @Override public String getUrl() {
    return Constants.GET_USER_NAME();
  }

  @Override public GetUserNameBean parse(String result) throws JSONException {
    return GetUserNameBean.parse(result);
  }

  /**
   * Only delegates to BaseNetTask, so success and failure still go through the shared code check.
   */
  @Override protected void onPostExecute(GetUserNameBean getUserNameBean) {
    super.onPostExecute(getUserNameBean);
  }

}
