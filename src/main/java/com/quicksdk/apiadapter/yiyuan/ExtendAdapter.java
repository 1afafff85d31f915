/*
 * Dispatches framework extension calls by function type: 120 opens the channel splash screen and
 * 105 reports the player's real-name state and age. The report uses the age and adult flag stored
 * earlier through setAgeChannel and setAdultChannel, so they should be set before a 105 call;
 * until then they are 0 and false. Every entry point ignores other types, and isFunctionSupported
 * returns true only for 105.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
    /**
     * Compile-time constant; if it were false, none of the three call variants would do anything.
     */
    private static final boolean enabled = true;
    
    private String logTag = ActivityAdapter.channelTag;

    private int ageChannel;
    private boolean adultChannel;


    
    // 用户信息上报
    private void reportUserInfo(Activity activity,BaseCallBack callback) {
        Log.d(logTag, "UserAdapter.getInstance().getUserInfo(activity)========="
                + UserAdapter.getInstance().getUserInfo(activity));
        // When no user info exists for this activity, nothing is reported, the user info is not
        // updated, and the callback is never called.
        if (UserAdapter.getInstance().getUserInfo(activity) != null) {

            JSONObject json = new JSONObject();
            boolean isAdult = adultChannel;
            int age = ageChannel;
            try {
                json.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
                json.put("age", age);
                json.put("realName", isAdult);
                json.put("resumeGame", true);
                json.put("other", "");
            }
            catch (JSONException e) {
            }
            Log.d(logTag, json.toString());
            if (callback!= null) {
                callback.onSuccess(json);
            }

            /**
             * 设置用户是否实名与年龄(更新用户信息)
             */
            UserAdapter.getInstance().getUserInfo(activity).setRealName(isAdult ? "1" : "0");
            // Age is reduced to two buckets: 18 or more is stored as "18" and anything lower as
            // "0", so 20 gives "18" and 16 gives "0". The adult flag becomes "1" or "0". The
            // updated user info is then passed to plugin call 10086.
            UserAdapter.getInstance().getUserInfo(activity).setAge(age >= 18 ? "18" : "0");
            Extend.getInstance().callPlugin(activity, 10086,
                    UserAdapter.getInstance().getUserInfo(activity));
        }
    }


    private void launchChannelSplash(QuickSdkSplashActivity activity) {
        Log.d(logTag, "startChannelSplash");
        // When the channel splash finishes, the finish callback starts the framework's own splash,
        // so the framework splash follows the channel splash.
        ChannelSplashActivity.setChannelSplashFinishListener(new ChannelSplashActivity.ChannelSplashFinishListener() {
            @Override
            public void splashFinish() {
                activity.startSplash();
            }
        });

        Intent intent = new Intent(activity, ChannelSplashActivity.class);
        activity.startActivity(intent);
    }

    private static class AdapterHolder {
        static ExtendAdapter instance = new ExtendAdapter();
    }
    
    public static ExtendAdapter getInstance() {
        return AdapterHolder.instance;
    }
    
    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(logTag, "callFunction&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (enabled) {
            // 120：渠道闪屏，105：用户信息上报
            if (funcType == 120) {
                // The cast requires the caller for type 120 to be a QuickSdkSplashActivity; any
                // other activity throws ClassCastException.
                launchChannelSplash((QuickSdkSplashActivity) activity);
            } else if (funcType == 105) {
                reportUserInfo(activity, null);
            }
        }
        // Returns an empty string for every type, including the ones it handles.
        return "";
    }
    
    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(logTag, "callFunctionWithParams&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (enabled) {
            if (funcType == 105) {
                reportUserInfo(activity, null);
            }
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callback, Object... params) {
        Log.d(logTag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&you use funcType===" + funcType);
        if (enabled) {
            if (funcType == 105) {
                // Only this variant passes a callback, so only here does the caller receive the
                // JSON payload.
                reportUserInfo(activity, callback);
            }

        }
    }


    @Override
    public boolean isFunctionSupported(int funcType) {
        if (funcType == 120) {
            return false;
        }else if (funcType == 105) {
            return true;
        }
        return false;
    }

    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
        Log.d(logTag,"adultChannel======="+adultChannel);
    }

    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
        Log.d(logTag,"ageChannel======="+ageChannel);
    }
}
