package com.jalriza.qlysgmqc.yiyuan;

import com.quicksdk.apiadapter.yiyuan.ActivityAdapter;

public final class R {

	public static final class anim {
		public static final int a_sdk_float_anim_left = ActivityAdapter.getResId("a_sdk_float_anim_left", "anim");
		public static final int a_sdk_float_anim_right = ActivityAdapter.getResId("a_sdk_float_anim_right", "anim");
		public static final int a_sdk_popup_enter = ActivityAdapter.getResId("a_sdk_popup_enter", "anim");
		public static final int a_sdk_popup_out = ActivityAdapter.getResId("a_sdk_popup_out", "anim");
		public static final int a_sdk_popup_to_top = ActivityAdapter.getResId("a_sdk_popup_to_top", "anim");
	}

	public static final class attr {
	}

	public static final class color {
		public static final int yiyuan_sdk_btn_bg_gradient_end = ActivityAdapter.getResId(
				"yiyuan_sdk_btn_bg_gradient_end", "color");
		public static final int yiyuan_sdk_btn_bg_gradient_start = ActivityAdapter.getResId(
				"yiyuan_sdk_btn_bg_gradient_start", "color");
		public static final int yiyuan_sdk_btn_not_enable_bg_gradient_end = ActivityAdapter.getResId(
				"yiyuan_sdk_btn_not_enable_bg_gradient_end", "color");
		public static final int yiyuan_sdk_btn_not_enable_bg_gradient_start = ActivityAdapter.getResId(
				"yiyuan_sdk_btn_not_enable_bg_gradient_start", "color");
		public static final int yiyuan_sdk_font = ActivityAdapter.getResId("yiyuan_sdk_font", "color");
		public static final int yiyuan_sdk_font_black = ActivityAdapter.getResId("yiyuan_sdk_font_black", "color");
		public static final int yiyuan_sdk_font_content = ActivityAdapter.getResId("yiyuan_sdk_font_content", "color");
		public static final int yiyuan_sdk_font_hint = ActivityAdapter.getResId("yiyuan_sdk_font_hint", "color");
		public static final int yiyuan_sdk_line = ActivityAdapter.getResId("yiyuan_sdk_line", "color");
		public static final int yiyuan_sdk_page_bar_bg = ActivityAdapter.getResId("yiyuan_sdk_page_bar_bg", "color");
		public static final int yiyuan_sdk_sub_item_bg = ActivityAdapter.getResId("yiyuan_sdk_sub_item_bg", "color");
		public static final int yiyuan_sdk_sub_item_stroke = ActivityAdapter.getResId("yiyuan_sdk_sub_item_stroke", "color");
		public static final int yiyuan_sdk_theme = ActivityAdapter.getResId("yiyuan_sdk_theme", "color");
		public static final int yxf_sdk_bg_stroke = ActivityAdapter.getResId("yxf_sdk_bg_stroke", "color");
		public static final int yxf_sdk_bg_tran = ActivityAdapter.getResId("yxf_sdk_bg_tran", "color");
		public static final int yxf_sdk_black = ActivityAdapter.getResId("yxf_sdk_black", "color");
		public static final int yxf_sdk_black_gray = ActivityAdapter.getResId("yxf_sdk_black_gray", "color");
		public static final int yxf_sdk_blue = ActivityAdapter.getResId("yxf_sdk_blue", "color");
		public static final int yxf_sdk_bt_font = ActivityAdapter.getResId("yxf_sdk_bt_font", "color");
		public static final int yxf_sdk_bt_font_half_trans = ActivityAdapter.getResId("yxf_sdk_bt_font_half_trans", "color");
		public static final int yxf_sdk_bt_theme_half_trans = ActivityAdapter.getResId("yxf_sdk_bt_theme_half_trans", "color");
		public static final int yxf_sdk_bt_yel = ActivityAdapter.getResId("yxf_sdk_bt_yel", "color");
		public static final int yxf_sdk_gray = ActivityAdapter.getResId("yxf_sdk_gray", "color");
		public static final int yxf_sdk_gray_edit = ActivityAdapter.getResId("yxf_sdk_gray_edit", "color");
		public static final int yxf_sdk_gray_float_order = ActivityAdapter.getResId("yxf_sdk_gray_float_order", "color");
		public static final int yxf_sdk_gray_result = ActivityAdapter.getResId("yxf_sdk_gray_result", "color");
		public static final int yxf_sdk_gray_title = ActivityAdapter.getResId("yxf_sdk_gray_title", "color");
		public static final int yxf_sdk_gray_title_trasn = ActivityAdapter.getResId("yxf_sdk_gray_title_trasn", "color");
		public static final int yxf_sdk_gray_voice = ActivityAdapter.getResId("yxf_sdk_gray_voice", "color");
		public static final int yxf_sdk_green = ActivityAdapter.getResId("yxf_sdk_green", "color");
		public static final int yxf_sdk_green_result = ActivityAdapter.getResId("yxf_sdk_green_result", "color");
		public static final int yxf_sdk_input_bg = ActivityAdapter.getResId("yxf_sdk_input_bg", "color");
		public static final int yxf_sdk_orange = ActivityAdapter.getResId("yxf_sdk_orange", "color");
		public static final int yxf_sdk_red = ActivityAdapter.getResId("yxf_sdk_red", "color");
		public static final int yxf_sdk_white = ActivityAdapter.getResId("yxf_sdk_white", "color");
	}

	public static final class drawable {
		public static final int a_sdk_add_sub_account = ActivityAdapter.getResId("a_sdk_add_sub_account", "drawable");
		public static final int a_sdk_bg_in_edt_whi_yel = ActivityAdapter.getResId("a_sdk_bg_in_edt_whi_yel", "drawable");
		public static final int a_sdk_bg_trans = ActivityAdapter.getResId("a_sdk_bg_trans", "drawable");
		public static final int a_sdk_big_placeholder = ActivityAdapter.getResId("a_sdk_big_placeholder", "drawable");
		public static final int a_sdk_black_cha = ActivityAdapter.getResId("a_sdk_black_cha", "drawable");
		public static final int a_sdk_bt_green_gray = ActivityAdapter.getResId("a_sdk_bt_green_gray", "drawable");
		public static final int a_sdk_bt_in_bg_whi = ActivityAdapter.getResId("a_sdk_bt_in_bg_whi", "drawable");
		public static final int a_sdk_bt_in_edt_whi = ActivityAdapter.getResId("a_sdk_bt_in_edt_whi", "drawable");
		public static final int a_sdk_bt_in_gray = ActivityAdapter.getResId("a_sdk_bt_in_gray", "drawable");
		public static final int a_sdk_bt_in_gray_shallow = ActivityAdapter.getResId("a_sdk_bt_in_gray_shallow", "drawable");
		public static final int a_sdk_bt_in_gray_voice = ActivityAdapter.getResId("a_sdk_bt_in_gray_voice", "drawable");
		public static final int a_sdk_bt_in_green = ActivityAdapter.getResId("a_sdk_bt_in_green", "drawable");
		public static final int a_sdk_bt_in_orange = ActivityAdapter.getResId("a_sdk_bt_in_orange", "drawable");
		public static final int a_sdk_bt_in_yel_voice = ActivityAdapter.getResId("a_sdk_bt_in_yel_voice", "drawable");
		public static final int a_sdk_bt_theme_half_trans = ActivityAdapter.getResId("a_sdk_bt_theme_half_trans", "drawable");
		public static final int a_sdk_btn_bg_gradient = ActivityAdapter.getResId("a_sdk_btn_bg_gradient", "drawable");
		public static final int a_sdk_btn_bg_not_enable_gradient = ActivityAdapter.getResId("a_sdk_btn_bg_not_enable_gradient", "drawable");
		public static final int a_sdk_checkbox = ActivityAdapter.getResId("a_sdk_checkbox", "drawable");
		public static final int a_sdk_checkbox_selected = ActivityAdapter.getResId("a_sdk_checkbox_selected", "drawable");
		public static final int a_sdk_dialog_exit = ActivityAdapter.getResId("a_sdk_dialog_exit", "drawable");
		public static final int a_sdk_dialog_split = ActivityAdapter.getResId("a_sdk_dialog_split", "drawable");
		public static final int a_sdk_down_arrow = ActivityAdapter.getResId("a_sdk_down_arrow", "drawable");
		public static final int a_sdk_down_up = ActivityAdapter.getResId("a_sdk_down_up", "drawable");
		public static final int a_sdk_fubiao = ActivityAdapter.getResId("a_sdk_fubiao", "drawable");
		public static final int a_sdk_fubiao_draw = ActivityAdapter.getResId("a_sdk_fubiao_draw", "drawable");
		public static final int a_sdk_gray_cha = ActivityAdapter.getResId("a_sdk_gray_cha", "drawable");
		public static final int a_sdk_icon_del = ActivityAdapter.getResId("a_sdk_icon_del", "drawable");
		public static final int a_sdk_left_back = ActivityAdapter.getResId("a_sdk_left_back", "drawable");
		public static final int a_sdk_left_black_back = ActivityAdapter.getResId("a_sdk_left_black_back", "drawable");
		public static final int a_sdk_left_close = ActivityAdapter.getResId("a_sdk_left_close", "drawable");
		public static final int a_sdk_lin_shape_red = ActivityAdapter.getResId("a_sdk_lin_shape_red", "drawable");
		public static final int a_sdk_lin_shape_tra = ActivityAdapter.getResId("a_sdk_lin_shape_tra", "drawable");
		public static final int a_sdk_lin_shape_whi = ActivityAdapter.getResId("a_sdk_lin_shape_whi", "drawable");
		public static final int a_sdk_lin_shape_yel = ActivityAdapter.getResId("a_sdk_lin_shape_yel", "drawable");
		public static final int a_sdk_loading = ActivityAdapter.getResId("a_sdk_loading", "drawable");
		public static final int a_sdk_login_logo = ActivityAdapter.getResId("a_sdk_login_logo", "drawable");
		public static final int a_sdk_login_succ = ActivityAdapter.getResId("a_sdk_login_succ", "drawable");
		public static final int a_sdk_normal_button = ActivityAdapter.getResId("a_sdk_normal_button", "drawable");
		public static final int a_sdk_page_bar_bg = ActivityAdapter.getResId("a_sdk_page_bar_bg", "drawable");
		public static final int a_sdk_phone_result_unbind = ActivityAdapter.getResId("a_sdk_phone_result_unbind", "drawable");
		public static final int a_sdk_progress_downing = ActivityAdapter.getResId("a_sdk_progress_downing", "drawable");
		public static final int a_sdk_right_back = ActivityAdapter.getResId("a_sdk_right_back", "drawable");
		public static final int a_sdk_right_more = ActivityAdapter.getResId("a_sdk_right_more", "drawable");
		public static final int a_sdk_round_anim_whi_yel = ActivityAdapter.getResId("a_sdk_round_anim_whi_yel", "drawable");
		public static final int a_sdk_round_red_whi = ActivityAdapter.getResId("a_sdk_round_red_whi", "drawable");
		public static final int a_sdk_round_whi_green = ActivityAdapter.getResId("a_sdk_round_whi_green", "drawable");
		public static final int a_sdk_round_whi_red = ActivityAdapter.getResId("a_sdk_round_whi_red", "drawable");
		public static final int a_sdk_small_placeholder = ActivityAdapter.getResId("a_sdk_small_placeholder", "drawable");
		public static final int a_sdk_spin_in_whi = ActivityAdapter.getResId("a_sdk_spin_in_whi", "drawable");
		public static final int a_sdk_strong_green = ActivityAdapter.getResId("a_sdk_strong_green", "drawable");
		public static final int a_sdk_strong_red = ActivityAdapter.getResId("a_sdk_strong_red", "drawable");
		public static final int a_sdk_strong_yellow = ActivityAdapter.getResId("a_sdk_strong_yellow", "drawable");
		public static final int a_sdk_sub_account_checkbox = ActivityAdapter.getResId("a_sdk_sub_account_checkbox", "drawable");
		public static final int a_sdk_sub_item_bg = ActivityAdapter.getResId("a_sdk_sub_item_bg", "drawable");
		public static final int a_sdk_tips_bg = ActivityAdapter.getResId("a_sdk_tips_bg", "drawable");
		public static final int a_sdk_tips_close = ActivityAdapter.getResId("a_sdk_tips_close", "drawable");
		public static final int a_sdk_tips_dots = ActivityAdapter.getResId("a_sdk_tips_dots", "drawable");
		public static final int a_sdk_tips_icon = ActivityAdapter.getResId("a_sdk_tips_icon", "drawable");
		public static final int a_sdk_tran_whi = ActivityAdapter.getResId("a_sdk_tran_whi", "drawable");
		public static final int a_sdk_user_icon = ActivityAdapter.getResId("a_sdk_user_icon", "drawable");
		public static final int a_sdk_voucher_right = ActivityAdapter.getResId("a_sdk_voucher_right", "drawable");
		public static final int a_sdk_wenhao = ActivityAdapter.getResId("a_sdk_wenhao", "drawable");
	}

	public static final class id {
		public static final int account = ActivityAdapter.getResId("account", "id");
		public static final int add = ActivityAdapter.getResId("add", "id");
		public static final int back = ActivityAdapter.getResId("back", "id");
		public static final int bar = ActivityAdapter.getResId("bar", "id");
		public static final int bt_forget = ActivityAdapter.getResId("bt_forget", "id");
		public static final int bt_vetify = ActivityAdapter.getResId("bt_vetify", "id");
		public static final int btn_cancel = ActivityAdapter.getResId("btn_cancel", "id");
		public static final int btn_login = ActivityAdapter.getResId("btn_login", "id");
		public static final int btn_no = ActivityAdapter.getResId("btn_no", "id");
		public static final int btn_yes = ActivityAdapter.getResId("btn_yes", "id");
		public static final int check_area = ActivityAdapter.getResId("check_area", "id");
		public static final int checkbox = ActivityAdapter.getResId("checkbox", "id");
		public static final int content = ActivityAdapter.getResId("content", "id");
		public static final int dots_one = ActivityAdapter.getResId("dots_one", "id");
		public static final int dots_two = ActivityAdapter.getResId("dots_two", "id");
		public static final int et_account = ActivityAdapter.getResId("et_account", "id");
		public static final int et_code = ActivityAdapter.getResId("et_code", "id");
		public static final int et_phone = ActivityAdapter.getResId("et_phone", "id");
		public static final int et_pwd = ActivityAdapter.getResId("et_pwd", "id");
		public static final int et_vetify = ActivityAdapter.getResId("et_vetify", "id");
		public static final int exit = ActivityAdapter.getResId("exit", "id");
		public static final int explain = ActivityAdapter.getResId("explain", "id");
		public static final int five = ActivityAdapter.getResId("five", "id");
		public static final int four = ActivityAdapter.getResId("four", "id");
		public static final int framework = ActivityAdapter.getResId("framework", "id");
		public static final int head = ActivityAdapter.getResId("head", "id");
		public static final int ib_delete = ActivityAdapter.getResId("ib_delete", "id");
		public static final int img = ActivityAdapter.getResId("img", "id");
		public static final int img_add = ActivityAdapter.getResId("img_add", "id");
		public static final int img_right = ActivityAdapter.getResId("img_right", "id");
		public static final int info = ActivityAdapter.getResId("info", "id");
		public static final int infor_count = ActivityAdapter.getResId("infor_count", "id");
		public static final int infor_ll = ActivityAdapter.getResId("infor_ll", "id");
		public static final int input_nick_name = ActivityAdapter.getResId("input_nick_name", "id");
		public static final int iv_code = ActivityAdapter.getResId("iv_code", "id");
		public static final int iv_del = ActivityAdapter.getResId("iv_del", "id");
		public static final int iv_float = ActivityAdapter.getResId("iv_float", "id");
		public static final int iv_img = ActivityAdapter.getResId("iv_img", "id");
		public static final int iv_pwd_email_unbind = ActivityAdapter.getResId("iv_pwd_email_unbind", "id");
		public static final int iv_userselect = ActivityAdapter.getResId("iv_userselect", "id");
		public static final int iv_wx = ActivityAdapter.getResId("iv_wx", "id");
		public static final int layout = ActivityAdapter.getResId("layout", "id");
		public static final int level = ActivityAdapter.getResId("level", "id");
		public static final int line = ActivityAdapter.getResId("line", "id");
		public static final int list = ActivityAdapter.getResId("list", "id");
		public static final int ll_cancel = ActivityAdapter.getResId("ll_cancel", "id");
		public static final int ll_code = ActivityAdapter.getResId("ll_code", "id");
		public static final int ll_float = ActivityAdapter.getResId("ll_float", "id");
		public static final int ll_fuck = ActivityAdapter.getResId("ll_fuck", "id");
		public static final int ll_login_anim1 = ActivityAdapter.getResId("ll_login_anim1", "id");
		public static final int ll_login_anim2 = ActivityAdapter.getResId("ll_login_anim2", "id");
		public static final int ll_login_frame = ActivityAdapter.getResId("ll_login_frame", "id");
		public static final int ll_login_layout = ActivityAdapter.getResId("ll_login_layout", "id");
		public static final int ll_protocol = ActivityAdapter.getResId("ll_protocol", "id");
		public static final int ll_pw = ActivityAdapter.getResId("ll_pw", "id");
		public static final int ll_scroll_content = ActivityAdapter.getResId("ll_scroll_content", "id");
		public static final int ll_title = ActivityAdapter.getResId("ll_title", "id");
		public static final int ll_top_title = ActivityAdapter.getResId("ll_top_title", "id");
		public static final int ll_wx = ActivityAdapter.getResId("ll_wx", "id");
		public static final int loading = ActivityAdapter.getResId("loading", "id");
		public static final int login = ActivityAdapter.getResId("login", "id");
		public static final int login_success = ActivityAdapter.getResId("login_success", "id");
		public static final int login_topbar_ll1 = ActivityAdapter.getResId("login_topbar_ll1", "id");
		public static final int login_topbar_ll2 = ActivityAdapter.getResId("login_topbar_ll2", "id");
		public static final int login_topbar_ll3 = ActivityAdapter.getResId("login_topbar_ll3", "id");
		public static final int login_topbar_right_tip = ActivityAdapter.getResId("login_topbar_right_tip", "id");
		public static final int login_topbar_tv1 = ActivityAdapter.getResId("login_topbar_tv1", "id");
		public static final int login_topbar_tv2 = ActivityAdapter.getResId("login_topbar_tv2", "id");
		public static final int login_topbar_tv3 = ActivityAdapter.getResId("login_topbar_tv3", "id");
		public static final int login_topbar_v1 = ActivityAdapter.getResId("login_topbar_v1", "id");
		public static final int login_topbar_v2 = ActivityAdapter.getResId("login_topbar_v2", "id");
		public static final int login_topbar_v3 = ActivityAdapter.getResId("login_topbar_v3", "id");
		public static final int logo = ActivityAdapter.getResId("logo", "id");
		public static final int lv_pw = ActivityAdapter.getResId("lv_pw", "id");
		public static final int more = ActivityAdapter.getResId("more", "id");
		public static final int no = ActivityAdapter.getResId("no", "id");
		public static final int one = ActivityAdapter.getResId("one", "id");
		public static final int other_login = ActivityAdapter.getResId("other_login", "id");
		public static final int popup_rl = ActivityAdapter.getResId("popup_rl", "id");
		public static final int progressBar = ActivityAdapter.getResId("progressBar", "id");
		public static final int quick = ActivityAdapter.getResId("quick", "id");
		public static final int rl_forget_acc = ActivityAdapter.getResId("rl_forget_acc", "id");
		public static final int rl_forget_pwd = ActivityAdapter.getResId("rl_forget_pwd", "id");
		public static final int rl_forget_pwd_acc = ActivityAdapter.getResId("rl_forget_pwd_acc", "id");
		public static final int rl_in_hide_tip = ActivityAdapter.getResId("rl_in_hide_tip", "id");
		public static final int rl_in_title = ActivityAdapter.getResId("rl_in_title", "id");
		public static final int rl_in_title_one = ActivityAdapter.getResId("rl_in_title_one", "id");
		public static final int rl_in_title_two = ActivityAdapter.getResId("rl_in_title_two", "id");
		public static final int rl_login_forget = ActivityAdapter.getResId("rl_login_forget", "id");
		public static final int rl_login_forget_in = ActivityAdapter.getResId("rl_login_forget_in", "id");
		public static final int rl_login_in = ActivityAdapter.getResId("rl_login_in", "id");
		public static final int rl_login_phone = ActivityAdapter.getResId("rl_login_phone", "id");
		public static final int rl_login_phone_in = ActivityAdapter.getResId("rl_login_phone_in", "id");
		public static final int rl_login_pwd = ActivityAdapter.getResId("rl_login_pwd", "id");
		public static final int rl_login_pwd_in = ActivityAdapter.getResId("rl_login_pwd_in", "id");
		public static final int rl_login_register = ActivityAdapter.getResId("rl_login_register", "id");
		public static final int rl_login_register_in = ActivityAdapter.getResId("rl_login_register_in", "id");
		public static final int rl_order_pop = ActivityAdapter.getResId("rl_order_pop", "id");
		public static final int rl_out_hide_tip = ActivityAdapter.getResId("rl_out_hide_tip", "id");
		public static final int rl_pwd = ActivityAdapter.getResId("rl_pwd", "id");
		public static final int rl_username = ActivityAdapter.getResId("rl_username", "id");
		public static final int rl_wx = ActivityAdapter.getResId("rl_wx", "id");
		public static final int role_name = ActivityAdapter.getResId("role_name", "id");
		public static final int roleid = ActivityAdapter.getResId("roleid", "id");
		public static final int service_id = ActivityAdapter.getResId("service_id", "id");
		public static final int service_name = ActivityAdapter.getResId("service_name", "id");
		public static final int submit = ActivityAdapter.getResId("submit", "id");
		public static final int success_account = ActivityAdapter.getResId("success_account", "id");
		public static final int text = ActivityAdapter.getResId("text", "id");
		public static final int three = ActivityAdapter.getResId("three", "id");
		public static final int tips = ActivityAdapter.getResId("tips", "id");
		public static final int tips_close = ActivityAdapter.getResId("tips_close", "id");
		public static final int tips_one = ActivityAdapter.getResId("tips_one", "id");
		public static final int title = ActivityAdapter.getResId("title", "id");
		public static final int top_bar = ActivityAdapter.getResId("top_bar", "id");
		public static final int tv_add = ActivityAdapter.getResId("tv_add", "id");
		public static final int tv_content = ActivityAdapter.getResId("tv_content", "id");
		public static final int tv_fresh = ActivityAdapter.getResId("tv_fresh", "id");
		public static final int tv_login_tiip = ActivityAdapter.getResId("tv_login_tiip", "id");
		public static final int tv_msg = ActivityAdapter.getResId("tv_msg", "id");
		public static final int tv_protocol = ActivityAdapter.getResId("tv_protocol", "id");
		public static final int tv_pwd_email_unbind = ActivityAdapter.getResId("tv_pwd_email_unbind", "id");
		public static final int tv_pwd_phone_title = ActivityAdapter.getResId("tv_pwd_phone_title", "id");
		public static final int tv_quick = ActivityAdapter.getResId("tv_quick", "id");
		public static final int tv_rule = ActivityAdapter.getResId("tv_rule", "id");
		public static final int tv_select_account = ActivityAdapter.getResId("tv_select_account", "id");
		public static final int tv_switch_account = ActivityAdapter.getResId("tv_switch_account", "id");
		public static final int tv_tip_content = ActivityAdapter.getResId("tv_tip_content", "id");
		public static final int tv_tip_none = ActivityAdapter.getResId("tv_tip_none", "id");
		public static final int tv_tip_title = ActivityAdapter.getResId("tv_tip_title", "id");
		public static final int tv_username = ActivityAdapter.getResId("tv_username", "id");
		public static final int tv_wx = ActivityAdapter.getResId("tv_wx", "id");
		public static final int two = ActivityAdapter.getResId("two", "id");
		public static final int username = ActivityAdapter.getResId("username", "id");
		public static final int vip = ActivityAdapter.getResId("vip", "id");
		public static final int wx = ActivityAdapter.getResId("wx", "id");
		public static final int yes = ActivityAdapter.getResId("yes", "id");
		public static final int yxf_safe_bt_big = ActivityAdapter.getResId("yxf_safe_bt_big", "id");
		public static final int yxf_safe_des = ActivityAdapter.getResId("yxf_safe_des", "id");
		public static final int yxf_safe_title = ActivityAdapter.getResId("yxf_safe_title", "id");
		public static final int yxf_safe_two = ActivityAdapter.getResId("yxf_safe_two", "id");
		public static final int yxf_show_ad = ActivityAdapter.getResId("yxf_show_ad", "id");
		public static final int yxf_show_txt = ActivityAdapter.getResId("yxf_show_txt", "id");
	}

	public static final class layout {
		public static final int a_sdk_act_login_top_bar = ActivityAdapter.getResId("a_sdk_act_login_top_bar", "layout");
		public static final int a_sdk_activity_add_sub_account = ActivityAdapter.getResId("a_sdk_activity_add_sub_account", "layout");
		public static final int a_sdk_activity_float_webview = ActivityAdapter.getResId("a_sdk_activity_float_webview", "layout");
		public static final int a_sdk_activity_forget_chose = ActivityAdapter.getResId("a_sdk_activity_forget_chose", "layout");
		public static final int a_sdk_activity_forget_chose_pwd = ActivityAdapter.getResId("a_sdk_activity_forget_chose_pwd", "layout");
		public static final int a_sdk_activity_forget_chose_pwd_phone = ActivityAdapter.getResId("a_sdk_activity_forget_chose_pwd_phone", "layout");
		public static final int a_sdk_activity_getinfo = ActivityAdapter.getResId("a_sdk_activity_getinfo", "layout");
		public static final int a_sdk_activity_login = ActivityAdapter.getResId("a_sdk_activity_login", "layout");
		public static final int a_sdk_activity_login_phone = ActivityAdapter.getResId("a_sdk_activity_login_phone", "layout");
		public static final int a_sdk_activity_login_pwd = ActivityAdapter.getResId("a_sdk_activity_login_pwd", "layout");
		public static final int a_sdk_activity_login_quick = ActivityAdapter.getResId("a_sdk_activity_login_quick", "layout");
		public static final int a_sdk_activity_login_register = ActivityAdapter.getResId("a_sdk_activity_login_register", "layout");
		public static final int a_sdk_activity_sub_account = ActivityAdapter.getResId("a_sdk_activity_sub_account", "layout");
		public static final int a_sdk_dialog_choose_exit = ActivityAdapter.getResId("a_sdk_dialog_choose_exit", "layout");
		public static final int a_sdk_dialog_downapk = ActivityAdapter.getResId("a_sdk_dialog_downapk", "layout");
		public static final int a_sdk_dialog_downing = ActivityAdapter.getResId("a_sdk_dialog_downing", "layout");
		public static final int a_sdk_dialog_loading = ActivityAdapter.getResId("a_sdk_dialog_loading", "layout");
		public static final int a_sdk_dialog_login_anim = ActivityAdapter.getResId("a_sdk_dialog_login_anim", "layout");
		public static final int a_sdk_dialog_message = ActivityAdapter.getResId("a_sdk_dialog_message", "layout");
		public static final int a_sdk_dialog_popup = ActivityAdapter.getResId("a_sdk_dialog_popup", "layout");
		public static final int a_sdk_dialog_popup_message = ActivityAdapter.getResId("a_sdk_dialog_popup_message", "layout");
		public static final int a_sdk_dialog_safe_exit = ActivityAdapter.getResId("a_sdk_dialog_safe_exit", "layout");
		public static final int a_sdk_dialog_vertify_voice = ActivityAdapter.getResId("a_sdk_dialog_vertify_voice", "layout");
		public static final int a_sdk_edit_list = ActivityAdapter.getResId("a_sdk_edit_list", "layout");
		public static final int a_sdk_edit_list_item = ActivityAdapter.getResId("a_sdk_edit_list_item", "layout");
		public static final int a_sdk_float_layout = ActivityAdapter.getResId("a_sdk_float_layout", "layout");
		public static final int a_sdk_float_tip_hide_dialog = ActivityAdapter.getResId("a_sdk_float_tip_hide_dialog", "layout");
		public static final int a_sdk_float_tip_hide_layout = ActivityAdapter.getResId("a_sdk_float_tip_hide_layout", "layout");
		public static final int a_sdk_float_tip_order = ActivityAdapter.getResId("a_sdk_float_tip_order", "layout");
		public static final int a_sdk_item_account_list = ActivityAdapter.getResId("a_sdk_item_account_list", "layout");
		public static final int a_sdk_page_bar = ActivityAdapter.getResId("a_sdk_page_bar", "layout");
		public static final int a_sdk_tips = ActivityAdapter.getResId("a_sdk_tips", "layout");
	}

	public static final class string {
		public static final int test_appkey = ActivityAdapter.getResId("test_appkey", "string");
		public static final int test_appname = ActivityAdapter.getResId("test_appname", "string");
		public static final int test_gameid = ActivityAdapter.getResId("test_gameid", "string");
	}

	public static final class style {
		public static final int SDKAnimation = ActivityAdapter.getResId("SDKAnimation", "style");
		public static final int Theme_SDKTransparent = ActivityAdapter.getResId("Theme_SDKTransparent", "style");
		public static final int YXFcustomDialog = ActivityAdapter.getResId("YXFcustomDialog", "style");
		public static final int popupWindowToTop = ActivityAdapter.getResId("popupWindowToTop", "style");
	}

	public static final class xml {
		public static final int a_sdk_file_paths = ActivityAdapter.getResId("a_sdk_file_paths", "xml");
	}
}
