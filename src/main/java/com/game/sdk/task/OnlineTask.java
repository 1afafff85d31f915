/*
 * Reports play time: getParams reads the shared static SDKAppService.onlineTime when it is called,
 * so the request carries whatever value is stored at that moment. The response is parsed into an
 * OnlineBean.
 */
package com.game.sdk.task;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.OnlineBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线时长上报
 * @ClassName OnlineTask
 * 
 */
public class OnlineTask extends BaseNetTask<Void, Void, OnlineBean> {


	public OnlineTask(IBaseCallBack<OnlineBean> callBack ) {
		super(callBack);

	}


	@Override
	public String getParams() {
		JSONObject jo = new JSONObject();

		try {
			// Nothing here resets or updates onlineTime; it is only read.
			jo.put("onlineTime",SDKAppService.onlineTime);
			return jo.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}


		return null;
	}

	@Override
	public String getUrl() {
		return Constants.ONLINE();
	}

	@Override
	public OnlineBean parse(String json) throws JSONException {
		return OnlineBean.parse(json);
	}

}
