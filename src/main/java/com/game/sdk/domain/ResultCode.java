/*
 * Turns server JSON replies into values: most instance methods copy fields of a given JSONObject
 * onto this object's public fields, while ForGetJson and parseBuriedPoint build separate beans.
 * Each parser treats a missing or null "code" as 1 and a missing string as empty, so callers can
 * read the fields without null checks. One ResultCode is refilled in place, so a field that a
 * parser does not touch keeps whatever an earlier call left in it.
 */
package com.game.sdk.domain;

import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.ForgetPasswdBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCode implements Serializable {
	/**
	 * Set to 1 by every parser here when the reply has no usable "code" entry.
	 */
	public int code;
	public String message;
	public String username;
	public String mobile;
	public String data;
	public String method;
	public String url;//新版本下载地址
	public String latestVersion;//最新版本
	public String title;
	public String content;
	public String id;
	public String linkUrl;//跳转链接
	public String imageUrl;
	public YxfUserInfo yxfUserInfo;
	public String status;//是否显示小红点
	private static final String TAG = "-----ResultCode-----";

	/**
	 * Reads code, username and message in that order. If "code" is not numeric, getInt throws
	 * before anything is assigned, the exception is only printed, and all three fields keep their
	 * earlier values.
	 */
	public void getQuickAccountPwd(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			username = result.isNull("username") ? "" : result.getString("username");
			message = result.isNull("message") ? "" : result.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getUserGameInfo(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	 /**
	  * Uses optInt and optString instead of isNull checks, so it cannot throw. A missing code
	  * becomes 1, missing strings become empty, and a missing popupWindowType becomes 0.
	  */
	 public static ForgetPasswdBean ForGetJson(JSONObject result){
			ForgetPasswdBean forgetPasswdBean = new ForgetPasswdBean();
			forgetPasswdBean.setCode(result.optInt("code", 1));
			forgetPasswdBean.setEmail(result.optString("email"));
			forgetPasswdBean.setUserid(result.optString("userid"));
			forgetPasswdBean.setMobile(result.optString("mobile"));
			forgetPasswdBean.setUsername(result.optString("username"));
			forgetPasswdBean.setMessage(result.optString("message"));
			forgetPasswdBean.setPopupWindow(result.optString("popupWindow"));
			forgetPasswdBean.setPopupWindowType(result.optInt("popupWindowType"));
			return forgetPasswdBean;
	 }
	
	/**
	 * Adds mobile to the usual code and message, with the same defaults of 1 and empty.
	 */
	public void getMobileSms(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");
			mobile =  result.isNull("mobile") ? "" : result.getString("mobile");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * The same as getMobileSms but also reads username. A failure on "code" leaves all four fields
	 * unchanged.
	 */
	public void getPwdSms(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");
			mobile =  result.isNull("mobile") ? "" : result.getString("mobile");
			username = result.isNull("username") ? "" : result.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	public void getPwdByPhone(JSONObject result){
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	public void getPwdByEmail(JSONObject result){
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	public void submitIdentity(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * status stays empty when the reply carries no "status", so a caller comparing it against a
	 * value sees no match.
	 */
	public void getRedPoint(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");
			status = result.isNull("status") ? "" : result.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void uploadClickData(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			message = result.isNull("message") ? "" : result.getString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the update fields (latestVersion, method, url) alongside code and message. Each
	 * missing field becomes empty rather than null.
	 */
	public void getLatestVersion(JSONObject result) {
		try {
			code = result.isNull("code") ? 1 : result.getInt("code");
			latestVersion = result.isNull("latestVersion") ? "" : result.getString("latestVersion");
			message = result.isNull("message") ? "" : result.getString("message");
			method = result.isNull("method") ? "" : result.getString("method");
			url = result.isNull("url") ? "" : result.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public void sendVoiceVerifyCode(JSONObject result) {
        try {
            code = result.isNull("code") ? 1 : result.getInt("code");
            message = result.isNull("message") ? "" : result.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public void addReadRecord(JSONObject result) {
        try {
            code = result.isNull("code") ? 1 : result.getInt("code");
            message = result.isNull("message") ? "" : result.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Needs no try block because optInt and optString do not throw. code defaults to 1 and message
	 * to empty.
	 */
	public void clickPopup(JSONObject result) {
	    code = result.optInt("code",1);
	    message = result.optString("message","");
    }


    /**
     * Returns null when result is not valid JSON text, so callers must check for null. Otherwise
     * code defaults to 1 and message to empty.
     */
    public static BaseBean parseBuriedPoint(String result){
        BaseBean baseBean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code",1);
            String msg = jsonObject.optString("message");
            baseBean = new BaseBean(code,msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseBean;
    }

}
