/*
 * Holds process-wide SDK state in mutable static fields with no synchronization, so every reader
 * and writer shares one copy. In the shown code, InitBean.parse writes tipLink. YiYuanInfo reads
 * yiYuanInfo and the three yiYuan channel, guest id and spread-channel strings, and lets those
 * strings override values parsed from JSON.
 */
package com.game.sdk;

import com.game.sdk.bean.SubAccountBean;
import com.game.sdk.bean.YiYuanInfo;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.YxfUserInfo;

import java.util.List;

public class SDKAppService {

    public static String oaid = "";

    public static int screenWidth;
    public static int screenHeight;

    public static LogincallBack logincallBack;

    public static String payParams;

    public static String agentid;
    public static String gameid;

    static boolean applicationCheck;

    public static boolean isLogin = false;

    public static boolean isAutomatic = true;

    public static YxfUserInfo yxfUserInfo;

    public static DeviceMsg dm;

    public static int onlineTime = 0;
    public static int closeStatus;
    public static int popupStatus;

    public static int redNoticesCount = 0;

    public static boolean isDoingJob = true;

    public static int click_packages = 0;

    public static int click_pay = 0;

    public static int click_floatball = 0;

    public static int click_account = 0;

    public static int click_message = 0;

    public static int click_strategy = 0;

    public static int click_service = 0;

    public static int popup_id = 0;

    public static long lastLoginTime = 0;

    public static List<SubAccountBean> subAccountList;
    public static String downUrlLocation = "";
    public static String tipLink = "";

    // 页游初始化的信息
    public static YiYuanInfo yiYuanInfo;

    // 页游注册渠道
    public static String yiYuanChannel;

    // 页游游客id
    public static String yiYuanGuestId;

    // 页游推广渠道
    public static String yiYuanSpreadChannel;

    /**
     * Resets only the login flag and the two held user objects. Screen size, ids, click counters,
     * the sub-account list and the yiYuan override strings all keep their values, so anything that
     * must not survive a logout has to be cleared here as well.
     */
    public static void clean() {
        isLogin = false;
        yiYuanInfo = null;
        yxfUserInfo = null;
    }

}
