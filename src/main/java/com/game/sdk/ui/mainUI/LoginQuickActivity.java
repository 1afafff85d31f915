/*
 * Runs a combined login that either retries a stored token automatically or hands login to another
 * installed app and waits for its reply. onCreate applies the SDK orientation, inflates the
 * layout, wires the two buttons and then calls autoLogin. A tap on the login button starts the
 * external activity for a result. onActivityResult turns a success code into a LoginUserTokenTask,
 * and every other outcome goes to loginFail. Both token paths report to loginCallBack, which opens
 * SubAccountActivity on success. The static SDKAppService.isAutomatic flag is shared with other
 * code: autoLogin reads it and loginFail clears it.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.LoginUserTokenTask;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import org.json.JSONObject;

/**
 * 联合登录页面
 */
public class LoginQuickActivity extends Activity implements View.OnClickListener {
	/**
	 * Sent with startActivityForResult and matched in onActivityResult, so replies to any other
	 * request are ignored.
	 */
	private static final int CODE_YI_YUAN_QUICK_LOGIN = 1;
	private final static String TAG = "LoginQuickActivity";
	private ViewGroup layout;
	private TextView otherLogin;
	private Button login;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSDKApi.setOrientation(this);
		setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_quick"));
		initView();
		autoLogin();
	}

	private void initView() {
		layout = (ViewGroup) findViewById(MResource.getIdentifier(this, "id", "layout"));
		otherLogin = (TextView) findViewById(MResource.getIdentifier(this, "id", "other_login"));
		login = (Button) findViewById(MResource.getIdentifier(this, "id", "login"));

		otherLogin.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	/**
	 * Works only when automatic mode is on and the last login used the app type; it reuses the
	 * username and token from the first stored app-type entry.
	 */
	private void autoLogin() {
		int lastLoginType = TokenKit.getLastType(this);
		JSONObject lastJson = TokenKit.getShowInfo(this, TokenKit.TYPE_APP).optJSONObject(0);
		if (SDKAppService.isAutomatic && lastLoginType == TokenKit.TYPE_APP) {//自动接口联合登陆
			// Hides the buttons while the token check runs; loginFail shows them again if the
			// check fails.
			layout.setVisibility(View.INVISIBLE);
			new LoginUserTokenTask(loginCallBack, lastJson.optString("username"), null, lastJson.optString("token")).execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == otherLogin) {
			CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_NORMAL, null);

			LoginActivity.jump(this);
			finish();
		} else if (v == login) {
			combineLogin();
		}
	}

	private void combineLogin() {
		LogUtil.getInstance(TAG).business("一元Sdk联合登陆");
		// Stops a second launch while one is pending; loginFail re-enables it, and on success the
		// activity finishes instead.
		login.setEnabled(false);

		if (Util.checkAppExist(this, Constants.YI_YUAN_PACKAGE_NAME)) {
			final ComponentName component = new ComponentName(Constants.YI_YUAN_PACKAGE_NAME, "com.anjiu.yiyuan.sdklogin.SdkLoginActivity");
			Intent intent = new Intent();
			// SDKAppService.gameid must be a decimal integer string, because Integer.parseInt
			// throws on anything else.
			intent.putExtra("gameid", Integer.parseInt(SDKAppService.gameid));
			intent.setComponent(component);
			startActivityForResult(intent, CODE_YI_YUAN_QUICK_LOGIN);
		} else {
			loginFail("登录失败，未安装一元App");
			CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, "1");
		}
	}

	/**
	 * Shared by the automatic token check and the external-app result path, so success and failure
	 * are handled the same way for both.
	 */
	private IBaseCallBack<LoginUserBean> loginCallBack = new IBaseCallBack<LoginUserBean>() {
		@Override
		public void onSuccess(LoginUserBean params) {
			// 联合登录成功 数据上报
			CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, "0");

			// Passes TYPE_APP and a null password so the sub-account screen treats the session as
			// token-based.
			SubAccountActivity.jump(LoginQuickActivity.this, TokenKit.TYPE_APP, null, params.getUsername(), params.getToken(), params.gameUserList);
			finish();
		}

		@Override
		public void onFail(String msg) {
			// 联合登录失败 数据上报
			CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, "6");

			loginFail(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.getInstance(TAG).d(String.format("onActivityResult requestCode = %s, resultCode = %s", requestCode, resultCode));

		// Any result other than RESULT_OK, including the user backing out of the external app,
		// counts as a cancel.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case CODE_YI_YUAN_QUICK_LOGIN:
					if (data == null) {
						loginFail("未知错误");
						CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, "3");
						return;
					}
					// Falls back to -1 when the extra is absent, which lands in the default branch
					// and shows the generic error.
					int code = data.getIntExtra("code", -1);
					LogUtil.getInstance(TAG).d("onActivityResult code = " + code);
					String msg = data.getStringExtra("message");
					switch (code) {
						case 0:
							String gameToken = data.getStringExtra("data");
							String yyToken = data.getStringExtra("yytoken");
							// On code 0 the reply's "data" extra is a game token and "yytoken" is
							// a second token; with no username, the server check goes by the
							// tokens.
							new LoginUserTokenTask(loginCallBack, null, null, gameToken, yyToken).execute();
							break;
						case 1:
							CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, "4");
							loginFail("登录取消");
							break;
						case 1001:
							CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, "5");
							loginFail(msg);
							break;
						default:
							loginFail("未知错误");
							break;
					}
					break;
				// Other request codes are left alone, so no toast is shown and the button state is
				// unchanged.
				default:
					break;
			}
		} else {
			CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, "2");
			loginFail("登录取消");
		}
	}

	/**
	 * Clears isAutomatic so later visits to this screen skip autoLogin unless other code sets the
	 * flag again. It also makes the buttons visible and ready for a manual retry.
	 */
	private void loginFail(String msg) {
		if (SDKAppService.isAutomatic) {
			SDKAppService.isAutomatic = false;
			layout.setVisibility(View.VISIBLE);
		}
		DialogUtil.toast(this, msg);
		login.setEnabled(true);
	}

	public static void jump(Context context) {
		Intent intent = new Intent(context, LoginQuickActivity.class);
		LogUtil.getInstance(TAG).business("联合登录页面");
		context.startActivity(intent);
	}
}
