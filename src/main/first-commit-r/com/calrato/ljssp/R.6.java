package com.calrato.ljssp;

// Generated resource-identifier class; the nested string, style and styleable classes hold
// the resource ids for those kinds.
public final class R
{

	public static final class string
	{

		public static final int toast_txt64 = 2131231400;
		public static final int toast_txt7 = 2131231364;
		public static final int toast_txt8 = 2131231367;
		public static final int toast_txt9 = 2131231368;
		public static final int toast_username_not_standard = 2131231357;
		public static final int toast_verification_code_error = 2131231356;
		public static final int total_space = 2131230933;
		public static final int umeng_example_home_btn_plus = 2131231633;
		public static final int umeng_socialize_back = 2131231586;
		public static final int umeng_socialize_cancel_btn_str = 2131231636;
		public static final int umeng_socialize_comment = 2131231584;
		public static final int umeng_socialize_comment_detail = 2131231585;
		public static final int umeng_socialize_content_hint = 2131231635;
		public static final int umeng_socialize_friends = 2131231588;
		public static final int umeng_socialize_img_des = 2131231638;
		public static final int umeng_socialize_login = 2131231599;
		public static final int umeng_socialize_login_qq = 2131231598;
		public static final int umeng_socialize_mail = 2131231640;
		public static final int umeng_socialize_msg_hor = 2131231594;
		public static final int umeng_socialize_msg_min = 2131231593;
		public static final int umeng_socialize_msg_sec = 2131231592;
		public static final int umeng_socialize_near_At = 2131231587;
		public static final int umeng_socialize_network_break_alert = 2131231583;
		public static final int umeng_socialize_send = 2131231589;
		public static final int umeng_socialize_send_btn_str = 2131231637;
		public static final int umeng_socialize_share = 2131231639;
		public static final int umeng_socialize_share_content = 2131231597;
		public static final int umeng_socialize_sina = 2131231642;
		public static final int umeng_socialize_sms = 2131231641;
		public static final int umeng_socialize_text_add_custom_platform = 2131231632;
		public static final int umeng_socialize_text_alipay_key = 2131231659;
		public static final int umeng_socialize_text_authorize = 2131231601;
		public static final int umeng_socialize_text_choose_account = 2131231600;
		public static final int umeng_socialize_text_comment_hint = 2131231605;
		public static final int umeng_socialize_text_douban_key = 2131231628;
		public static final int umeng_socialize_text_evernote_key = 2131231646;
		public static final int umeng_socialize_text_facebook_key = 2131231648;
		public static final int umeng_socialize_text_flickr_key = 2131231657;
		public static final int umeng_socialize_text_foursquare_key = 2131231654;
		public static final int umeng_socialize_text_friend_list = 2131231606;
		public static final int umeng_socialize_text_googleplus_key = 2131231661;
		public static final int umeng_socialize_text_instagram_key = 2131231650;
		public static final int umeng_socialize_text_kakao_key = 2131231660;
		public static final int umeng_socialize_text_laiwangdynamic_key = 2131231645;
		public static final int umeng_socialize_text_line_key = 2131231656;
		public static final int umeng_socialize_text_linkedin_key = 2131231653;
		public static final int umeng_socialize_text_loading_message = 2131231621;
		public static final int umeng_socialize_text_login_fail = 2131231604;
		public static final int umeng_socialize_text_pinterest_key = 2131231651;
		public static final int umeng_socialize_text_pocket_key = 2131231652;
		public static final int umeng_socialize_text_qq_key = 2131231625;
		public static final int umeng_socialize_text_qq_zone_key = 2131231626;
		public static final int umeng_socialize_text_renren_key = 2131231627;
		public static final int umeng_socialize_text_sina_key = 2131231624;
		public static final int umeng_socialize_text_tencent_key = 2131231622;
		public static final int umeng_socialize_text_tencent_no_connection = 2131231608;
		public static final int umeng_socialize_text_tencent_no_install = 2131231611;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131231609;
		public static final int umeng_socialize_text_tencent_version_no_match = 2131231610;
		public static final int umeng_socialize_text_tumblr_key = 2131231658;
		public static final int umeng_socialize_text_twitter_key = 2131231649;
		public static final int umeng_socialize_text_ucenter = 2131231603;
		public static final int umeng_socialize_text_unauthorize = 2131231602;
		public static final int umeng_socialize_text_visitor = 2131231607;
		public static final int umeng_socialize_text_waitting = 2131231612;
		public static final int umeng_socialize_text_waitting_message = 2131231620;
		public static final int umeng_socialize_text_waitting_qq = 2131231617;
		public static final int umeng_socialize_text_waitting_qzone = 2131231618;
		public static final int umeng_socialize_text_waitting_redirect = 2131231619;
		public static final int umeng_socialize_text_waitting_share = 2131231634;
		public static final int umeng_socialize_text_waitting_weixin = 2131231613;
		public static final int umeng_socialize_text_waitting_weixin_circle = 2131231614;
		public static final int umeng_socialize_text_waitting_yixin = 2131231615;
		public static final int umeng_socialize_text_waitting_yixin_circle = 2131231616;
		public static final int umeng_socialize_text_weixin_circle_key = 2131231630;
		public static final int umeng_socialize_text_weixin_fav_key = 2131231631;
		public static final int umeng_socialize_text_weixin_key = 2131231629;
		public static final int umeng_socialize_text_wenxin_fav = 2131231623;
		public static final int umeng_socialize_text_whatsapp_key = 2131231655;
		public static final int umeng_socialize_text_ydnote_key = 2131231647;
		public static final int umeng_socialize_text_yixin_key = 2131231643;
		public static final int umeng_socialize_text_yixincircle_key = 2131231644;
		public static final int umeng_socialize_tip_blacklist = 2131231590;
		public static final int umeng_socialize_tip_loginfailed = 2131231591;
		public static final int umeng_socialize_ucenter_login_title_guide = 2131231595;
		public static final int umeng_socialize_ucenter_login_title_platform = 2131231596;
		public static final int update_data_txt = 2131231436;
		public static final int update_pwd_txt = 2131231282;
		public static final int uploadimg_activity = 2131231503;
		public static final int uploadimg_carmr = 2131231505;
		public static final int uploadimg_file = 2131231504;
		public static final int valuations_calculation = 2131231410;
		public static final int valuations_sell_replace = 2131231411;
		public static final int valuations_sold = 2131231406;
		public static final int valuations_sold_Price = 2131231412;
		public static final int valuations_sold_description = 2131231413;
		public static final int valuations_sold_txt = 2131231409;
		public static final int vin_verify_error = 2131231324;
		public static final int vin_verify_txt = 2131231323;
		public static final int violation_4s_shop_telephone = 2131231549;
		public static final int violation_address = 2131231544;
		public static final int violation_contribution_no = 2131231546;
		public static final int violation_fine = 2131231547;
		public static final int violation_fine_content = 2131231548;
		public static final int violation_project = 2131231545;
		public static final int violation_queries_linear_txt = 2131231422;
		public static final int violation_queries_title_txt = 2131231414;
		public static final int violation_query_results_txt = 2131231445;
		public static final int violation_records_txt = 2131231438;
		public static final int violation_time = 2131231543;
		public static final int wait = 2131231065;
		public static final int wisdom_bind_next_button_txt = 2131231477;
		public static final int wisdom_by_fault_code_detection_txt = 2131231471;
		public static final int wisdom_by_find_my_car_txt = 2131231472;
		public static final int wisdom_by_historical_track_txt = 2131231474;
		public static final int wisdom_by_transport_statistics_txt = 2131231473;
		public static final int wisdom_forget_gesture_code = 2131231515;
		public static final int wisdom_gesture_differ_text = 2131231511;
		public static final int wisdom_gesture_pattern = 2131231508;
		public static final int wisdom_gesture_pattern_again = 2131231516;
		public static final int wisdom_gesture_setsuccess_text = 2131231513;
		public static final int wisdom_gesture_soshort_text = 2131231512;
		public static final int wisdom_gesture_verify_pwd_error_text = 2131231514;
		public static final int wisdom_online_by_fault_not = 2131231481;
		public static final int wisdom_online_by_fault_ok = 2131231480;
		public static final int wisdom_online_not = 2131231479;
		public static final int wisdom_online_ok = 2131231478;
		public static final int wisdom_reset_gesture_code = 2131231509;
		public static final int wisdom_resetput_gesture_code_text = 2131231510;
		public static final int wisdom_start_bind_txt = 2131231476;
		public static final int working_time_stamp = 2131231211;
		public static final int wx_login_error = 2131231464;
		public static final int wx_login_succeed = 2131231462;
		public static final int wx_no_Installed = 2131231459;
		public static final int wx_share = 2131231458;
		public static final int wx_share_friend = 2131231460;
		public static final int wx_share_timeline = 2131231461;
		public static final int xlistview_footer_hint_normal = 2131231063;
		public static final int xlistview_footer_hint_ready = 2131231064;
		public static final int xlistview_header_hint_loading = 2131231061;
		public static final int xlistview_header_hint_normal = 2131231059;
		public static final int xlistview_header_hint_ready = 2131231060;
		public static final int xlistview_header_last_time = 2131231062;
		public static final int yesterday = 2131231072;
		public static final int zhengshu_number_txt = 2131231421;
	}

	public static final class style
	{

		public static final int ACPLDialog = 2131296290;
		public static final int AboutAppName = 2131296270;
		public static final int AnimBottom = 2131296275;
		public static final int AppBaseTheme = 2131296258;
		public static final int AppTheme = 2131296256;
		public static final int ButtonBar = 2131296272;
		public static final int ButtonBarButton = 2131296273;
		public static final int Crop = 2131296260;
		public static final int Crop_ActionButton = 2131296262;
		public static final int Crop_ActionButtonText = 2131296263;
		public static final int Crop_ActionButtonText_Cancel = 2131296265;
		public static final int Crop_ActionButtonText_Done = 2131296264;
		public static final int Crop_DoneCancelBar = 2131296261;
		public static final int FNDialog = 2131296257;
		public static final int FragmentValuationsSoldTs = 2131296278;
		public static final int FullscreenActionBarStyle = 2131296289;
		public static final int FullscreenTheme = 2131296271;
		public static final int GridPasswordView = 2131296283;
		public static final int GridPasswordView_Divider = 2131296286;
		public static final int GridPasswordView_EditText = 2131296285;
		public static final int GridPasswordView_TextView = 2131296284;
		public static final int InputTextView = 2131296282;
		public static final int MMListCatalog = 2131296280;
		public static final int MainMyTextStyle = 2131296269;
		public static final int MyDialogStyle = 2131296259;
		public static final int MyDialogStyleBottom = 2131296277;
		public static final int ProgressBar_Mini = 2131296281;
		public static final int Theme_UMDefault = 2131296300;
		public static final int Theme_UMDialog = 2131296299;
		public static final int Theme_dialogLayout = 2131296274;
		public static final int Transparent = 2131296279;
		public static final int dot_style = 2131296268;
		public static final int loading_small = 2131296267;
		public static final int myDialogTheme = 2131296276;
		public static final int mystyle = 2131296287;
		public static final int shareDialog_style = 2131296288;
		public static final int umeng_socialize_action_bar_item_im = 2131296292;
		public static final int umeng_socialize_action_bar_item_tv = 2131296293;
		public static final int umeng_socialize_action_bar_itemlayout = 2131296291;
		public static final int umeng_socialize_dialog_anim_fade = 2131296297;
		public static final int umeng_socialize_dialog_animations = 2131296296;
		public static final int umeng_socialize_divider = 2131296301;
		public static final int umeng_socialize_edit_padding = 2131296303;
		public static final int umeng_socialize_list_item = 2131296302;
		public static final int umeng_socialize_popup_dialog = 2131296295;
		public static final int umeng_socialize_popup_dialog_anim = 2131296294;
		public static final int umeng_socialize_shareboard_animation = 2131296298;
		public static final int viewpage_dot_style = 2131296266;
	}

	public static final class styleable
	{

		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
		public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
		public static final int CropImageView_highlightColor = 0;
		public static final int CropImageView_showHandles = 2;
		public static final int CropImageView_showThirds = 1;
		public static final int GridLinearLayout_columns = 3;
		public static final int GridLinearLayout_horizontalSpace = 1;
		public static final int GridLinearLayout_rows = 2;
		public static final int GridLinearLayout_verticalSpace = 0;
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
		public static final int SwipeLayout_drag_edge = 0;
		public static final int SwipeLayout_show_mode = 1;
		public static final int gridPasswordView_gridColor = 3;
		public static final int gridPasswordView_lineColor = 2;
		public static final int gridPasswordView_lineWidthGrid = 4;
		public static final int gridPasswordView_passwordLength = 5;
		public static final int gridPasswordView_passwordTransformation = 6;
		public static final int gridPasswordView_passwordType = 7;
		public static final int gridPasswordView_textColorGrid = 0;
		public static final int gridPasswordView_textSizeGrid = 1;
		public static final int ButtonBarContainerTheme[] = {
			2130771976, 2130771977
		};
		public static final int CropImageView[] = {
			2130771969, 2130771970, 2130771971
		};
		public static final int GridLinearLayout[] = {
			2130771972, 2130771973, 2130771974, 2130771975
		};
		public static final int RoundProgressBar[] = {
			2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985
		};
		public static final int SwipeLayout[] = {
			2130771986, 2130771987
		};
		public static final int gridPasswordView[] = {
			2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995
		};
	}
}
