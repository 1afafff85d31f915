/*
 * Bridges the QuickSDK framework's init and exit calls to YYReleaseSDK, and routes the channel
 * SDK's callbacks back to QuickSDK notifiers, UserAdapter and PayAdapter. init must run first,
 * because channelInit creates the one ChannelCallback that login, logout and exit later obtain
 * through getCallback. Exceptions thrown while calling the channel SDK are reported to ExCollector
 * and turned into onFailed notifications, while asynchronous results arrive through
 * ChannelCallback. The single GameInfo held here is shared: UserAdapter fills it with role data,
 * and exit and logout hand it to the channel SDK.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.UserInfoModel;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	/** Log标签 */
	static String TAG = ActivityAdapter.channelTag;
	/**
	 * Assigned only in channelInit, so getCallback returns null until init has run; a second init
	 * replaces it.
	 */
	private ChannelCallback iCallback;
	/**
	 * One instance for the adapter's lifetime, mutated in place by UserAdapter.setGameRoleInfo;
	 * exit and logout pass whatever it holds at call time.
	 */
	private GameInfo gameInfo = new GameInfo();
	
	/** 是否显示退出界面 */
	private boolean showExitDialog = true;
	
	/**
	 * Holder idiom: the JVM creates the instance on the first getInstance call, and class
	 * initialization ensures only one is built even under concurrent first calls.
	 */
	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();

		private AdapterHolder() {
		}
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}


	/**
	 * 打印异常信息
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(TAG, "====printThrowableInfo begin====");

		// The stack trace is rendered into a string so the whole trace goes out in a single Log.e
		// entry.
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Log.e(TAG, sw.toString());

		Log.e(TAG, "====printThrowableInfo end====");
	}

	/**
	 * 显示或隐藏退出弹出框：true显示，false不显示；默认显示。
	 * 
	 * @see com.quicksdk.apiadapter.ISdkAdapter#isShowExitDialog()
	 */
	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	@Override
	public String getChannelSdkVersion() {
		return "1.2.0";
	}
	
	public void channelInit(Activity activity){
		// The callback captures this adapter and the activity before sdkInit, so channel results
		// can reach initSuccessed and initFailed and can hop onto that activity's UI thread.
		iCallback = new ChannelCallback(this, activity);
		YYReleaseSDK.getInstance().sdkInit(activity, iCallback);
	}

	@Override
	public void init(Activity activity) {
		Log.d(TAG, "init");

		try {
			// 调用渠道的初始化方法
			channelInit(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			// Only exceptions thrown synchronously by sdkInit land here; a failure the channel
			// reports later arrives through ChannelCallback.onError with code 1.
			this.initFailed(e);
		}
	}

	/**
	 * * 初始化失败后调用
	 */
	public void initFailed(Throwable e) {
		Log.e(TAG, "init failed");
		SdkAdapter.printThrowableInfo(e);

		if (null != QuickSDK.getInstance().getInitNotifier()) {
			// e.getMessage() is passed unchanged and may be null, unlike the String overload,
			// which substitutes "".
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	/**
	 * * 初始化失败后调用
	 */
	public void initFailed(String msg) {
		Log.e(TAG, "init failed:" + msg);

		if (null != QuickSDK.getInstance().getInitNotifier()) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * * 初始化成功后调用
	 */
	public void initSuccessed() {
		Log.d(TAG, "init successed");

		if (null != QuickSDK.getInstance().getInitNotifier()) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	@Override
	public String getSdkSubVersion() {
		
		return "3";
	}

	@Override
	public void exit(Activity activity) {
		Log.d(TAG, "exit");

		try {
			// A successful exit is reported later through iCallback.exitSuccess, which calls
			// exitSuccessed.
			YYReleaseSDK.getInstance().onSdkExit(activity, gameInfo, iCallback);
			
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			// 在调用渠道退出方法失败后，调用此方法
			this.exitFailed(e);
		}
	}

	/**
	 * * 退出成功后调用
	 */
	public void exitSuccessed() {
		Log.d(TAG, "exit successed");

		if (null != QuickSDK.getInstance().getExitNotifier()) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	/**
	 * * 退出失败后调用
	 */
	public void exitFailed(String msg) {
		Log.e(TAG, "exit failed :" + msg);

		if (null != QuickSDK.getInstance().getExitNotifier()) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * * 退出失败后调用
	 */
	public void exitFailed(Throwable e) {
		Log.e(TAG, "exit failed");
		SdkAdapter.printThrowableInfo(e);

		if (null != QuickSDK.getInstance().getExitNotifier()) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	@Override
	public void checkUpdate(Activity act) {
		
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public ChannelCallback getCallback() {
		return iCallback;
	}

	/**
	 * 渠道SDK回调
	 */
	static class ChannelCallback implements ICallback{
		final SdkAdapter adapter;
		/**
		 * The activity from init is used for every UI-thread hop and for the login call into
		 * UserAdapter.
		 */
		final Activity activity;
		public ChannelCallback(SdkAdapter adapter,Activity activity) {
			this.adapter=adapter;
			this.activity = activity;
		}

		@Override
		public void createRoleSuccess() {	
			Log.d(TAG, "createRoleSuccess");
		}

		@Override
		public void exitSuccess() {
			adapter.exitSuccessed();
		}

		@Override
		public void initSuccess() {
			adapter.initSuccessed();
			// The OAID lookup starts only after the init notifier has been told of success.
			MiitHelperUtil.getOaid(activity);
		}

		@Override
		public void loginSuccess(UserInfoModel model) {
			String userId = model.id;
			// An empty userName falls back to the id; for example, id "1001" with userName ""
			// gives userName "1001".
			String userName = (!TextUtils.isEmpty(model.userName)) ? model.userName:userId;
			// Values are concatenated without encoding; for example, sessionId "s1", appId "10"
			// and pid "7" give "sessionId=s1&appId=10&pid=7".
			String token = new StringBuffer()
					.append("sessionId=").append(model.sessionId)
					.append("&appId=").append(model.appId)
					.append("&pid=").append(model.pid).toString();
			Log.d(TAG, "loginSuccess arg0======" + model.toString());
			UserAdapter.getInstance().loginSuccessed(activity, userId, userName, token);
		}

		@Override
		public void logoutSuccess() {
			UserAdapter.getInstance().logoutSuccessed();
		}

		@Override
		public void onError(final int code, final String msg) {
			Log.d(TAG, "onError  arg0=="+code+"arg1=="+msg);
			// Errors are handled on the UI thread; code 1 fails init, code 3 cancels payment for
			// "PAY_CANCEL" and fails it otherwise, and any other code is only logged.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					switch(code){
					case 1://初始化
						adapter.initFailed("初始化失败:"+msg);
						break;
					case 3://支付
					if(msg.equals("PAY_CANCEL")){
						PayAdapter.getInstance().payCanceled();
					}else{
						PayAdapter.getInstance().payFailed("支付失败:"+msg);
					}			
					break;
					}
				}
			});
			
		}

		@Override
		public void paySuccess(String msg) {
			// The success message is ignored; only the payment notifier is triggered, on the UI
			// thread.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					PayAdapter.getInstance().paySuccessed();
				}
			});
		
		}
		
		@Override
		public void setGameInfoSuccess(String msg) {
			Log.d(TAG, "setGameInfoSuccess msg==="+msg);
		}

	}
	
}
