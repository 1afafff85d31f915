/*
 * Implements QuickSDK's user operations on top of YYReleaseSDK: login and logout go to the channel
 * SDK with SdkAdapter's shared callback, and results come back through SdkAdapter.ChannelCallback
 * into loginSuccessed and logoutSuccessed. A successful channel login or account switch builds a
 * UserInfo and verifies it with Connect.login. The verified result sets the age and adult flags on
 * ExtendAdapter and is forwarded to the login or switch-account notifier. Role reports fill
 * SdkAdapter's shared GameInfo and choose createRole, setGameInfo or levelUpdate. gameInfoPending
 * makes the first non-create report after each login or switch use setGameInfo.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;

public class UserAdapter implements IUserAdapter {
	/** 用户信息，登录成功之后会创建，游戏内避免登出或切换账号后继续使用 */
	UserInfo userInfo = null;

	String TAG = ActivityAdapter.channelTag;

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/**
	 * * 登录
	 */
	@Override
	public void login(Activity activity) {

		Log.d(TAG, "login");

		try {
			// 调用渠道登录方法
			YYReleaseSDK.getInstance().sdkLogin(activity, SdkAdapter.getInstance().getCallback());
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	/**
	 * * 登录成功后调用
	 */
	public void loginSuccessed(Activity activity, String userId,
			String userName, String token) {
		// Set first so the next non-create setGameRoleInfo after this login calls setGameInfo
		// instead of levelUpdate.
		this.gameInfoPending = true;
		Log.d(TAG, "login successed");

		userInfo = new UserInfo();
		userInfo.setUID(userId);
		userInfo.setUserName(userName);
		userInfo.setToken(token);

		// The notifier receives the verified info from Connect, while only its age and realName
		// are copied into the stored userInfo.
		Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo info) {
				Log.d(TAG, "arg0.getUID()=======" + info.getUID());
				Log.d(TAG, "arg0.getUserName()=======" + info.getUserName());
				Log.d(TAG, "arg0.getRealName()=======" + info.getRealName());
				Log.d(TAG, "arg0.getAge()=======" + info.getAge());
				Log.d(TAG, "arg0.getExtra()=======" + info.getExtra());	
				// getRealName() equal to "1" counts as adult, and the numeric age is read from
				// getExtra().
				boolean isAdult = "1".equals(info.getRealName());
				int age = 0;
				if(!TextUtils.isEmpty(info.getExtra())){
					try {
						// An empty or non-numeric extra leaves age at 0, because the parse
						// exception is swallowed.
						age = Integer.parseInt(info.getExtra());
					} catch (Exception e) {
					}
				}
				
				// The stored age is bucketed, but ExtendAdapter gets the raw value; for example,
				// extra "25" stores "18" and passes 25, while "17" or "abc" stores "0".
				userInfo.setAge((age>=18)? "18":"0");
				userInfo.setRealName(info.getRealName());
				
				ExtendAdapter.getInstance().setAdultChannel(isAdult);
				ExtendAdapter.getInstance().setAgeChannel(age);
				
				if (null != QuickSDK.getInstance().getLoginNotifier()) {
					QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
				}
				
			}

			@Override
			public void onFailed(String msg, String trace) {
				if (null != QuickSDK.getInstance().getLoginNotifier()) {
					QuickSDK.getInstance()
							.getLoginNotifier()
							.onFailed("登录失败:" + trace, trace + "");
				}
			}

			@Override
			public void onCancel() {
				if (null != QuickSDK.getInstance().getLoginNotifier()) {
					QuickSDK.getInstance().getLoginNotifier().onCancel();
				}
			}
		});
	}

	/**
	 * * 登录失败后调用
	 */
	public void loginFailed(Throwable e) {
		Log.e(TAG, "login failed");
		SdkAdapter.printThrowableInfo(e);

		if (null != QuickSDK.getInstance().getLoginNotifier()) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	/**
	 * * 登录失败后调用
	 */
	public void loginFailed(String msg) {
		Log.e(TAG, "login failed content：" + msg);

		if (null != QuickSDK.getInstance().getLoginNotifier()) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}
	
	/**
	 * * 取消登录后调用
	 */
	public void loginCanceled() {
		Log.d(TAG, "login canceled");

		if (null != QuickSDK.getInstance().getLoginNotifier()) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	/**
	 * * 登出
	 */
	@Override
	public void logout(Activity activity) {
		Log.d(TAG, "logout");

		try {
			// 调用渠道登出方法
			YYReleaseSDK.getInstance().onSdkLogOut(activity, SdkAdapter.getInstance().getGameInfo(), SdkAdapter.getInstance().getCallback());
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	/**
	 * * 登出成功后调用
	 */
	public void logoutSuccessed() {
		Log.d(TAG, "logout successed");
		// Cleared before the notifier fires, so getUserInfo already returns null inside the logout
		// listener.
		this.userInfo = null;

		if (null != QuickSDK.getInstance().getLogoutNotifier()) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/**
	 * * 登出失败后调用
	 */
	public void logoutFailed(Throwable e) {
		Log.e(TAG, "logout failed");
		SdkAdapter.printThrowableInfo(e);

		if (null != QuickSDK.getInstance().getLogoutNotifier()) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	/**
	 * * 登出失败后调用
	 */
	public void logoutFailed(String msg) {
		Log.e(TAG, "logout failed content：" + msg);

		if (null != QuickSDK.getInstance().getLogoutNotifier()) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}

	/**
	 * * 获取用户信息
	 */
	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}


	
	/** 登录后首次上报角色信息时调用渠道的setGameInfo */
	private boolean gameInfoPending = false;
	
	
	/**
	 * 上传游戏角色信息和游戏状态
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo,
			boolean isCreate) {
		Log.d(TAG, "setGameRoleInfo");
		// Called before the CheckGameRoleInfo getters below, which supply most of the GameInfo
		// fields.
		CheckGameRoleInfo.setGameRoleInfo(roleInfo);
		
		GameInfo gameInfo = 	SdkAdapter.getInstance().getGameInfo();
		// An empty role id or power becomes "0", an empty create time becomes the current millis,
		// and the level change time is always the current millis.
		gameInfo.setRoleId(TextUtils.isEmpty(roleInfo.getGameRoleID())?"0":roleInfo.getGameRoleID());
		gameInfo.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
		gameInfo.setRoleName(CheckGameRoleInfo.getGameRoleName());
		// Zone and server ids are both filled from the same server ID.
		gameInfo.setZoneId(CheckGameRoleInfo.getServerID());
		gameInfo.setServerId(CheckGameRoleInfo.getServerID());
		gameInfo.setZoneName(CheckGameRoleInfo.getServerName());
		gameInfo.setVipLevel(CheckGameRoleInfo.getVipLevel());
		gameInfo.setRolePower(TextUtils.isEmpty(roleInfo.getGameRolePower())?"0":roleInfo.getGameRolePower());
		gameInfo.setBalance(CheckGameRoleInfo.getGameBalance());
		gameInfo.setCreateTime(TextUtils.isEmpty(roleInfo.getRoleCreateTime())?String.valueOf(System.currentTimeMillis()):roleInfo.getRoleCreateTime());
		gameInfo.setLevelChangeTime(String.valueOf(System.currentTimeMillis()));
		gameInfo.setPartyName(CheckGameRoleInfo.getPartyName());
        // A create report calls createRole and leaves gameInfoPending unchanged, so the first
        // later non-create report still goes to setGameInfo.
        if(isCreate){
        	YYReleaseSDK.getInstance().createRole(activity, gameInfo, SdkAdapter.getInstance().getCallback());
        }else{
        	if(gameInfoPending){
        		gameInfoPending=false;
        		YYReleaseSDK.getInstance().setGameInfo(activity, gameInfo,true,SdkAdapter.getInstance().getCallback());
        	}else{
        		// levelUpdate is the only channel call here made without the shared callback.
        		YYReleaseSDK.getInstance().levelUpdate(activity, gameInfo);
        	}
        }
		

	}
	
	/**
	 * Same flow as loginSuccessed, including re-arming gameInfoPending, but every outcome goes to
	 * the switch-account notifier.
	 */
	public void switchAccountSuccessed(Activity activity,String userId,String userName,String token) {
		this.gameInfoPending = true;
		Log.d(TAG, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(userId);
		userInfo.setUserName(userName);
		userInfo.setToken(token);

		Connect.getInstance().login(activity, userInfo, new LoginNotifier() {
			
			@Override
			public void onSuccess(UserInfo info) {
				Log.d(TAG, "arg0.getUID()=======" + info.getUID());
				Log.d(TAG, "arg0.getUserName()=======" + info.getUserName());
				Log.d(TAG, "arg0.getRealName()=======" + info.getRealName());
				Log.d(TAG, "arg0.getAge()=======" + info.getAge());
				Log.d(TAG, "arg0.getExtra()=======" + info.getExtra());	
				boolean isAdult = "1".equals(info.getRealName());
				int age = 0;
				if(!TextUtils.isEmpty(info.getExtra())){
					try {
						age = Integer.parseInt(info.getExtra());
					} catch (Exception e) {
					}
				}
				
				userInfo.setAge((age>=18)? "18":"0");
				userInfo.setRealName(info.getRealName());
				
				ExtendAdapter.getInstance().setAdultChannel(isAdult);
				ExtendAdapter.getInstance().setAgeChannel(age);
				
				if (null != QuickSDK.getInstance().getSwitchAccountNotifier()) {
					QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(info);
				}
			}
			
			@Override
			public void onFailed(String msg, String trace) {
				if (null != QuickSDK.getInstance().getSwitchAccountNotifier()) {
					QuickSDK.getInstance()
							.getSwitchAccountNotifier()
							.onFailed("登录失败:" + trace, trace + "");
				}
			}
			
			@Override
			public void onCancel() {
				if (null != QuickSDK.getInstance().getSwitchAccountNotifier()) {
					QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
				}
			}
		});
		
	}
	
	public void switchAccountFailed(String msg) {
		Log.e(TAG, "switchAccount failed content：" + msg);

		if (null != QuickSDK.getInstance().getSwitchAccountNotifier()) {
			QuickSDK.getInstance().getSwitchAccountNotifier()
					.onFailed(msg == null ? "" : msg, "");
		}
	}
	
	public void switchAccountCanceled() {
		Log.d(TAG, "switchAccount canceled");

		if (null != QuickSDK.getInstance().getSwitchAccountNotifier()) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}
	

	/**
	 * Same lazy holder idiom as SdkAdapter: one instance, created on the first getInstance call.
	 */
	private static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {
		}
	}

}
