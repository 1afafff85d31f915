/*
 * A JavaScript bridge for an SDK WebView page, whose @JavascriptInterface methods the page calls
 * to read device, user and package data and to trigger native actions such as clipboard copy,
 * sharing, downloads, closing or exiting, and logout. The bridge holds the hosting Activity, which
 * serves as the context for every call, and optionally the WebView, which is set through
 * setWebView. Most state it reads or changes lives in static fields of SDKAppService, GameSDKApi
 * and FloatWebActivity. WebView runs bridge methods on a background thread, so work that touches
 * views is posted to the UI thread with runOnUiThread.
 */
package com.game.sdk.ui.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.ClipboardManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.ChangeAntiAddictionBean;
import com.game.sdk.domain.PayResult;
import com.game.sdk.download.DownloadM;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.dialog.SafeDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.SignUtils;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.TokenKit;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IX {
	private static final String TAG = "ix_log";
	
	/**
	 * Hosting activity used as the context for every native call; the close, exit and logout paths
	 * call finish() on it.
	 */
	private Activity instance;
	
	/**
	 * Stays null until setWebView is called, and webviewGoBack does nothing while it is null.
	 */
	private WebView mWebView;
	public IX(Activity instance) {
		this.instance=instance;
	}
	
	public void setWebView(WebView webView){
		this.mWebView = webView;
	}
	/**
	 * 提供前端数据，网络环境，手机品牌，手机型号，执行系统，手机系统版本号
	 */
	@JavascriptInterface
	public String getBaseData() {
		SharedPreferences preferences = instance.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
		// The flag is true only for an exact "yes"; a missing key yields "", so isAutoLogin is
		// reported as "no".
		boolean is_auto_login = preferences.getString("is_auto_login_5.3", "").equals("yes");


		// The caught exception is only JSONException, so if a put fails, the fields added so far
		// are still returned as a partial JSON string.
		JSONObject json = new JSONObject();
		try {

			json.put("token", SDKAppService.yxfUserInfo.getToken());
			json.put("username", SDKAppService.yxfUserInfo.username);
			json.put("gameUserid",SDKAppService.logincallBack.userId);
			/**
			 * 网络信息
			 */
			json.put("netEnv", SDKAppService.dm.netType);
			json.put("phoneSupplier", android.os.Build.BRAND);
			json.put("phoneModel", android.os.Build.MODEL);
			json.put("phoneOS", "android");
			json.put("phoneOSVer", android.os.Build.VERSION.RELEASE);
			/**
			 * 手机唯一标示
			 */
			json.put("imeil", SDKAppService.dm.getImeil());
			json.put("isAutoLogin", (is_auto_login? "yes": "no"));
			json.put("closeStatus", SDKAppService.closeStatus);
			GetDataImpl.addCommonParam(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 数据含token，不输出到日志
		LogUtil.getInstance(TAG).d("getBaseData json built");
		return json.toString();
	}

	/**
	 * 复制字符串到粘贴板
	 */
	@JavascriptInterface
	public void onClipboard(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		}
		// The copy-success toast is shown whichever clipboard branch ran.
		ToastUtils.showToast(instance, Tip.COPY_SUCC);
	}

	/**
	 * 更换资料中的头像的接口，sdk没有实现，仅供h5调用，调用之后没有任何响应
	 */
	@JavascriptInterface
	public void onChangeUserAvatar() {

	}

	/**
	 * 添加客服信息
	 */
	@JavascriptInterface
	public void onCustomerService(String jsonString) {
		LogUtil.getInstance(TAG).d("onCustomerService jsonString==" + jsonString);
		try {
			// Missing or null "type" and "value" keys become "", an unknown type matches no branch
			// and does nothing, and malformed JSON is caught and only printed.
			JSONObject json = new JSONObject(jsonString);
			String type = json.isNull("type") ? "" : json.getString("type");
			String value = json.isNull("value") ? "" : json.getString("value");
			// 微信
			if ("wechat".equals(type)) {
				KeFuUtil.initWeChat(instance, value);
			}
			// 电话
			else if ("phone".equals(type)) {
				KeFuUtil.initPhone(instance, value);
			}
			// QQ
			else if ("qq".equals(type)) {
				KeFuUtil.initQQ(instance, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 后台提示信息，目前原样输出
	 */
	@JavascriptInterface
	public void onHandleTip(String jsonString) {
		LogUtil.getInstance(TAG).d("onHandleTip jsonString==" + jsonString);
	}


	/**
	 * h5请求关闭页面的方法
	 */
	@JavascriptInterface
	public void onCloseView() {
		instance.finish();
	}

	/**
	 * 个人中心埋点
	 * @param text
	 */
	@JavascriptInterface
	public void userEven(String text) {
		LogUtil.getInstance(TAG).d("userEven text==" + text);
		// Each known tag increments exactly one static click counter in SDKAppService, for example
		// "pay" adds one to click_pay; unknown or null text changes nothing.
		if ("packages".equals(text)) {
			SDKAppService.click_packages++;
		} else if ("pay".equals(text)) {
			SDKAppService.click_pay++;
		} else if ("floatball".equals(text)) {
			SDKAppService.click_floatball++;
		} else if ("account".equals(text)) {
			SDKAppService.click_account++;
		} else if ("message".equals(text)) {
			SDKAppService.click_message++;
		} else if ("strategy".equals(text)) {
			SDKAppService.click_strategy++;
		} else if ("service".equals(text)) {
			SDKAppService.click_service++;
		}
	}

	/**
	 * 离开webview
	 * @param url
	 */
	@JavascriptInterface
	public void leaveWebview(String url) {
		try {
			// Parses an intent-scheme URI, adds the BROWSABLE category and clears the component
			// and selector, so the target is resolved from the intent's action and data rather
			// than from an explicit class; parse errors or a missing handler are caught and
			// printed.
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			instance.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断易源是否安装
	 * @return
	 */
	@JavascriptInterface
	public String isYiYuanAvailable() {
		// Answers the page with the strings "true" or "false" rather than a boolean.
		return KeFuUtil.isAppAvailable(instance, Constants.YI_YUAN_PACKAGE_NAME) ? "true": "false";
	}

	/**
	 * 判断手机上是否安装应用
	 * @return
	 */
	@JavascriptInterface
	public String isAppAvailable(String packageName) {
		return KeFuUtil.isAppAvailable(instance, packageName) ? "true": "false";
	}

	/**
	 * 判断手机上是否安装应用
	 * @return
	 */
	@JavascriptInterface
	public String isContainsPackageName(String packageName) {
		return KeFuUtil.isContainsPackageName(instance, packageName) ? "true": "false";
	}

	/**
	 * 判断监护是否存在
	 * @return
	 */
	@JavascriptInterface
	public String isGuardianAvailable() {
		return KeFuUtil.isContainsPackageName(instance, "com.anjiu.guardian") ? "true": "false";
	}

	@JavascriptInterface
	public void openApp(String packageName) {
		KeFuUtil.openApp(instance, packageName);
	}

	@JavascriptInterface
	public void openAppActivity(String packageName, String className) {
		// Pages may open another app's screens, never this app's own, which are not exported.
		if (!instance.getPackageName().equals(packageName)) {
			KeFuUtil.openAppActivity(instance, packageName, className);
		}
	}

	/**
	 * 分享到QQ好友
	 * @param shareUrl
	 */
	@JavascriptInterface
	public void shareToQQFriend(String shareUrl) {
		KeFuUtil.shareToQQFriend(instance, shareUrl);
	}

	/**
	 * 分享到微信好友
	 * @param shareUrl
	 */
	@JavascriptInterface
	public void shareToWxFriend(String shareUrl) {
		KeFuUtil.shareToWxFriend(instance, shareUrl);
	}

	/**
	 * 分享到微信朋友圈
	 * @param filePath
	 */
	@JavascriptInterface
	public void shareToTimeLine(String filePath) {
		KeFuUtil.shareToTimeLine(instance, new File(filePath));
	}

	/**
	 * 下载文件
	 * @return 下载返回值
	 */
	@JavascriptInterface
	public long gotoDownload(String downUrl,String title,String fileName) {
		// Returns whatever goDown returns for the URL and title.
		return DownloadM.getInstance(instance).goDown(downUrl,title);
	}
	@JavascriptInterface
	public String getDownloadProcess4Url(String downUrl) {
		// Always returns an empty string, whatever the URL.
		return "";
	}

	/**
	 * 获取签名值  MD5
	 * @return
	 */
	@JavascriptInterface
	public String getsignMD5String_pack(String packageName) {
		String sign = SignUtils.getSign(instance, packageName);
		Log.e("sign_value", "getsignMD5String_pack   " + sign);
		return sign;
	}
	/**
	 * 获取签名值   SHA1
	 * @return
	 */
	@JavascriptInterface
	public String getsignSHA1String_pack(String packageName) {
		String sign = SignUtils.getSHA1(instance, packageName);
		Log.e("sign_value sha1", "getsignMD5String_pack   " + sign);
		return sign;
	}

	/**
	 * 获取签名值  MD5
	 * @return
	 */
	@JavascriptInterface
	public String getsignMD5String() {
		String sign = SignUtils.getSign(instance);
		Log.e("sign_value", "" + sign);
		return sign;
	}
	/**
	 * 获取签名值   SHA1
	 * @return
	 */
	@JavascriptInterface
	public String getsignSHA1String() {
		String sign = SignUtils.getSHA1(instance);
		Log.e("sign_value sha1", "" + sign);
		return sign;
	}

	/**
	 * 全屏打开新的浏览器
	 * @param inputUrl
	 * @param isLand
	 */
	@JavascriptInterface
	public void jumpNewFullWebView(String inputUrl,String isLand) {
		FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().orientation(isLand).isCenter("false");
		// The "" + prefix turns a null URL into the text "null"; the isLand string is passed
		// unchanged as the orientation, and the page is not centered.
		FloatWebActivity.jump(instance, "" + inputUrl, settings, false);
	}

	/**
	 *
	 * @param orderId  订单号
	 * @param status 订单状态
	 */
	@JavascriptInterface
	public void onPayStatusChange(String orderId, String status) {
		Log.e(TAG, "onPayStatusChange() called with: order = [" + orderId + "], status = [" + status + "]");

		// Without a registered pay listener the status is ignored.
		if(GameSDKApi.sOnPayStatusChanged == null){
			return;
		}
		// Maps page status codes to PayResult codes: "0" to 1, "1" to 2, "2" to 3 and "3" to 5, so
		// status "3" for order X delivers PayResult(5, X); any other status sends nothing.
		switch (status) {
			case "0":
				GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(1, orderId));
				break;
			case "1":
				GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(2, orderId));
				break;
			case "2":
				GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(3, orderId));
				break;
			case "3":
				GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(5, orderId));
				break;
		}
	}

	/**
	 * 返回上一层
	 */
	@JavascriptInterface
	public void webviewGoBack() {
		// WebView history must be changed on the UI thread, while bridge calls arrive on a
		// background thread, so the back step is posted; with no history left it does nothing.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
	}

	/**
	 *2 退出  确认框
	 * @param message
	 */
	@JavascriptInterface
	public void exitGame(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		// The dialog cannot be cancelled and has only a confirm button, so the user can leave it
		// only by confirming.
		builder.setMessage(message+"")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The SDK page is finished first, and then the logout dialog is shown on
						// the game activity that GameSDKApi holds.
						instance.finish();

						Activity acontext = GameSDKApi.getAcontext();
						JSUtils.LoginOutDialog(acontext);
					}
				}).setCancelable(false).show();
	}
	/**
	 *1 退出  确认框
	 * @param message  没事
	 */
	@JavascriptInterface
	public void exitGame_now(String message) {
		// Behaves like the confirm path of exitGame but runs at once, without a dialog.
		instance.finish();

		Activity acontext = GameSDKApi.getAcontext();
		JSUtils.LoginOutDialog(acontext);
	}

	/**
	 * 设置点击了清除内部token
	 */
	@JavascriptInterface
	public void clear_token() {
		// When user info exists, the in-memory token and username are blanked; when it is null,
		// nothing happens.
		if(SDKAppService.yxfUserInfo!=null){
			SDKAppService.yxfUserInfo.setToken("");
			SDKAppService.yxfUserInfo.username = "";
		}
	}

	/**
	 * 设置点击了悬浮按钮的隐藏和显示
	 */
	@JavascriptInterface
	public void setFloatBallShowStatus() {
		JSUtils.showSetFloatBallShowStatusDialog(instance);
	}

	/**
	 * 隐藏红点
	 */
	@JavascriptInterface
	public void hideRedPoint() {
		FloatManager.getInstance(instance).hideRedPoint();
	}

	/**
	 * H5  打印日志
	 * @param logStr
	 */
	@JavascriptInterface
	public void invoke_android_log(String logStr) {
		// Concatenating "" makes a null message log as "null" instead of failing.
		Log.e("ix_log", logStr+"");
	}


	@JavascriptInterface
	public String getPackageInfo() {
		JSONObject json = new JSONObject();
		String result = "";
		// Without an activity the page gets an empty string instead of JSON.
		if (instance == null) {
			result = "";
		}else{
			try {
				String packageName = instance.getPackageName();
				json.put("packageName",packageName+"");
				// Exceptions are swallowed, so a failed lookup still returns JSON holding only
				// packageName; a null versionName is stored as the text "null".
				PackageInfo pinfo = instance.getPackageManager().getPackageInfo(packageName, 0);
				int versionCode = pinfo.versionCode;
				json.put("versionCode",versionCode+"");
				String versionName = pinfo.versionName;
				json.put("versionName",versionName+"");
			}catch (Exception e){
			}

			result = json.toString();
		}
		return result;
	}

	@JavascriptInterface
	public void showToast(final String msg) {
		if(instance == null){
			return;
		}else{
			// The Handler is created inside the UI-thread runnable, so it posts to the main
			// looper, and the long toast appears about 100 ms later.
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
								Toast.makeText(instance,msg,Toast.LENGTH_LONG).show();
						}
					},100);


				}
			});
		}

	}

	@JavascriptInterface
	public void showSafetyDialog(String data) {
		SafeDialog.show(instance,data);
	}


	/**
	 * 检查Provider  是否在AndroidManifest.xml中配置
	 * @return "0"  配置正确；"1" 没有配置
	 */
	@JavascriptInterface
	public String chec_provider() {
		return GameFileProvider.checkFileProvider(instance) ? "0" : "1";
	}
	/**
	 * 检查Provider  是否在AndroidManifest.xml中配置
	 * toast
	 */
	@JavascriptInterface
	public void chec_provider_self_toast() {
		// Delegates to GameFileProvider.check, which runs its provider check against the activity
		// and reports the result itself without returning anything to the page.
		GameFileProvider.check(instance);
	}

	/**
	 * 获得 原生打包的最晚时间
	 */

	@JavascriptInterface
	public String getBuildLastTime() {
		return "202009171432";
	}

	@JavascriptInterface
	public void collectUserEventWithJson(String content) {
		// Passes the page's raw event JSON unchanged to the CollectData singleton, together with
		// the activity.
		CollectData.getInstance().collect(instance, content);
	}

	@JavascriptInterface
	public void killGameProcess(){
		// Kills the current process at once, without finishing activities or running any shutdown
		// callbacks.
		Process.killProcess(Process.myPid());
	}

	/**
	 * 防沉迷后，调用
	 */
	@JavascriptInterface
	public void antiAddiction(){
		LogUtil.getInstance(TAG).e("antiAddiction is call");
		// The static flag is set on the calling thread before the login-success call, which runs
		// with argument 1, is posted to the UI thread.
		FloatWebActivity.closeFromWebAtAddiction = true;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameSDKApi.getInstance(instance).LoginSuccess(instance,1);
			}
		});

	}

	/**
	 * 切换防沉迷成功后调用
	 * @param data
	 */
	@JavascriptInterface
	public void changeAntiAddiction(String data){
		LogUtil.getInstance(TAG).e("changeAntiAddiction = " + data);

		try {
			ChangeAntiAddictionBean bean = ChangeAntiAddictionBean.parse(data);

			// Code 0 passes the CP token to onSuccess, and any other code passes the bean's
			// message to onFail; a parse failure or any other exception reports onFail with a
			// fixed unknown-error message.
			switch (bean.code){
				case 0:
					GameSDKApi.antiAddictionCallBack.onSuccess(bean.getCpToken());
					break;
				default:
					GameSDKApi.antiAddictionCallBack.onFail(bean.message);
					break;
			}

		} catch (Exception e) {
			GameSDKApi.antiAddictionCallBack.onFail("未知错误");
			e.printStackTrace();
		}
	}

	/**
	 * 支付参数
	 * @return
	 */
	@JavascriptInterface
	public String getRechargeParams(){
		LogUtil.getInstance(TAG).e("payParams = " + SDKAppService.payParams);
		// Returns the static pay parameter string as stored, after logging it.
		return SDKAppService.payParams;
	}

	@JavascriptInterface
	public void loginOut(final int defaultSubAccountId){
		// With no logout listener, the default sub-account is cleared, a restart toast is shown,
		// and the process is killed 3000 ms later; with a listener, the page finishes and the game
		// is logged out instead.
		if (GameSDKApi.sOnLogOutListener == null){
			DialogUtil.toast(instance,"切换成功，请重新启动游戏");

			TokenKit.cleanSubAccountDefault(instance, SDKAppService.yxfUserInfo.username);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Process.killProcess(Process.myPid());
				}
			},3000);
		}else {
			// Marks the next login as automatic and stores defaultSubAccountId as the user's
			// default sub-account before the activity finishes.
			SDKAppService.isAutomatic = true;
			TokenKit.setSubAccountDefault(instance,SDKAppService.yxfUserInfo.username,defaultSubAccountId);
			instance.finish();
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// logOut(false) runs on the UI thread, posted after finish() has been
					// requested on the activity.
					GameSDKApi.getInstance(instance).logOut(false);
				}
			});
		}
	}




}
