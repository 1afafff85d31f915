/*
 * Shared constants for the SDK: screen orientation codes, Android resource type names, role and
 * account event codes, preference keys, file paths and builders for the server endpoint URLs. The
 * endpoints come from methods rather than fields, so each call reads the base address again. That
 * base is the "sdk.api.url" system property when it is set, otherwise one of two built-in bases
 * chosen by isTest.
 */
package com.game.sdk.util;

import android.os.Environment;

public class Constants {

	public static final int ORIENTATION_LANDSPACE = 6;
	public static final int ORIENTATION_PORTRAIT = 7;

	/**
	 * Resource type names passed with a resource name to look up ids at run time; STYLE_NAME is
	 * the same style name DialogUtil passes as a literal.
	 */
	public final class Resouce {
		public static final String DRAWABLE = "drawable";
		public static final String ID = "id";
		public static final String LAYOUT = "layout";
		public static final String ANIM = "anim";
		public static final String STYLE = "style";
		public static final String STYLEABLE = "styleable";
		public static final String COLOR = "color";
		public final static String STYLE_NAME = "YXFcustomDialog";
	}


	/**
	 * Not final, so it can change at run time; doMain reads it on every call, but WEBVIEWURL was
	 * fixed when the class loaded.
	 */
	public static boolean isTest = false;

	public final static String last_time = "202009171432";

	/**
	 * Distinct event type codes 1 to 8, compared as plain ints.
	 */
	public static final int TYPE_CREATE_ROLE = 1;
	public static final int TYPE_SELECT_SERVER = 2;
	public static final int TYPE_ENTER_GAME = 3;
	public static final int TYPE_LEVEL_UP = 4;
	public static final int TYPE_EXIT_GAME = 5;
	public static final int TYPE_LOGIN_SUCCESS = 6;
	public static final int TYPE_REGISTER_SUCCESS = 7;
	public static final int TYPE_INIT_SUCCESS = 8;

	/**
	 * Each key shares this prefix, e.g. CONFIG is "yiyuan_config" and POPUP is "yiyuan_popup".
	 */
	public static final String PREFIX = "yiyuan_";
	public static final String CONFIG = PREFIX +"config";
	public static final String POPUP = PREFIX  + "popup";

	/**
	 * Evaluated once at class initialisation from isTest's value at that moment, so setting isTest
	 * later does not change it.
	 */
	public static final String WEBVIEWURL = isTest ?  "https://sit-web.sdk.example": "https://web.sdk.example";
	
	/**
	 * A value in the "sdk.api.url" system property overrides both built-in bases for every
	 * endpoint below.
	 */
	private static String doMain(){
		return System.getProperty("sdk.api.url", isTest ? "https://sit-api.sdk.example" : "https://api.sdk.example");
	}
	/**
	 * Each endpoint is the base plus a fixed path; INIT() with no property set and isTest false
	 * gives the production base followed by "/sdkapi/user/init".
	 */
	public static String GET_USER_NAME() { return doMain()+"/sdkapi/user/reg/getregusername"; }
	public static String USER_REGISTER() { return doMain()+"/sdkapi/user/reg/username"; }
	public static String GET_CODE() { return doMain()+"/sdkapi/sms/getcode"; }                   //获取短信验证码
	public static String LOGIN_PHONE_CODE() { return doMain()+"/sdkapi/user/login/mobile"; }     //手机号登录
	public static String LOGIN_SUB_ACCOUNT() { return doMain()+"/sdkapi/user/login/gameuser"; }  //子账号登录
	public static String LOGIN_USERNAME() { return doMain()+"/sdkapi/user/login/username"; }     //用户名登录
	public static String INIT() { return doMain()+"/sdkapi/user/init"; }                         //初始化
	public static String LOGIN_USER_TOKEN() { return doMain() + "/sdkapi/user/login/token"; }     //登录
	public static String ADD_SUB_ACCOUNT() { return doMain() + "/sdkapi/user/add/gameuser"; }     //添加账号
	public static String PWD_CHECK_ACC() { return doMain() + "/sdkapi/members/getMember"; }     //找回密码验证账号
	public static String PWD_BY_PHONE() { return doMain() + "/sdkapi/password/findByMobile"; }     //通过手机找回密码
	public static String GAME_INFO() { return doMain() + "/sdkapi/members/addRoleInfo"; }     //添加游戏信息
	public static String REDPOINT() { return doMain() + "/sdkapi/redPoint/redPointShow"; }     //查看是否有新公告
	public static String LATEST_VERSION() { return doMain() + "/sdkapi/proclamation/getLatestVersion"; }     //获取最新公告信息
	public static String SEND_VOICE_VERIFY() { return doMain() + "/sdkapi/members/sendVoiceVerifyCode"; }     //语音验证码
	public static String ADD_READ_RECORD() { return doMain() + "/sdkapi/proclamation/addReadRecord"; }     //添加公告阅读记录
	public static String LOGIN_SUCCESS_POPUP() { return doMain() + "/sdkapi/popup/getloginpopup"; }     //登录成功弹窗
	public static String LOGOUT_POPUP() { return doMain() + "/sdkapi/popup/getlogoutpopup"; }     //登出弹窗
	public static String POPUP_CLICK() { return doMain() + "/sdkapi/popup/readpopup"; }     //弹窗点击
	public static String NEW_IMG_CODE() { return doMain() + "/sdkapi/captcha/getcode"; }     //获取最新图形码
	public static String COLLECT_BURIED_POINT() { return doMain() + "/sdkapi/statistics/collectburiedpoint"; }     //埋点统计
	public static String ONLINE() { return doMain() + "/sdkapi/user/online"; }     //在线时长

	public static final String CANSHOWFLOAT = "canshowfloat";
	public static final String FLOAT_TIME = "float_time";
	/**
	 * 0x18 is 24, the request code used for the phone-state permission request.
	 */
	public static final int REQUEST_CODE_READ_PHONE_STATE = 0x18;
	public static final String ISFIR_INST = "isfir_inst";
	public static final String ISAUTOLOGIN = "is_auto_login_5.3";
	public static final String ISSHOWFLOATORDER = "is_show_float_order";
	public static final String ISSHOWFLOATTIP = "is_show_float_tip";

	/**
	 * The integer code and the name string are separate fields and are not derived from each
	 * other.
	 */
	public static final int SDK_VERSION_CODE = 3;
	public final static String SDK_VERSION_NAME = "1.2";

	public static String YI_YUAN_PACKAGE_NAME = "com.yuewan.yiyuan";
	/**
	 * Read once when the class loads; the paths below are built from it, e.g. FILE_PATH_DOWN is
	 * this path plus "/yxFan/down_apk/", ending in a slash.
	 */
	public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 游戏存放目录
     */
    public static final String FILE_PATH_DOWN = FILE_PATH + "/yxFan/down_apk/";
	/**
	 * 备份路径
	 */
	public static final String YI_YUAN_INFO = FILE_PATH + "/yxFan/yiyuan_backup";

}
