/*
 * Groups shared string constants as the implicit public static final fields of an interface. They
 * cover user-facing Chinese labels and error texts, an HTML-underlined agreement title, a web
 * address, names for screens and dialogs, and prefixes for time names and an account path.
 */
package com.game.sdk.util;

public interface StringKit {
    String djv = "游戏fan： ";
    String djv_log = "游戏FanSDK-Log";
    String tips_login = "该账号可用于登录所有应用游戏fan账号系统的游戏，为了您的账号安全请尽快";
    /**
     * The value contains HTML underline tags, so it shows as underlined only where the text is
     * rendered as HTML.
     */
    String html_prot = "<u>《一元手游平台用户服务协议》</u>";
    String no_bf = "没有安装buff应用app";
    String open_bf = "无法打开buff应用游戏详情界面";

    String jump_potocol = "http://hybrid.sdk.example/#/potocol/yy";
    /**
     * Field names start with yxf_ while values start with a_sdk_, and the two can differ further:
     * yxf_activity_login_quick holds a_sdk_activity_login_register.
     */
    String yxf_activity_forget_chose_pwd = "a_sdk_activity_forget_chose_pwd";
    String yxf_activity_forget_chose_pwd_phone = "a_sdk_activity_forget_chose_pwd_phone";
    String yxf_activity_login_quick = "a_sdk_activity_login_register";
    String yxf_activity_login_phone = "a_sdk_activity_login_phone";
    String yxf_activity_login_pwd = "a_sdk_activity_login_pwd";
    String yxf_activity_float_webview = "a_sdk_activity_float_webview";
    String yxf_activity_getinfo = "a_sdk_activity_getinfo";
    String yxf_activity_forget_chose = "a_sdk_activity_forget_chose";
    String yxf_dialog_safe_exit = "a_sdk_dialog_safe_exit";
    String yxf_dialog_choose_exit = "a_sdk_dialog_choose_exit";
    String yxf_dialog_login_anim = "a_sdk_dialog_login_anim";
    String yxf_dialog_loading = "a_sdk_dialog_loading";
    String yxf_dialog_popup = "a_sdk_dialog_popup";
    String yxf_dialog_popup_message = "a_sdk_dialog_popup_message";
    String yxf_float_layout = "a_sdk_float_layout";
    String yxf_float_tip_hide_layout = "a_sdk_float_tip_hide_layout";
    String yxf_float_tip_hide_dialog = "a_sdk_float_tip_hide_dialog";
    String yxf_float_tip_order = "a_sdk_float_tip_order";
    String yxf_edit_list_item = "a_sdk_edit_list_item";
    String yxf_edit_list = "a_sdk_edit_list";
    String yxf_dialog_downing = "a_sdk_dialog_downing";
    String yxf_dialog_downapk = "a_sdk_dialog_downapk";
    String yxf_dialog_vertify_voice = "a_sdk_dialog_vertify_voice";


    String sdk_time_name = "游戏Fan-SDK-";
    String account_s = "/游戏Fan/账号/";
}
