/*
 * Runs the forced-update check at startup. The background step sends the game id, agent, current
 * version code and, when present, Base64-encoded channel info to GetDataImpl.getLatestVersion. On
 * the main thread handleData closes any open dialog. It then shows the APK download dialog only
 * for code 0 with a non-empty url. Every other outcome, including a null result, continues to the
 * login UI, so login is shown unless a forced update is needed.
 */
package com.game.sdk.ui.asyTask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动检查版本
 *
 * @ClassName GetLatestVersionTask
 *
 */
public class GetLatestVersionTask extends AsyncTask<Void, Void, ResultCode> {
	private static final String TAG = "-----GetLatestVersionTask-----";
	private Context mContext;
	private Activity mActivity;

	public GetLatestVersionTask(Context acontext, Activity activity) {
		mContext = acontext;
		mActivity = activity;
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		ResultCode resultCode = null;
		JSONObject json;
		LogUtil.getInstance(TAG).business("强更检查...");
		try {
			json = new JSONObject();
			json.put("gameid", SDKAppService.gameid);
			json.put("agent", SDKAppService.agentid);
			String versionCode = Util.getVersionCode(mContext);
			json.put("currentVersion", versionCode);

			// A failure while reading or encoding the meta config is swallowed, so the request
			// still goes out without channelInfo.
			try {
                String metaConfig = Util.getMetaConfig(mContext);
                if (!TextUtils.isEmpty(metaConfig)) {
                    // NO_WRAP keeps the encoded value on one line with no line breaks inside the
                    // JSON field.
                    String channelInfo = Base64.encodeToString(metaConfig.getBytes(), Base64.NO_WRAP);
                    Log.e("metaConfig", "" + channelInfo);
                    json.put("channelInfo", "" + channelInfo);
                }

            }catch (Exception e){

			}
			resultCode = GetDataImpl.getInstance(mContext).getLatestVersion(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		handleData(result);
	}

	/**
	 * 0强更,其他非强更
	 */
	private void handleData(ResultCode result) {
		try {
			DialogUtil.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is null when building the JSON failed or the data call returned null; login
		// is shown so startup does not stall.
		if (result == null) {
			GameSDKApi.getInstance(mActivity).showUiLogin();

			return;
		}
		int errorCode = result.code;
		switch (errorCode) {
			case 0: // 需强更
				// Code 0 without a url cannot offer a download, so it falls back to the login UI
				// like a non-forced result.
				if (result.url == null || "".equals(result.url)) {
					GameSDKApi.getInstance(mActivity).showUiLogin();
					return;
				}
				GameSDKApi.getInstance(mActivity).showDownApkDialog(mActivity, result.url,
						result.method);
				break;
			default: // 非强更或无需检查
				GameSDKApi.getInstance(mActivity).showUiLogin();
				break;
		}

	}

}
