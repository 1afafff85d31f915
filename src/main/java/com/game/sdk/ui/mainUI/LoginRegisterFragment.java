/*
 * Lets a new user register with a username the server assigns and a password they type. Each time
 * the fragment becomes visible, GetUserNameTask fills the read-only account field. Text watchers
 * enable the register button only when both fields hold more than five trimmed characters. A tap
 * then runs UserRegisterTask. Success stores channel info if present, reports the event, opens
 * SubAccountActivity and finishes the host activity, while failure re-enables the button. A
 * separate link opens the user agreement in FloatWebActivity.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.GetUserNameBean;
import com.game.sdk.bean.UserRegisterBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.GetUserNameTask;
import com.game.sdk.task.UserRegisterTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.Util;

/**
 * Description：登陆界面注册fragment
 */
public class LoginRegisterFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "LoginRegisterFragment";

	private EditText et_account, et_pwd;
	private Button btn_login;
	private ImageView iv_del;
	private RelativeLayout mainLayout;
	private TextView tv_protocol;

	/**
	 * Set in onAttach and used for every MResource lookup, so view setup and click handling depend
	 * on the fragment being attached first.
	 */
	private Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.e(TAG, "onAttach: ");
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate: ");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView: ");
		View view = inflater.inflate(MResource.getLayoutID(context, "a_sdk_activity_login_register"), container, false);
		initView(view);
		return view;
	}

	/**
	 * Asks for a fresh username every time the fragment becomes visible, so going back to this
	 * page replaces the account text.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			new GetUserNameTask(getUserCallBack).execute();
		}
	}

	private void initView(View view) {
		et_account = view.findViewById(MResource.getIdentifier(context, "id", "et_account"));
		// The account cannot be typed or focused, so its text comes only from the username task or
		// from clearing it with iv_del.
		et_account.setEnabled(false);
		et_account.setFocusable(false);  // 不可以获取焦点
		et_account.setKeyListener(null);  // 不可编辑
		et_pwd = view.findViewById(MResource.getIdentifier(context, "id", "et_pwd"));
		btn_login = view.findViewById(MResource.getIdentifier(context, "id", "btn_login"));
		iv_del = view.findViewById(MResource.getIdentifier(context, "id", "iv_del"));
		mainLayout = view.findViewById(MResource.getIdentifier(context, "id", "rl_login_register"));
		tv_protocol = view.findViewById(MResource.getIdentifier(context, "id", "tv_protocol"));

		tv_protocol.setText(Html.fromHtml("<u>《一元手游平台用户服务协议》</u>"));

		btn_login.setOnClickListener(this);
		iv_del.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);
		listenEditext();
	}

	private IBaseCallBack<GetUserNameBean> getUserCallBack = new IBaseCallBack<GetUserNameBean>() {
		@Override
		public void onSuccess(GetUserNameBean params) {
			// Setting the text fires the account TextWatcher, which re-evaluates whether the
			// button should be enabled.
			et_account.setText(params.getUsername());
		}

		@Override
		public void onFail(String msg) {
			DialogUtil.toast(context, msg);
		}
	};

	private IBaseCallBack<UserRegisterBean> registerCallBack = new IBaseCallBack<UserRegisterBean>() {
		@Override
		public void onSuccess(UserRegisterBean params) {
			// 注册渠道信息保存在本地
			if (Util.hasYiYuanInfo()) {
				// Saves the channel data held in SDKAppService.yiYuanInfo locally, but only when
				// Util.hasYiYuanInfo reports it is present.
				SpUtil.saveYiYuanInfo(context, SDKAppService.yiYuanInfo.getChannel(), SDKAppService.yiYuanInfo.getGuestId(), SDKAppService.yiYuanInfo.getSpreadChannel());
			}

			// 注册成功 数据上报
			CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_REGISTER, null);

			DialogUtil.dismissDialog();
			ToastUtils.showToast(context, "注册成功");
			SubAccountActivity.jump(context, TokenKit.TYPE_USERNAME, null, params.getUserName(), params.getToken(), params.gameUserList);
			// Finishes the host activity, not just this fragment, because the flow continues in
			// SubAccountActivity.
			getActivity().finish();
		}

		@Override
		public void onFail(String msg) {
			registerError(msg);
		}
	};

	/**
	 * 监听输入框
	 */
	private void listenEditext() {
		// Gives the password field the focus, since the account field cannot take it.
		GameSDKApi.getInstance(getActivity()).focusEt(et_pwd);
		et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!"".equals(et_account.getText().toString().trim())) {
						iv_del.setVisibility(View.VISIBLE);
					}
				} else {
					iv_del.setVisibility(View.INVISIBLE);
				}
			}
		});
		et_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(s.toString())) {
					if (et_account.isFocused()) {
						iv_del.setVisibility(View.VISIBLE);
					}
					// Needs more than five trimmed characters in both fields. For example, account
					// "abc123" (6) with password "12345" (5) keeps the button off, and password
					// "123456" turns it on.
					if (!"".equals(et_pwd.getText().toString().trim()) && et_pwd.getText().toString().trim().length() > 5 && s.toString().trim().length() > 5) {

						btn_login.setEnabled(true);
					} else {
						btn_login.setEnabled(false);

					}
				} else {
					// An empty account hides the delete icon and disables the button whatever the
					// password holds.
					iv_del.setVisibility(View.INVISIBLE);
					btn_login.setEnabled(false);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the account watcher so the button state is right no matter which field
				// changes last.
				if (!"".equals(s.toString().trim()) && !"".equals(et_account.getText().toString().trim()) && s.toString().trim().length() > 5 && et_account.getText().toString().trim().length() > 5) {
					btn_login.setEnabled(true);

				} else {
					btn_login.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by resolving their resource ids on each click, not by comparing
		// them to the stored fields.
		if (v.getId() == MResource.getIdentifier(context, "id", "iv_del")) {
			// Clears both fields; the account is refilled only the next time the fragment becomes
			// visible.
			et_account.setText("");
			et_pwd.setText("");
		} else if (v.getId() == MResource.getIdentifier(context, "id", "btn_login")) {
			String account = et_account.getText().toString().trim();
			if (TextUtils.isEmpty(account)) {
				DialogUtil.toast(context, Tip.USERNAME_EMPTY);
				et_account.requestFocus();
				return;
			}
			String pwd = et_pwd.getText().toString().trim();
			// When the password field is empty, its hint text is sent as the password.
			if (TextUtils.isEmpty(pwd)) {// 未输入密码时使用hint
				pwd = et_pwd.getHint().toString().trim();
			}
			// Disabled while the request runs; registerError turns it back on, and on success the
			// activity finishes.
			btn_login.setEnabled(false);
			DialogUtil.showDialog(context, "正在注册中...");
			new UserRegisterTask(registerCallBack, account, pwd).execute();
		} else if (v.getId() == MResource.getIdentifier(context, "id", "tv_protocol")) {
			// Checks the network before opening the agreement page so no blank web view is shown.
			if (!NetworkImpl.isNetWorkConneted(context)) {
				DialogUtil.toast(context, Tip.NET_WORSE);
				return;
			}
			FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("protocol");
			FloatWebActivity.jump(getActivity(), "http://hybrid.example/#/potocol/yy", settings, true);
		}
	}

	/**
	 * 密码强度验证
	 * 强 10~16位数字、大写、小写字母组合 ，比如1Ab1Ab1Ab1Ab
	 * 中 6~16位数字、大写、小写字母组合 ，比如AAAbCD13231
	 * 弱 其他
	 *
	 * @param passwordStr 待验证的密码
	 */
	public static String checkPasswordStrength(String passwordStr) {
		// Both patterns need at least one lowercase letter, one uppercase letter and one digit,
		// and allow only letters and digits. "1Ab1Ab1Ab1Ab" (12 characters) is rated 强, "Abc123"
		// (6) is rated 中, and "abc123" (no uppercase) or anything with a symbol is rated 弱. A null
		// argument throws because matches is called on it.
		final String strongRegex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{10,16}$";
		final String mediumRegex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,16}$";
		if (passwordStr.matches(strongRegex)) {
			return "强";
		} else if (passwordStr.matches(mediumRegex)) {
			return "中";
		} else {
			return "弱";
		}
	}

	/**
	 * 注册失败后
	 */
	private void registerError(String msg) {
		// Lets the user retry after a failed registration and shows the server message.
		btn_login.setEnabled(true);
		DialogUtil.toast(context, msg);
	}
	private void hideMainLayout() {
		mainLayout.setVisibility(View.INVISIBLE);
	}
}
