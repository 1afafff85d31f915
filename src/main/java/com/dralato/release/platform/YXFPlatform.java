/*
 * Adapts a game-channel SDK (GameSDKApi) to the platform contract inherited from BasePlatform:
 * each platform call forwards to the SDK, and each SDK callback is passed on to the listener that
 * came in. A private integer state (EXIT 0, INIT 1, LOGIN 2) is set by init, login, logout and
 * exit. Later calls test it by ordered comparison: showing or removing the float view on resume or
 * stop, the SDK logout on destroy, and the exit-game role report. Login hands the SDK's cpToken to
 * NetHandle.getuid. Payment checks the amount, gets a sign from NetHandle.checkSign, and only then
 * opens the SDK pay page. An anti-addiction hook registered in init exchanges the SDK's new token
 * through token2token.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;
import com.game.sdk.GameSDKApplication;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLogOutListener;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PayResult;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.util.Constants;
import com.game.sdk.util.ToastUtils;
import com.dralato.release.ICallback;
import com.dralato.release.api.Url;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.inter.StringCallBack;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.net.newnet.YYHttp;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.net.newnet.utils.NetTextUtils;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;
import com.dralato.release.util.SDKLog;
import com.dralato.release.util.SDKUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter whose role reports (create, enter, level up, exit) all go through
 * GameSDKApi.getRoleInfo with a different Constants type, built from GameInfo by
 * getRoleInfoInstance.
 */
public class YXFPlatform extends BasePlatform {
   public static final String TAG = YXFPlatform.class.getSimpleName();
   @Override
   public void onAppCreate(Application application) {
      // The base class setup runs first, then the SDK is given the Application so later
      // GameSDKApi.getInstance calls have it.
      super.onAppCreate(application);
      SDKLog.e(TAG, "onAppCreate: ");
      GameSDKApplication.init(application);
   }

   @Override
   public String getPlatformId() {
      // Sent as platformId both in the login getuid call and in the token2token request.
      return "104";
   }

   @Override
   public void init(Activity activity, InitService.GameInitListener gameInitListener, ICallback callback) {
      super.init(activity, gameInitListener, callback);
      SDKLog.e(TAG, "Method->init");
      // Success is reported at once, with no asynchronous SDK init step, because the SDK was
      // initialised in onAppCreate.
      gameInitListener.initSuccess(false, null);

      // When supportLogOut is false the SDK listener is set to null, so logouts started inside the
      // SDK never reach mCallback through logOutListener.
      if (FunctionSupport.supportLogOut) {
         GameSDKApi.getInstance(activity).setLogOutListener(logOutListener);
      } else {
         GameSDKApi.getInstance(activity).setLogOutListener(null);
      }
      // Also drops a LOGIN state back to INIT if init is called again.
      moveState(INIT);
      // Anti-addiction changes turn the channel token into a new token through token2token. The
      // app id is read from mActivity, not from the activity passed to changeAntiAddiction.
      RealInfoHand.register(new RealInfoHand.OnChangeAntiAddiction() {
         @Override
         public void changeAntiAddiction(Activity activity, final StringCallBack callBack) {
            GameSDKApi.getInstance(activity).changeAntiAddiction(activity, new IBaseCallBack<String>() {
               @Override
               public void onSuccess(String token) {
                  String yg_appId = SDKUtils.getAppId(mActivity);
                  String platformId = getPlatformId();
                  token2token(yg_appId, platformId, token, callBack);
               }

               @Override
               public void onFail(String msg) {

                  // The callback may be null; a failure then goes nowhere.
                  if (callBack != null){
                     callBack.onFail(msg);
                  }
               }
            });
         }
      });

   }

   @Override
   public void login(Activity activity, final LoginService.GameLoginListener gameLoginListener) {
      SDKLog.e(TAG, "Method->login");
      // Only the first non-null activity is kept; the success callback below reads the app id from
      // mActivity, not from this parameter.
      if (mActivity == null && activity != null)
         mActivity = activity;

      GameSDKApi.getInstance(activity).login(activity, new OnLoginListener() {
         @Override
         public void loginSuccess(LogincallBack logincallBack) {
            SDKLog.e(TAG, "Method->login->loginSuccess");

            // State becomes LOGIN as soon as the SDK login succeeds, before and regardless of the
            // getuid result.
            moveState(LOGIN);
            // Success is not reported here: the listener goes to NetHandle.getuid together with
            // the SDK's cpToken, the app id and platform id "104".
            NetHandle.getuid(SDKUtils.getAppId(mActivity), getPlatformId(), logincallBack.cpToken, gameLoginListener);
         }

         @Override
         public void loginError(LoginErrorMsg loginErrorMsg) {
            SDKLog.e(TAG, "Method->login->loginError->" + loginErrorMsg.msg);
            // The failure text joins code and message, e.g. code 3 with msg "cancel" gives
            // "3-cancel".
            gameLoginListener.LoginFail(loginErrorMsg.code + "-" + loginErrorMsg.msg);

         }
      });
   }

   @Override
   public void showFloat(Activity activity) {
      SDKLog.e(TAG, "Method->showFloat");
      // Unlike onResume, this shows the float view without checking the state.
      GameSDKApi.getInstance(activity).showFloatView();
   }
   @Override
   public void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener, GameInfo gameInfo) {
      SDKLog.e(TAG, "Method->logOut");
      RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
      // Style 1 is the in-game logout: SDK logOut(false) and state back to INIT, so resume, stop
      // and destroy handling keep running.
      logoutStyle(1, activity, gameLogoutListener, null, roleInfo);
   }
   @Override
   public void levelUpdate(Activity activity, GameInfo gameInfo, final LevelUpdateService.LevelUpdateListener listener) {
      SDKLog.e(TAG, "Method->levelUpdate 角色升级");
      RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
      // Level-ups are reported as a role event of type TYPE_LEVEL_UP; the SDK result maps straight
      // onto the listener.
      GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, Constants.TYPE_LEVEL_UP, new onRoleListener() {
         @Override
         public void onSuccess(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->levelUpdate 角色升级 succ");
            listener.LevelUpdateSuccess();
         }

         @Override
         public void onError(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->levelUpdate 角色升级 error");
            listener.LevelUpdateFail();
         }
      });
   }



   /**
    * Style 1 logs out and returns to INIT; style 0 calls logOut(true) and notifies the exit
    * listener if one is given; any other style does nothing.
    */
   private void logoutStyle(int style, final Activity activity, final LogOutService.GameLogoutListener gameLogoutListener, final ExitService.GameExitListener gameExitListener, RoleInfo roleInfo) {
      SDKLog.e(TAG, "Method->logoutStyle " + style);
      if (style == 1) {
         GameSDKApi.getInstance(activity).logOut(false);
         moveState(INIT);
      } else if (style == 0) {
         GameSDKApi.getInstance(activity).logOut(true);
         // The destroy path passes a null exit listener, so nothing is notified there.
         if (gameExitListener != null) {
            gameExitListener.onSuccess();
         }
      }
   }

   @Override
   public void exit(final Activity activity, final ExitService.GameExitListener listener, GameInfo gameInfo) {
      SDKLog.e(TAG, "Method->exit ");
      RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
      // Without braces only the role report is guarded: the exit-game report goes out only when
      // logged in, and its result is just logged.
      if (atLeastState(LOGIN))
         GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, Constants.TYPE_EXIT_GAME, new onRoleListener() {
         @Override
         public void onSuccess(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->exit succ");
         }

         @Override
         public void onError(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->exit error");
         }
      });

      // The exit dialog is shown in every state; the listener hears only a confirmed exit, and a
      // cancel leaves state and listener untouched.
      GameSDKApi.showExitView(activity, new OnExitCallBack() {
         @Override
         public void exit(boolean exited) {
            if (exited) {
               // EXIT is 0, so every later atLeastState check fails and the float view and destroy
               // logout are skipped.
               moveState(EXIT);
               listener.onSuccess();
            }
         }
      });
   }

   @Override
   public void pay(final Activity activity, final GamePayInfo payInfo, final String orderId, final GameInfo gameInfo, String notifyUrl, final OrderGenerateService.OrderGenerateListener listener) {
      SDKLog.e(TAG, "Method->pay " + payInfo.toString() + " " + gameInfo.toString() + " " + notifyUrl + " " + orderId);
      // Money arrives in cents and only whole units pass: "1000" gives 0 and passes, "1050" gives
      // 50 and is rejected. A non-numeric string makes parseInt throw before any listener runs.
      if (Integer.parseInt(payInfo.getMoney()) % 100 != 0) {
         ToastUtils.showToast(activity, "不支持小数金额");
         listener.onFail("不支持小数金额");
         // A rejection is reported twice: onFail to the order listener and error 8 to mCallback.
         mCallback.onError(8, "PAY_JUST_FINISHED");
         return;
      }
      // The pay status listener is static and set before the sign request, so it replaces the
      // listener of any earlier pay.
      GameSDKApi.setOnPayStatusChanged(new OnPayStatusChanged() {
         @Override
         public void onPayStatusChanged(PayResult payResult) {
            int resultCode = payResult.getResultCode();
            switch (resultCode) {
               // Code 0 goes only to mCallback as error 8; the order listener is not called for
               // it.
               case 0:
                  mCallback.onError(8, "PAY_JUST_FINISHED");
                  break;
               case 1:
                  listener.onSuccess("");
                  break;
               case 2:
                  listener.onFail("PAY_FAIL");
                  break;
               case 3:
                  listener.onFail("PAY_CANCEL");
                  break;
               case 4:
                  listener.onFail("PAY_ERROR");
                  break;
               case 5:
                  listener.onFail("PAY_OTHER");
                  break;
               default:
                  break;
            }
         }
      });
      // Converts cents to whole units for the SDK, e.g. "1000" becomes "10"; the check above keeps
      // this division exact.
      final String money = String.valueOf(Integer.valueOf(payInfo.getMoney()) / 100);
      // Reads appId, pid and id from the static InitService.mUserInfoModel, so that must be set
      // before pay or this line throws NullPointerException. The sign is made over the divided
      // money, the same value put in the map.
      NetHandle.checkSign(mCallback, activity, InitService.mUserInfoModel.appId, InitService.mUserInfoModel.pid,
         gameInfo.getRoleId(), money, gameInfo.getServerId(), orderId,
         InitService.mUserInfoModel.id, new OnGetSign() {
            @Override
            public void get(String sign) {
               // Built only once the sign is back, so the SDK pay page never opens without a sign.
               HashMap<String, Object> hashMap = new HashMap<>();
               hashMap.put("roleId", gameInfo.getRoleId());// $roleid,
               hashMap.put("money", money);// $money,
               hashMap.put("serverId", gameInfo.getServerId());// $serverId,
               hashMap.put("productName", payInfo.getProductName());// $productName,
               hashMap.put("productDesc", payInfo.getProductId());// $productDesc,
               // The platform order id travels with the SDK payment as attach.
               hashMap.put("attach", orderId);// $attach,
               hashMap.put("sign", sign);// $sign,
               // The same user id used for the sign request.
               hashMap.put("uId", InitService.mUserInfoModel.id);
               GameSDKApi.getInstance(activity).pay(activity, hashMap);
            }
         });

   }

   @Override
   public void createRole(Activity activity, GameInfo gameInfo, final CreateRoleService.CreateRoleListener listener) {
      SDKLog.e(TAG, "Method->createRole " + gameInfo.toString());

      RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
      // Role creation is reported as TYPE_CREATE_ROLE; an error passes the SDK's message to the
      // listener.
      GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, Constants.TYPE_CREATE_ROLE, new onRoleListener() {
         @Override
         public void onSuccess(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->createRole succ");
            listener.onSuccess();
         }

         @Override
         public void onError(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->createRole error");
            listener.onFail(rolecallBack.msg);
         }
      });
   }

   /**
    * Placeholder for every RoleInfo field that is missing or empty.
    */
   private final static String NO_VALUE = "-1";

   /**
    * Never returns null: with a null GameInfo every field is "-1"; otherwise each empty or null
    * field becomes "-1". The server fields come from zone id and name, not from the getServerId
    * used by pay.
    */
   private RoleInfo getRoleInfoInstance(GameInfo gameInfo) {
      RoleInfo roleInfo = new RoleInfo();
      if (gameInfo == null) {
         roleInfo.setRoleName(NO_VALUE);
         roleInfo.setRoleVIP(NO_VALUE);
         roleInfo.setRoleLevel(NO_VALUE);
         roleInfo.setServerID(NO_VALUE);
         roleInfo.setServerName(NO_VALUE);
         roleInfo.setRoleID(NO_VALUE);

      } else {
         roleInfo.setRoleName(TextUtils.isEmpty(gameInfo.getRoleName()) ? NO_VALUE : gameInfo.getRoleName());
         roleInfo.setRoleVIP(TextUtils.isEmpty(gameInfo.getVipLevel()) ? NO_VALUE : gameInfo.getVipLevel());
         roleInfo.setRoleLevel(TextUtils.isEmpty(gameInfo.getRoleLevel()) ? NO_VALUE : gameInfo.getRoleLevel());
         roleInfo.setServerID(TextUtils.isEmpty(gameInfo.getZoneId()) ? NO_VALUE : gameInfo.getZoneId());
         roleInfo.setServerName(TextUtils.isEmpty(gameInfo.getZoneName()) ? NO_VALUE : gameInfo.getZoneName());
         roleInfo.setRoleID(TextUtils.isEmpty(gameInfo.getRoleId()) ? NO_VALUE : gameInfo.getRoleId());
         SDKLog.e("GameInfo_RoleInfo", gameInfo.toString() + "\n\n" + roleInfo.toString());
      }
      return roleInfo;
   }

   @Override
   public void setGameInfo(Activity activity, GameInfo gameInfo, final SetGameInfoService.SetGameInfoListener listener) {
      SDKLog.e(TAG, "Method->setGameInfo ");
      RoleInfo roleInfo = getRoleInfoInstance(gameInfo);
      // Entering the game is reported as TYPE_ENTER_GAME; the listener gets the SDK result.
      GameSDKApi.getInstance(activity).getRoleInfo(activity, roleInfo, Constants.TYPE_ENTER_GAME, new onRoleListener() {
         @Override
         public void onSuccess(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->setGameInfo succ");
            listener.onSuccess();
         }

         @Override
         public void onError(RolecallBack rolecallBack) {
            SDKLog.e(TAG, "Method->setGameInfo error");
            listener.onFail(rolecallBack.msg);
         }
      });
   }


   @Override
   public void onCreate(Activity activity) {
      super.onCreate(activity);
      SDKLog.e(TAG, "Method->onCreate ");

   }

   @Override
   public void onStart(Activity activity) {
      super.onStart(activity);
      SDKLog.e(TAG, "Method->onStart ");
   }

   @Override
   public void onResume(Activity activity) {
      super.onResume(activity);
      SDKLog.e(TAG, "Method->onResume ");
      // Shows the float view after init; LOGIN passes too because the check is ordered, but EXIT
      // and the initial 0 do not.
      if (atLeastState(INIT)) {
         GameSDKApi.getInstance(activity).showFloatView();
      }

   }

   @Override
   public void onPause(Activity activity) {
      super.onPause(activity);
      SDKLog.e(TAG, "Method->onPause ");
   }

   @Override
   public void onStop(Activity activity) {
      super.onStop(activity);
      SDKLog.e(TAG, "Method->onStop ");
         // Mirrors onResume: the float view is removed when the activity stops, but only when it
         // could have been shown.
         if (atLeastState(INIT)){
         GameSDKApi.getInstance(activity).removeFloatView();
      }
   }

   @Override
   public void onDestory(Activity activity) {
      super.onDestory(activity);
      SDKLog.e(TAG, "Method->onDestory ");
      // On destroy, unless already in EXIT or never initialised, the SDK is fully logged out
      // (style 0) with an empty RoleInfo and no listeners.
      if (atLeastState(INIT)){
         RoleInfo roleInfo = new RoleInfo();
         logoutStyle(0, activity, null, null, roleInfo);
      }
   }

   @Override
   public void onNewIntent(Intent newIntent) {
      super.onNewIntent(newIntent);
      SDKLog.e(TAG, "Method->onNewIntent ");
   }


   @Override
   public void onRestart(Activity activity) {
      super.onRestart(activity);
      SDKLog.e(TAG, "Method->onRestart ");
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      SDKLog.e(TAG, "Method->onActivityResult ");
   }

   @Override
   public void showWinFloat(Activity activity) {
      super.showWinFloat(activity);
      SDKLog.e(TAG, "Method->showWinFloat ");
      // Shown without a state check, like showFloat.
      GameSDKApi.getInstance(activity).showFloatView();
   }

   @Override
   public void hideWinFloat(Activity activity) {
      super.hideWinFloat(activity);
      SDKLog.e(TAG, "Method->hideWinFloat ");
      // Removed without a state check, unlike onStop.
      GameSDKApi.getInstance(activity).removeFloatView();
   }

   @Override
   public boolean suportLogoutUI() {
      // Tells the caller this channel provides a logout UI.
      return true;
   }

   @Override
   public void onBackKey(Activity activity, final OnKeyPress onKeyPress) {
      SDKLog.e(TAG, "Method->onBackKey: ");
      // The back key shows the SDK exit dialog; on confirm the state moves to EXIT and the game
      // exits only if onKeyPress is non-null.
      GameSDKApi.showExitView(activity, new OnExitCallBack() {
         @Override
         public void exit(boolean exited) {
            if (exited && onKeyPress != null) {
               moveState(EXIT);
               onKeyPress.exitGame();
            }
         }
      });
   }

   /**
    * Exchanges a channel token for a new token by a GET to BASE_URL plus "account/getuid" with
    * appId, platformId and token as query parameters. On success the caller gets JSON with code
    * "0" and the new token. On failure it gets the raw response data or the error message. Every
    * callback use is null-checked.
    */
   void token2token(String yg_appId, String platformId, String token, final StringCallBack callBack) {
      HashMap<String, String> map = new HashMap<>();
      map.put("appId", yg_appId);
      map.put("platformId", platformId);
      map.put("token", token);

      SDKLog.e("token2token", "Method->getuid appId " + yg_appId + " platformId " + platformId);
      String url = NetTextUtils.getRqstUrl(Url.BASE_URL + "account/getuid", map);
      SDKLog.e("token2token", "Method->login->loginSuccess->getuid");
      YYHttp.Get(url, new YYNetCallBack() {
         @Override
         public void onSucces(RResult rResult) {
            // A null result counts as failure with a fixed message.
            if (rResult != null) {
               final String data = rResult.getData();
               SDKLog.e("token2token", "Method->login->loginSuccess->getuid->onSucces");
               GetNewToken getNewToken = new GetNewToken(data);
               // The response data is parsed by GetNewToken; when isSuc is false the unparsed data
               // string is passed to onFail.
               if (getNewToken.isSuc()) {
                  String newToken = getNewToken.getData().getToken();
                  JSONObject jsonObject = new JSONObject();
                  try {
                     // The code is the string "0", not a number, in the JSON handed to the caller.
                     jsonObject.put("code", "0");
                     jsonObject.put("token", newToken);

                     if (callBack != null) {
                        callBack.onSuccess(jsonObject.toString());
                     }
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
               } else {
                  if (callBack != null) {
                     callBack.onFail(data);
                  }
               }
            } else {
               if (callBack != null) {
                  callBack.onFail("rResult is null");
               }
            }
         }

         @Override
         public void onFail(RError rError) {
            SDKLog.e("token2token", "Method->login->loginSuccess->getuid->onFail");
            if (callBack != null) {
               // Network failures pass only the error's message.
               callBack.onFail(rError.getMsg());
            }
         }
      });
   }

   ///////////////////////// 监听 /////////////////////////
   OnLogOutListener logOutListener = new OnLogOutListener() {

      @Override
      public void onSuccess() {
         // A logout finished inside the SDK is forwarded to mCallback; curState is not changed
         // here.
         mCallback.logoutSuccess();
      }

      @Override
      public void onFail(String msg) {
         // SDK logout failures reach mCallback as error 6 with the SDK's message.
         mCallback.onError(6, msg);
      }
   };
   ///////////////////////// 记录当前动作状态 /////////////////////////
   @Retention(RetentionPolicy.SOURCE)
   private @interface State {
   };

   /**
    * Starts at 0, the same value as EXIT, so before init every atLeastState(INIT) check fails.
    */
   private int curState;

   public static final int EXIT = 0;
   public static final int INIT = 1;
   public static final int LOGIN = 2;

   private int currentState() {
      return curState;
   }

   /**
    * Relies on the numeric order EXIT < INIT < LOGIN, e.g. in LOGIN (2) atLeastState(INIT) is
    * true.
    */
   private boolean atLeastState(int state) {
      return currentState() >= state;
   }

   /**
    * Sets the state with no transition check, so any state can follow any other.
    */
   private void moveState(@State int state) {
      curState = state;
   }
}
