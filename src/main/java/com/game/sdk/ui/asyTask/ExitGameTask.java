/*
 * Fetches the exit pop-up: on a background thread it sends the current user's token to
 * GetDataImpl.exitGame, then parses the reply into a PushBean on the main thread. The GetUrl
 * callback runs only when the code is 0, the pop status is 0 and the first data entry exists, so a
 * listener can read data.get(0) without further checks. getExitUrl is the entry point that builds
 * and starts the task.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.PushBean;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出游戏
 *
 * @ClassName ExitGameTask
 *
 */
public class ExitGameTask extends AsyncTask<Void, Void, String> {
	private final static String TAG = "ExitGameTask";
	GetUrl callBack;
	public Activity mActivity;

	public static void getExitUrl(Activity activity, GetUrl getUrl) {
		new ExitGameTask(activity, getUrl).execute();
	}

	public ExitGameTask(Activity activity, GetUrl getUrl) {
		mActivity = activity;
		this.callBack = getUrl;
	}

	@Override
	protected String doInBackground(Void... params) {
		String res = "";
		JSONObject json;
		try {
			json = new JSONObject();
			// With no user info, an empty token is sent rather than skipping the request.
			String token = "";
			if(SDKAppService.yxfUserInfo==null ){
				token="";
			}else{
				token+=SDKAppService.yxfUserInfo.getToken();
			}
			json.put("token", token);
			res = GetDataImpl.getInstance(mActivity).exitGame(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	protected void onPostExecute(String res) {
		// res is null only if exitGame returned null; a JSONException leaves the empty string,
		// which still goes on to PushBean.parse.
		if (res == null) {
			Log.e(TAG, "ExitGameTask: null");
			return;
		}

		try {
			PushBean bean = PushBean.parse(res);
			int errorCode = bean.code;
			// Each nested condition must hold before the callback runs; any other code, status or
			// an empty list ends silently.
			if (errorCode == 0) {
				int status = bean.getPopStatus();
				if (status == 0) {
					if (bean.data != null && !bean.data.isEmpty()) {
						if (bean.data.get(0) != null) {
							if (callBack != null) {
								callBack.getUrl(bean);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface GetUrl {
		void getUrl(PushBean bean);
	}


}
