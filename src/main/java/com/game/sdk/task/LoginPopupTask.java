/*
 * Fetches the push popup to show after login and parses it as a PushBean. Its static helpers
 * record that a popup was shown and choose how to display it.
 */
package com.game.sdk.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.PushBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.util.Constants;

import org.json.JSONException;

public class LoginPopupTask extends BaseNetTask<Void, Void, PushBean> {

  public static final String POP_TYPE_NORMAL = "normal";
  public static final String POP_TYPE_MESSAGE = "message";

  public LoginPopupTask(IBaseCallBack<PushBean> callBack) {
    super(callBack);
  }

  @Override public String getParams() {
    return null;
  }

  @Override public String getUrl() {
    return Constants.LOGIN_SUCCESS_POPUP();
  }

  @Override public PushBean parse(String result) throws JSONException {
    return PushBean.parse(result);
  }

  /**
   * 将已弹出的push标为已读
   */
  public static void addReadFlag(Activity activity, PushBean.DataBean dataBean) {
    // One preferences file per logged-in user id, so read flags of different users do not mix.
    SharedPreferences sp = activity.getSharedPreferences("yiyuan_popup_" + SDKAppService.logincallBack.userId, Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = sp.edit();
    // popType 1 gives "message" and any other value gives "normal". For example, a message popup
    // writes the key "message_" + SDKAppService.popup_id + "_no_url". Nothing is written when
    // linkUrl is empty.
    String popType = dataBean.getPopType() == 1 ? POP_TYPE_MESSAGE : POP_TYPE_NORMAL;
    if (!dataBean.getLinkUrl().isEmpty()) {
      edit.putBoolean(popType + "_" + SDKAppService.popup_id + "_no_url", true);
      edit.apply();
    }
  }

  /**
   * type 1 shows a PushMessage and type 2 a PushDialog, both on GameSDKApi.getAcontext(). Any
   * other type shows nothing.
   */
  public static void showDialog(int type, PushBean.DataBean dataBean) {
    switch (type) {
      case 1:
        PushMessage.show(GameSDKApi.getAcontext(), dataBean, false);
        break;
      case 2:
        new PushDialog(GameSDKApi.getAcontext(), dataBean).show();
        break;
    }
  }

}
