/*
 * Asks MiitHelper for device identifiers and, when its callback delivers them, stores the OAID in
 * the app configuration under channel_oaid and reads it back for logging. The vaid and aaid values
 * are only logged.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.content.Context;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class MiitHelperUtil {
    static String logTag = ActivityAdapter.channelTag;

    public static void getOaid(Context context) {
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid,String vaid,String aaid) {
                Log.d(logTag, "oaid: " + oaid + "   vaid: " + vaid + "   aaid:" + aaid);
                // 保存oaid到配置
                AppConfig.getInstance().addConfigValue("channel_oaid",oaid);
                String oaidNew = AppConfig.getInstance().getConfigValue("channel_oaid");
                Log.d(logTag, "channel_oaid====" + oaidNew);
            }
        });
        miitHelper.getDeviceIds(context);
    }
}
