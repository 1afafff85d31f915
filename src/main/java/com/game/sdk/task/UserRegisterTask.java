/*
 * Sends a registration request: getParams wraps the user name and password given to the
 * constructor in a JSON body, getUrl returns the register endpoint, and parse builds a
 * UserRegisterBean from the reply.
 */
package com.game.sdk.task;

import com.game.sdk.bean.UserRegisterBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * @ClassName UserRegisterTask
 *
 */
public class UserRegisterTask extends BaseNetTask<JSONObject, Void, UserRegisterBean> {

	private String userName;
	private String password;
	
	public UserRegisterTask(IBaseCallBack<UserRegisterBean> callBack, 
			String userName, String password) {
		super(callBack);
		
		this.userName = userName;
		this.password = password;
	}

	@Override
	public String getParams() {
		// Stays null if a put throws, so a failed build makes getParams return null.
		String params = null;

		JSONObject jo = new JSONObject();
		try {
			jo.put("username", userName);
			jo.put("password", password);

			params = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	@Override
	public String getUrl() {
		return Constants.USER_REGISTER();
	}

	@Override
	public UserRegisterBean parse(String json) throws JSONException {
		return  UserRegisterBean.parse(json);
	}
}
