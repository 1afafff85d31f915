/*
 * Sends two lookups to the release server, one for login and one for pay, through NetTextUtils and
 * YYHttp.Get, and turns each JSON reply into one listener call. getuid maps a login token to a
 * UserInfoModel and stores it in InitService.mUserInfoModel. checkSign fetches a pay sign and
 * passes it to onGetSign. Both methods return at once and report later on the main thread, once
 * per request. HTTP failures, unreadable JSON, missing required fields and non-zero codes all end
 * in the failure path.
 */
package com.dralato.release.platform;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.api.Url;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.newnet.YYHttp;
import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.net.newnet.utils.NetTextUtils;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.dralato.release.util.SDKLog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Requests to the release server. Replies are {"code":0,"message":"","data":{...}}; a non-zero code
 * is a refusal with its message.
 */
public class NetHandle {
    private static final String TAG = "NetHandle";

    /**
     * Turns the SDK login token into the release user. On success the user is kept in
     * InitService.mUserInfoModel before LoginSuccess; any failure gives LoginFail.
     */
    public static void getuid(final String appId, final String platformId, String token, final LoginService.GameLoginListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("platformId", platformId);
        map.put("token", token);
        String url = NetTextUtils.getRqstUrl(Url.BASE_URL + "account/getuid", map);
        // The token is left out of this log line.
        SDKLog.e(TAG, "getuid appId " + appId + " platformId " + platformId);
        YYHttp.Get(url, new YYNetCallBack() {
            @Override
            public void onSucces(RResult rResult) {
                UserInfoModel model = null;
                // This default text is used when the reply cannot be read, or when it refuses
                // without a message.
                String msg = "登录失败";
                try {
                    JSONObject json = new JSONObject(rResult.getData());
                    if (json.optInt("code", -1) == 0) {
                        JSONObject data = json.getJSONObject("data");
                        model = new UserInfoModel();
                        // uid is required: getString throws when it is missing, which leads to
                        // LoginFail. userName and token may be missing and then become empty
                        // strings.
                        model.id = data.getString("uid");
                        model.userName = data.optString("userName");
                        model.sessionId = data.optString("token");
                        // appId and platformId come from the request, not from the reply.
                        model.appId = appId;
                        model.pid = platformId;
                    } else {
                        msg = json.optString("message", msg);
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "getuid " + e);
                    // Clears a model that was already created, so a reply that fails partway, such
                    // as one with no uid, still counts as a failure.
                    model = null;
                }
                if (model != null) {
                    // Stored before LoginSuccess runs, so the listener can already read it from
                    // InitService.
                    InitService.mUserInfoModel = model;
                    listener.LoginSuccess(model);
                } else {
                    listener.LoginFail(msg);
                }
            }

            @Override
            public void onFail(RError rError) {
                listener.LoginFail(rError.getMsg());
            }
        });
    }

    /**
     * Gets the pay sign for these values; the sign goes to onGetSign on the main thread, a failure to
     * callback.onError(3, msg).
     */
    public static void checkSign(final ICallback callback, Activity activity, String appId, String pid, String roleId,
                                 String money, String serverId, String orderId, String uid, final OnGetSign onGetSign) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("platformId", pid);
        map.put("roleId", roleId);
        map.put("money", money);
        map.put("serverId", serverId);
        map.put("orderId", orderId);
        map.put("uid", uid);
        // Built the same way as in getuid, with seven parameters under the pay/sign path.
        String url = NetTextUtils.getRqstUrl(Url.BASE_URL + "pay/sign", map);
        YYHttp.Get(url, new YYNetCallBack() {
            @Override
            public void onSucces(RResult rResult) {
                String sign = null;
                String msg = "获取签名失败";
                try {
                    JSONObject json = new JSONObject(rResult.getData());
                    if (json.optInt("code", -1) == 0) {
                        // A code-0 reply without data.sign throws into the catch and keeps the
                        // default message.
                        sign = json.getJSONObject("data").getString("sign");
                    } else {
                        msg = json.optString("message", msg);
                    }
                } catch (Exception e) {
                    // sign stays null here, and the check below turns that into onError code 3.
                    SDKLog.e(TAG, "checkSign " + e);
                }
                if (sign != null) {
                    onGetSign.get(sign);
                } else {
                    callback.onError(3, msg);
                }
            }

            @Override
            public void onFail(RError rError) {
                // Transport failures use the same code 3 as refusals, with the message from
                // YYHttp.
                callback.onError(3, rError.getMsg());
            }
        });
    }
}
