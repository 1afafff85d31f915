/*
 * Builds the request that exchanges a user's login token through BaseNetTask: getParams serializes
 * the stored fields into a JSON body, getUrl supplies the endpoint from Constants, and parse turns
 * the response into a LoginUserBean. The choice of constructor fixes loginType: the four-argument
 * one sets TYPE_SDK (1) and leaves yyToken null, while the five-argument one sets TYPE_APP (2) and
 * stores yyToken.
 */
package com.game.sdk.task;

import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转换用户token
 * 
 */
public class LoginUserTokenTask extends BaseNetTask<Void, Void, LoginUserBean> {
	private String mobile;  //手机号
	private String token;
	private int loginType; // 1-游戏登录 2-应用登录
	private String username;
	private String yyToken;

	public LoginUserTokenTask(IBaseCallBack<LoginUserBean> callBack, String username, String mobile, String token ) {
		super(callBack);
		this.username = username;
		this.mobile = mobile;
		this.token = token;
		this.loginType = TYPE_SDK;

	}

	public LoginUserTokenTask(IBaseCallBack<LoginUserBean> callBack, String username, String mobile, String token, String yyToken) {
		super(callBack);
		this.username = username;
		this.mobile = mobile;
		this.token = token;
		this.yyToken = yyToken;
		this.loginType = TYPE_APP;
	}

	@Override
	public String getParams() {
		JSONObject jo = new JSONObject();

		try {

			jo.put("username",username);
			jo.put("mobile", mobile);
			jo.put("token", token);
			jo.put("loginType", loginType);
			// With org.json, putting a null value removes the key, so a TYPE_SDK request carries
			// no yyToken entry at all; the same holds for any other null field.
			jo.put("yyToken", yyToken);
			return jo.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when building the JSON fails, so the caller gets null instead of a body.
		return null;
	}

	@Override
	public String getUrl() {
		return Constants.LOGIN_USER_TOKEN();
	}

	@Override
	public LoginUserBean parse(String json) throws JSONException {
		return LoginUserBean.parse(json);
	}

	/**
	 * These values match the 1/2 meanings noted on loginType and are what the two constructors
	 * assign.
	 */
	public static final int TYPE_SDK = 1;
	public static final int TYPE_APP = 2;


	@Retention(RetentionPolicy.SOURCE)
	public @interface Type {
	}

}
