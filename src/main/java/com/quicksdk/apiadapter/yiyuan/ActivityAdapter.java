/*
 * Forwards each Android activity lifecycle callback from the host framework to the release SDK's
 * singleton and logs each one under channelTag. onApplicationInit builds channelTag from the
 * configured channel name and stores the application context. onCreate keeps the activity for
 * later onNewIntent forwarding and refreshes that context. onDestroy clears the context, so
 * getResId works only between those calls. One instance is shared through the lazy holder.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.YYReleaseSDK;

public class ActivityAdapter implements IActivityAdapter {
    
    private Activity activity;
    private static Context appContext;
    /**
     * Starts empty and is filled by onApplicationInit; the other classes copy it into their own
     * log tags when they are created, so a copy taken earlier keeps the empty value.
     */
    public static String channelTag = "";
    /**
     * 单例初始化类
     */
    private static class AdapterHolder {
        /**
         * Holder class idiom: the JVM creates the instance on the first getInstance call, and
         * class initialization guarantees this happens once, even across threads.
         */
        static ActivityAdapter instance = new ActivityAdapter();
    }
    public static ActivityAdapter getInstance() {
        return AdapterHolder.instance;
    }
    
    /**
     * 取得资源id
     * @param resourceType 资源类型：string/layout/id/drawable
     */
    public static int getResId(String name,String resourceType) {
        // Needs appContext, which onApplicationInit and onCreate set and onDestroy sets back to null.
        return appContext.getResources().getIdentifier(name, resourceType, appContext.getPackageName());
    }
    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        Log.i(channelTag, "onActivityResult");
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }
    @Override
    public void onApplicationInit(Context context) {
        appContext=context;
        channelTag= "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(channelTag, "onApplicationInit");
    }
    
    @Override
    public void onCreate(Activity activity) {
        Log.i(channelTag, "onCreate");
        // Kept because onNewIntent receives no activity of its own and passes this one on; it is
        // null until onCreate runs.
        this.activity=activity;
        appContext=activity.getApplicationContext();
        YYReleaseSDK.getInstance().onCreate(activity);
    }
    
    @Override
    public void onDestroy(Activity activity) {
        Log.i(channelTag, "onDestroy");
        appContext=null;
        YYReleaseSDK.getInstance().onSdkDestory(activity);
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        Log.i(channelTag, "onNewIntent");
        YYReleaseSDK.getInstance().onNewIntent(intent,activity);
    }
    
    @Override
    public void onPause(Activity activity) {
        Log.i(channelTag, "onPause");
        YYReleaseSDK.getInstance().onSdkPause(activity);
    }
    
    @Override
    public void onRestart(Activity activity) {
        Log.i(channelTag, "onRestart");
        YYReleaseSDK.getInstance().onRestart(activity);
    }
    
    @Override
    public void onResume(Activity activity) {
        Log.i(channelTag, "onResume");
        YYReleaseSDK.getInstance().onSdkResume(activity);
    }
    
    @Override
    public void onStart(Activity activity) {
        Log.i(channelTag, "onStart");
        YYReleaseSDK.getInstance().onSdkStart(activity);
    }
    
    @Override
    public void onStop(Activity activity) {
        Log.i(channelTag, "onStop");
        YYReleaseSDK.getInstance().onSdkStop(activity);
    }
    
}
