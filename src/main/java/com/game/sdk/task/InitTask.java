/*
 * Sends device details at start-up. On success it stores the server's online time in
 * SDKAppService.onlineTime, and failures are ignored by its built-in callback.
 */
package com.game.sdk.task;

import android.os.Build;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.InitBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求初始化数据
 */
public class InitTask extends BaseNetTask<Void, Void, InitBean> {
  private static final String TAG = "-----初始化-----";

  public InitTask() {
    super(new IBaseCallBack<InitBean>() {
      @Override public void onSuccess(InitBean initBean) {
        SDKAppService.onlineTime = initBean.getOnlineTime();
      }

      @Override public void onFail(String desc) {

      }
    });
  }

  /**
   * Reads SDKAppService.dm, so the device info must be set before this task runs. Because the
   * catch covers every Exception, a null dm also ends with a null body instead of a crash.
   */
  @Override public String getParams() {
    String jsonStr = null;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("mac", SDKAppService.dm.mac);
      jsonObject.put("networkType", SDKAppService.dm.netType);
      jsonObject.put("manufacturer", Build.MANUFACTURER);
      jsonObject.put("model", Build.MODEL);
      jsonObject.put("systemVersion", Build.VERSION.RELEASE);
      jsonObject.put("ua", SDKAppService.dm.userua);
      jsonStr = jsonObject.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jsonStr;
  }

  @Override public String getUrl() {
    return Constants.INIT();
  }

  @Override public InitBean parse(String result) throws JSONException {
    return InitBean.parse(result);
  }
}
