/*
 * Collects click events as JSON objects, keeps them in one SharedPreferences string and posts them
 * in a batch. collect builds an event: native events get a value key looked up in eventKey by
 * module * 100 + event, while H5 events arrive as ready JSON. addPublicParams adds device and
 * account fields, and add appends the event to the in-memory array and rewrites the whole array to
 * preferences. upload sends the stored string through UploadTask and clears both the preference
 * and the in-memory array. The single instance is created lazily with double-checked locking.
 */
package com.game.sdk.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.GetDataImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点数据的收集、本地缓存与上传
 */
public class CollectData {
  /**
   * Used both as the preferences file name and as the key of the one entry in that file.
   */
  private static final String KEY = "buried_point";

  /**
   * Cache of the stored array. Null means it has not yet been read from preferences, and add loads
   * it on first use.
   */
  private JSONArray mOriginPoint;

  //模块区分
  public static final int FLOAT = 1000;
  public static final int LOGIN = 1001;
  public static final int FIND_PASSWORD = 1002;
  public static final int ANTI_ADDICTION = 1007;

  //登录模块的埋点
  public static final int LOGIN_USER_LOGIN = 1;

  //找回密码模块
  public static final int FIND_PASSWORD_PAGE = 1;//页面进入
  public static final int FIND_PASSWORD_FORGET_PASSWORD = 2;//忘记密码
  public static final int FIND_PASSWORD_FORGET_ACCOUNT = 3;
  public static final int FIND_PASSWORD_FORGET_PASSWDACC = 4;

  //浮标模块
  public static final int FLOAT_CLICK = 1;
  public static final int FLOAT_HIDE = 2;
  public static final int FLOAT_SHAKE = 3;

  public static final int LOGIN_PHONE_LOGIN = 3;//手机号码登录按钮
  public static final int LOGIN_GET_SMS = 5;//获取验证码
  public static final int LOGIN_GET_VOICE = 6;//收不到短信
  //同意语音验证
  public static final int LOGIN_ACCEPT_VOICE = 7;
  //切换页面
  public static final int LOGIN_SWITCH = 17;
  //切换页面按钮
  public static final int LOGIN_ANIM_SWITCH = 18;
  //快速注册
  public static final int LOGIN_QUICK = 9;
  public static final int LOGIN_REGISTER = 8;//立即注册
  //普通登陆
  public static final int LOGIN_NORMAL = 10;
  public static final int LOGIN_QUICK_RESULT = 11;//提交快速注册的结果
  //默认登录
  public static final int LOGIN_DEFAULT_LOGIN = 13;
  public static final int LOGIN_DEFAULT_CANCEL = 14;

  //登录游戏角色
  public static final int LOGIN_SUB_ACCOUNT = 12;

  public static final int CLOSE_FROM_OUTSIDE = 7;

  /**
   * Maps module * 100 + event to the JSON key under which collect stores the caller's value. An
   * empty string or a missing entry means the value is dropped.
   */
  private SparseArray<String> eventKey = new SparseArray<>(20);


  private CollectData() {
    init();
  }

  /**
   * volatile lets the second, unsynchronized null check in getInstance see a fully constructed
   * object.
   */
  private volatile static CollectData instance;

  public static CollectData getInstance() {
    if (instance == null) {
      synchronized (CollectData.class) {
        if (instance == null) {
          instance = new CollectData();
        }
      }
    }
    return instance;
  }


  /***************
   * public method
   ****************/

  /**
   * use to collect local data
   *
   * @param moduleid
   * @param eventId
   * @param value
   */
  public void collect(int moduleid, int eventId, String value) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("module", moduleid);
      jsonObject.put("event", eventId);
      // Example: LOGIN (1001) and LOGIN_GET_SMS (5) give 100105, which maps to "phoneNumber", so
      // the value is stored under that key. FLOAT_CLICK gives 100001, which has no entry, so
      // getKey returns null and only module and event are kept.
      if (!TextUtils.isEmpty(getKey(moduleid * 100 + eventId))) {
        jsonObject.putOpt(getKey(moduleid * 100 + eventId), value);
      }
      this.addPublicParams(jsonObject, false);
      this.add(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * use to collect H5 data
   *
   * @param eventJson
   */
  public void collect(Context context, String eventJson) {
    try {
      JSONObject jsonObject = new JSONObject(eventJson);
      // isH5 true skips sendTime and tag, leaving them to whatever the H5 payload already holds.
      addPublicParams(jsonObject, true);
      this.add(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void add(JSONObject jsonObject) {
    if (mOriginPoint == null) {
      // An empty stored string starts a new array instead of being parsed.
      String originPointStr = ContextManager.getGlobalContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(KEY, "");
      try {
        mOriginPoint = TextUtils.isEmpty(originPointStr) ? new JSONArray() : new JSONArray(originPointStr);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // Every event rewrites the full array, and apply writes it to disk asynchronously.
    mOriginPoint.put(jsonObject);
    store();
  }

  private void store() {
    SharedPreferences.Editor edit = ContextManager.getGlobalContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
    edit.putString(KEY, mOriginPoint.toString());
    edit.apply();
  }


  public void upload(Context context) {
    SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    // The current stored string is handed to the task before the preferences are cleared. An empty
    // store sends "", which fails to parse in UploadTask, so the request body is an empty object.
    String data = sp.getString(KEY, "");
    new

            UploadTask().

            execute(data);

    sp.edit().

            clear().

            apply();

    // Reset so that the next add re-reads the now-empty preferences instead of appending to the
    // batch already sent.
    mOriginPoint = null;
  }

  /**
   * add params,if it is from ThirdParty,so you need to add more params
   *
   * @param jsonObject
   * @param isH5
   */
  private void addPublicParams(JSONObject jsonObject, boolean isH5) throws JSONException {
    if (!isH5) {
      // Native events get the send time in whole seconds and the fixed tag "click".
      jsonObject.put("sendTime", System.currentTimeMillis() / 1000);
      jsonObject.put("tag", "click");
    }
    //ThirdParty has one key of the AccountInfo,so we needn't to add username here
    if (!jsonObject.has("username")) {
      if (SDKAppService.yxfUserInfo != null) {
        jsonObject.put("username", SDKAppService.yxfUserInfo.username);
      }
    }
    jsonObject.put("gameId", SDKAppService.gameid);
    jsonObject.put("imei", SDKAppService.dm.getImeil());
    jsonObject.put("netEnv", SDKAppService.dm.netType);
    jsonObject.put("phoneSupplier", Build.BRAND);
    jsonObject.put("phoneModel", Build.MODEL);
    jsonObject.put("phoneOS", "android");
    jsonObject.put("phoneOSVer", Build.VERSION.RELEASE);
  }

  /*****************************************************************************************************/

  //key = module * 100 + event
  private void init() {
    // Entries with an empty string mark events that are known but carry no value.
    eventKey.put(FLOAT * 100 + FLOAT_SHAKE, "");

    eventKey.put(LOGIN * 100 + LOGIN_USER_LOGIN, "username");

    eventKey.put(LOGIN * 100 + LOGIN_PHONE_LOGIN, "phoneNumber");
    eventKey.put(LOGIN * 100 + LOGIN_GET_SMS, "phoneNumber");
    eventKey.put(LOGIN * 100 + LOGIN_GET_VOICE, "phoneNumber");
    eventKey.put(LOGIN * 100 + LOGIN_ACCEPT_VOICE, "phoneNumber");


    eventKey.put(LOGIN * 100 + LOGIN_DEFAULT_LOGIN, "gameUserId");
    eventKey.put(LOGIN * 100 + LOGIN_DEFAULT_CANCEL, "gameUserId");

    eventKey.put(LOGIN * 100 + LOGIN_QUICK_RESULT, "result");


    eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_PAGE, "");
    eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_FORGET_PASSWORD, "");
    eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_FORGET_ACCOUNT, "");
    eventKey.put(FIND_PASSWORD * 100 + FIND_PASSWORD_FORGET_PASSWDACC, "");
  }

  private String getKey(int value) {
    return eventKey.get(value);
  }

  static class UploadTask extends AsyncTask<String, Void, BaseBean> {

    /**
     * Wraps the stored array as {"dataList": [...]}. Nothing in this class reads the returned
     * BaseBean.
     */
    @Override protected BaseBean doInBackground(String... params) {
      JSONObject jsonObject = new JSONObject();
      try {
        JSONArray jsonArray = new JSONArray(params[0]);
        jsonObject.put("dataList", jsonArray);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return GetDataImpl.collectBuriedPoint(jsonObject.toString());
    }
  }

}
