package com.example.unipay_sdk;

public final class R {

	/**
	 * 常量
	 * 
	 */
	public static final class string
	{
		public static final int app_name = 2131165185;
		public static final int upomp_lthj_version_hint = 2131165187;
		public static final int upomp_lthj_version = 2131165188;
		public static final int upomp_lthj_about_copyright = 2131165189;
		public static final int upomp_lthj_back = 2131165193;
		public static final int upomp_lthj_cancel = 2131165195;
		public static final int upomp_lthj_app_quitNotice_msg = 2131165284;
		public static final int upomp_lthj_merchant_data_empty_prompt = 2131165204;
		public static final int upomp_lthj_merchantId_Empty_prompt = 2131165205;
		public static final int upomp_lthj_merchantName_Empty_prompt = 2131165207;
		public static final int upomp_lthj_merchantOrderId_Empty_prompt = 2131165208;
		public static final int upomp_lthj_merchantOrderAmt_Empty_prompt = 2131165209;
		public static final int upomp_lthj_merchantOrderAmt_Digits_prompt = 2131165210;
		public static final int upomp_lthj_merchantOrderTime_Empty_prompt = 2131165211;
		public static final int upomp_lthj_merchantOrderTime_error_prompt = 2131165212;
		public static final int upomp_lthj_pin_hint = 2131165232;
		public static final int upomp_lthj_input_char_hint = 2131165231;
		public static final int upomp_lthj_password_hint = 2131165230;
		public static final int upomp_lthj_pay_fail = 2131165248;

		public static final int hello = 2131165184;
		public static final int hello_world = 2131165353;
		public static final int menu_settings = 2131165354;
		public static final int title_activity_main = 2131165355;
		public static final int upomp_lthj_account_manage = 2131165255;
		public static final int upomp_lthj_add_card = 2131165297;
		public static final int upomp_lthj_after_getmobilemacAgain = 2131165238;
		public static final int upomp_lthj_back_pay = 2131165275;
		public static final int upomp_lthj_backcard_manage = 2131165269;
		public static final int upomp_lthj_backpage = 2131165203;
		public static final int upomp_lthj_backtomerchant = 2131165242;
		public static final int upomp_lthj_bind_fail = 2131165305;
		public static final int upomp_lthj_bind_now = 2131165276;
		public static final int upomp_lthj_bind_num = 2131165267;
		public static final int upomp_lthj_bind_result_prompt = 2131165249;
		public static final int upomp_lthj_bind_success = 2131165304;
		public static final int upomp_lthj_card_info = 2131165259;
		public static final int upomp_lthj_card_mobile_num = 2131165228;
		public static final int upomp_lthj_change_mobile = 2131165273;
		public static final int upomp_lthj_change_mobile_success = 2131165274;
		public static final int upomp_lthj_change_pwd = 2131165270;
		public static final int upomp_lthj_change_pwd_success = 2131165271;
		public static final int upomp_lthj_check_support = 2131165293;
		public static final int upomp_lthj_choose_pay_card = 2131165286;
		public static final int upomp_lthj_choose_safeask = 2131165289;
		public static final int upomp_lthj_close = 2131165285;
		public static final int upomp_lthj_company = 2131165186;
		public static final int upomp_lthj_confirm_pay = 2131165233;
		public static final int upomp_lthj_confirm_pwd = 2131165266;
		public static final int upomp_lthj_creditcard = 2131165303;
		public static final int upomp_lthj_custom_safeask = 2131165290;
		public static final int upomp_lthj_cvn = 2131165219;
		public static final int upomp_lthj_cvn2_hint = 2131165239;
		public static final int upomp_lthj_date_hint = 2131165240;
		public static final int upomp_lthj_debitcard = 2131165302;
		public static final int upomp_lthj_done = 2131165251;
		public static final int upomp_lthj_emailError_Format_prompt = 2131165316;
		public static final int upomp_lthj_ente_answer = 2131165281;
		public static final int upomp_lthj_ente_cardmobile = 2131165279;
		public static final int upomp_lthj_ente_confirm_pwd = 2131165282;
		public static final int upomp_lthj_ente_new_mobile = 2131165288;
		public static final int upomp_lthj_ente_new_pwd = 2131165280;
		public static final int upomp_lthj_ente_username = 2131165278;
		public static final int upomp_lthj_exit_pay = 2131165190;
		public static final int upomp_lthj_forget_password = 2131165260;
		public static final int upomp_lthj_get_mac = 2131165235;
		public static final int upomp_lthj_getting_mac = 2131165237;
		public static final int upomp_lthj_have_no_initfile = 2131165217;
		public static final int upomp_lthj_home = 2131165191;
		public static final int upomp_lthj_keyboard_title = 2131165196;
		public static final int upomp_lthj_letter = 2131165197;
		public static final int upomp_lthj_login = 2131165194;
		public static final int upomp_lthj_loginpwd = 2131165254;
		public static final int upomp_lthj_logout_prompt = 2131165294;
		public static final int upomp_lthj_merchantId_Length_prompt = 2131165206;
		public static final int upomp_lthj_merchantXml_Format_prompt = 2131165213;
		public static final int upomp_lthj_merchantXml_HashFormat_prompt = 2131165215;
		public static final int upomp_lthj_merchantXml_MD5Error_prompt = 2131165216;
		public static final int upomp_lthj_merchantXml_ReadError_prompt = 2131165214;
		public static final int upomp_lthj_mobile = 2131165261;
		public static final int upomp_lthj_mobileMacError_Length_prompt = 2131165315;
		public static final int upomp_lthj_mobile_mac_hint = 2131165234;
		public static final int upomp_lthj_multiple_user_login_tip = 2131165291;
		public static final int upomp_lthj_myinfo = 2131165268;
		public static final int upomp_lthj_new_pwd = 2131165264;
		public static final int upomp_lthj_next = 2131165192;
		public static final int upomp_lthj_nextpage = 2131165202;
		public static final int upomp_lthj_no_bind = 2131165277;
		public static final int upomp_lthj_no_save = 2131165258;
		public static final int upomp_lthj_no_support_card = 2131165292;
		public static final int upomp_lthj_num = 2131165198;
		public static final int upomp_lthj_ok = 2131165283;
		public static final int upomp_lthj_old_mobile = 2131165287;
		public static final int upomp_lthj_old_pwd = 2131165265;
		public static final int upomp_lthj_password = 2131165220;
		public static final int upomp_lthj_pay_success = 2131165247;
		public static final int upomp_lthj_please_get_mac = 2131165236;
		public static final int upomp_lthj_quick_bind_prompt = 2131165246;
		public static final int upomp_lthj_quick_reg_fail_prompt = 2131165245;
		public static final int upomp_lthj_quick_reg_prompt = 2131165243;
		public static final int upomp_lthj_rebind = 2131165306;
		public static final int upomp_lthj_reg_now = 2131165250;
		public static final int upomp_lthj_reg_safe_prompt = 2131165244;
		public static final int upomp_lthj_repay = 2131165241;
		public static final int upomp_lthj_reset_pwd_success = 2131165272;
		public static final int upomp_lthj_safe_ask = 2131165262;
		public static final int upomp_lthj_safe_ask_default = 2131165252;
		public static final int upomp_lthj_safe_asw = 2131165263;
		public static final int upomp_lthj_safe_prompt = 2131165224;
		public static final int upomp_lthj_save_account = 2131165257;
		public static final int upomp_lthj_secureinfo = 2131165221;
		public static final int upomp_lthj_sendMessageLose = 2131165223;
		public static final int upomp_lthj_sendMessageSuccess = 2131165222;
		public static final int upomp_lthj_session_timeout_tip = 2131165307;
		public static final int upomp_lthj_set_default = 2131165300;
		public static final int upomp_lthj_set_default_prompt = 2131165296;
		public static final int upomp_lthj_sign = 2131165199;
		public static final int upomp_lthj_str_no = 2131165200;
		public static final int upomp_lthj_str_ok = 2131165201;
		public static final int upomp_lthj_three_cardtype = 2131165227;
		public static final int upomp_lthj_two_card_type = 2131165298;
		public static final int upomp_lthj_unbind = 2131165301;
		public static final int upomp_lthj_unbind_prompt = 2131165295;
		public static final int upomp_lthj_use_card = 2131165226;
		public static final int upomp_lthj_use_quick = 2131165225;
		public static final int upomp_lthj_use_thecard = 2131165299;
		public static final int upomp_lthj_username = 2131165253;
		public static final int upomp_lthj_username_hint = 2131165229;
		public static final int upomp_lthj_validateBankPassWord_Length_prompt = 2131165329;
		public static final int upomp_lthj_validateCVN2_Empty_prompt = 2131165345;
		public static final int upomp_lthj_validateCVN2_Format_prompt = 2131165346;
		public static final int upomp_lthj_validateCardPanPassword_Empty_prompt = 2131165352;
		public static final int upomp_lthj_validateCardPan_Empty_prompt = 2131165351;
		public static final int upomp_lthj_validateChars_Format_prompt = 2131165310;
		public static final int upomp_lthj_validateChars_Format_prompt2 = 2131165311;
		public static final int upomp_lthj_validateEmail_Empty_prompt = 2131165337;
		public static final int upomp_lthj_validateEmail_Format_prompt = 2131165338;
		public static final int upomp_lthj_validateExpiryMonth_Empty_prompt = 2131165343;
		public static final int upomp_lthj_validateExpiryYear_Empty_prompt = 2131165344;
		public static final int upomp_lthj_validateImageCode_Empty_prompt = 2131165335;
		public static final int upomp_lthj_validateImageCode_Error_prompt = 2131165336;
		public static final int upomp_lthj_validateMobileMac_Empty_prompt = 2131165319;
		public static final int upomp_lthj_validateMobileMac_Length_prompt = 2131165320;
		public static final int upomp_lthj_validateMobileMac_Same_prompt = 2131165321;
		public static final int upomp_lthj_validateMobileNum_FromatError_prompt = 2131165323;
		public static final int upomp_lthj_validateMobileNum_LengthEmpty_prompt = 2131165322;
		public static final int upomp_lthj_validateNewMobileNum_Empty_prompt = 2131165309;
		public static final int upomp_lthj_validateNewPassWord_Empty_prompt = 2131165332;
		public static final int upomp_lthj_validateNewPassWord_Length_prompt = 2131165333;
		public static final int upomp_lthj_validateNewPassword_Same_prompt = 2131165313;
		public static final int upomp_lthj_validateNum_Length_prompt = 2131165314;
		public static final int upomp_lthj_validateOldMobileNum_Empty_prompt = 2131165308;
		public static final int upomp_lthj_validateOldPassWord_Empty_prompt = 2131165330;
		public static final int upomp_lthj_validateOldPassWord_Length_prompt = 2131165331;
		public static final int upomp_lthj_validatePanPassword_Empty_prompt = 2131165349;
		public static final int upomp_lthj_validatePanPassword_Length_prompt = 2131165350;
		public static final int upomp_lthj_validatePan_Empty_prompt = 2131165347;
		public static final int upomp_lthj_validatePan_Format_prompt = 2131165348;
		public static final int upomp_lthj_validatePassWord_Empty_prompt = 2131165327;
		public static final int upomp_lthj_validatePassWord_Length_prompt = 2131165328;
		public static final int upomp_lthj_validatePassWord_Same_prompt = 2131165334;
		public static final int upomp_lthj_validatePassword_complex_prompt = 2131165312;
		public static final int upomp_lthj_validatePassword_complex_prompt_kind = 2131165318;
		public static final int upomp_lthj_validateSafeAnswer_Empty_prompt = 2131165341;
		public static final int upomp_lthj_validateSafeQuestion_Empty_prompt = 2131165340;
		public static final int upomp_lthj_validateUserConcert_Empty_prompt = 2131165342;
		public static final int upomp_lthj_validateUserName_Empty_prompt = 2131165324;
		public static final int upomp_lthj_validateUserName_Length_prompt = 2131165326;
		public static final int upomp_lthj_validateUser_Protocal_prompt = 2131165325;
		public static final int upomp_lthj_validateWelcomeWord_Empty_prompt = 2131165339;
		public static final int upomp_lthj_watting = 2131165218;
		public static final int upomp_lthj_welcome_word = 2131165256;
		public static final int upomp_lthj_welcome_wordError_Length_prompt = 2131165317;
	}
	
	/**
	 * 样式
	 *
	 */
	public static final	class style
	{
		public static final int AppTheme = 2131230754;
		
		/**
		 * 自定义样式
		 */
		public final static int upomp_lthj_button_big_single = 2131230735;
		public final static int upomp_lthj_comstominput = 2131230736;
		public final static int upomp_lthj_button_light_blue = 2131230745;
		public static final int upomp_lthj_checkbox = 2131230753;
		public static final int upomp_lthj_dialog = 2131230752;
		public static final int upomp_lthj_dialog_tv = 2131230751;

		public static final int upomp_lthj_about_item = 2131230730;
		public static final int upomp_lthj_about_textview = 2131230729;
		public static final int upomp_lthj_common_dialog = 2131230744;
		public static final int upomp_lthj_dialog_button = 2131230742;
		public static final int upomp_lthj_dialog_content = 2131230740;
		public static final int upomp_lthj_dialog_icon = 2131230741;
		public static final int upomp_lthj_drop_button = 2131230743;
		public static final int upomp_lthj_info_layout = 2131230727;
		public static final int upomp_lthj_info_textview = 2131230728;
		public static final int upomp_lthj_input_edittext = 2131230726;
		public static final int upomp_lthj_input_help_btn = 2131230733;
		public static final int upomp_lthj_input_layout = 2131230725;
		public static final int upomp_lthj_keyboard_dialog = 2131230750;
		public static final int upomp_lthj_keyboard_radio = 2131230749;
		public static final int upomp_lthj_layout_padding = 2131230724;
		public static final int upomp_lthj_layout_width_height_ff = 2131230720;
		public static final int upomp_lthj_layout_width_height_fw = 2131230721;
		public static final int upomp_lthj_layout_width_height_wf = 2131230723;
		public static final int upomp_lthj_layout_width_height_ww = 2131230722;
		public static final int upomp_lthj_light_blue_btn = 2131230738;
		public static final int upomp_lthj_lineframe_icon = 2131230747;
		public static final int upomp_lthj_right_arrows = 2131230746;
		public static final int upomp_lthj_rowline = 2131230737;
		public static final int upomp_lthj_scrollview_big = 2131230748;
		public static final int upomp_lthj_tablelayout = 2131230731;
		public static final int upomp_lthj_tablerow = 2131230732;
		public static final int upomp_lthj_verifycode_btn = 2131230734;
		public static final int upomp_lthj_watermark = 2131230739;
	}

	/**
     * 配置信息包配置文件
     */
    public static final class raw
    {
    	public static final int upomp_lthj_authsupport = 2130968576;
        public static final int upomp_lthj_config_formal = 2130968577;
        public static final int upomp_lthj_config_test = 2130968578;
        public static final int upomp_lthj_quicksupport = 2130968579;
    }

	public final static class id
	{
		public final static int upomp_lthj_keyboard_view = 2131099791;
		public final static int upomp_lthj_keyboard_editText = 2131099733;
		public final static int upomp_lthj_keyboardButtonNum = 2131099734;
		public final static int upomp_lthj_keyboard_buttonSign = 2131099736;
		public final static int upomp_lthj_keyboard_buttonLetter = 2131099735;
		public final static int upomp_lthj_keyboard_button0 = 2131099730;
		public final static int upomp_lthj_keyboard_button5 = 2131099725;
		public final static int upomp_lthj_keyboard_button_q = 2131099753;
		public final static int upomp_lthj_keyboard_button2 = 2131099722;
		public final static int upomp_lthj_keyboard_button_u = 2131099757;
		public final static int upomp_lthj_keyboard_button_shift = 2131099763;
		public final static int upomp_lthj_keyboard_button_sign1 = 2131099764;
		public final static int upomp_lthj_keyboard_button_sign5 = 2131099768;
		public final static int upomp_lthj_keyboard_button_sign10 = 2131099773;
		public final static int upomp_lthj_keyboard_button_sign15 = 2131099778;
		public final static int upomp_lthj_keyboard_button_sign20 = 2131099783;
		public final static int upomp_lthj_keyboard_button_signnext = 2131099789;
		public final static int upomp_lthj_custominput_tv = 2131099658;
		public final static int upomp_lthj_custominput_et = 2131099659;
		
		public static final int unipayHf = 2131099827;
		
		public static final int unipay30 = 2131099828;
		public static final int unipay40 = 2131099829;
		public static final int unipay50 = 2131099830;
		public static final int unipay60 = 2131099831;
		public static final int unipay70 = 2131099832;
		public static final int unipay80 = 2131099833;
		public static final int unipay90 = 2131099834;
		public static final int unipay100 = 2131099835;
		public static final int unipay110 = 2131099836;
		public static final int unipay120 = 2131099837;
		public static final int unipay130 = 2131099838;
		public static final int unipay140 = 2131099839;
		/**
		 * 退出按钮
		 */
		public static final int unipay_exit = 2131099840;
		
		public static final int unipay_selectsrv = 2131099841;

		public static final int unipay = 2131099826;
		public static final int upomp_lthj_about_btn = 2131099817;
		public static final int upomp_lthj_account_mange_btn = 2131099694;
		public static final int upomp_lthj_add_bankcard_btn = 2131099719;
		public static final int upomp_lthj_auto_welcome_btn = 2131099822;
		public static final int upomp_lthj_bankcard_info_view = 2131099679;
		public static final int upomp_lthj_bankcard_listview = 2131099704;
		public static final int upomp_lthj_bankcard_listview_childicon = 2131099810;
		public static final int upomp_lthj_bankcard_listview_childtv = 2131099809;
		public static final int upomp_lthj_bind_number_view = 2131099695;
		public static final int upomp_lthj_bottom_line = 2131099650;
		public static final int upomp_lthj_build_no = 2131099818;
		public static final int upomp_lthj_button_bankcard_manage = 2131099698;
		public static final int upomp_lthj_button_cancel = 2131099675;
		public static final int upomp_lthj_button_change_mobile = 2131099697;
		public static final int upomp_lthj_button_change_pwd = 2131099696;
		public static final int upomp_lthj_button_ok = 2131099674;
		public static final int upomp_lthj_card_menu_drop = 2131099813;
		public static final int upomp_lthj_card_num_edit = 2131099670;
		public static final int upomp_lthj_confirm_pwd_input = 2131099699;
		public static final int upomp_lthj_container = 2131099649;
		public static final int upomp_lthj_cupsqid_tv = 2131099797;
		public static final int upomp_lthj_cvn2_edit = 2131099671;
		public static final int upomp_lthj_cvn2_help = 2131099815;
		public static final int upomp_lthj_cvn2_layout = 2131099684;
		public static final int upomp_lthj_date_edit = 2131099673;
		public static final int upomp_lthj_date_help = 2131099816;
		public static final int upomp_lthj_date_layout = 2131099683;
		public static final int upomp_lthj_default_card = 2131099703;
		public static final int upomp_lthj_default_checkbox = 2131099808;
		public static final int upomp_lthj_desc_line = 2131099795;
		public static final int upomp_lthj_dialog_message = 2131099678;
		public static final int upomp_lthj_dialog_progress = 2131099677;
		public static final int upomp_lthj_error_desc = 2131099800;
		public static final int upomp_lthj_forget_pwd = 2131099689;
		public static final int upomp_lthj_get_imgcode = 2131099824;
		public static final int upomp_lthj_get_mac_btn = 2131099685;
		public static final int upomp_lthj_help_btn = 2131099712;
		public static final int upomp_lthj_homebackbutton = 2131099652;
		public static final int upomp_lthj_imgview_checkword = 2131099792;
		public static final int upomp_lthj_keyboard_button1 = 2131099721;
		public static final int upomp_lthj_keyboard_button3 = 2131099723;
		public static final int upomp_lthj_keyboard_button4 = 2131099724;
		public static final int upomp_lthj_keyboard_button6 = 2131099726;
		public static final int upomp_lthj_keyboard_button7 = 2131099727;
		public static final int upomp_lthj_keyboard_button8 = 2131099728;
		public static final int upomp_lthj_keyboard_button9 = 2131099729;
		public static final int upomp_lthj_keyboard_buttonC = 2131099731;
		public static final int upomp_lthj_keyboard_buttonOK = 2131099732;
		public static final int upomp_lthj_keyboard_button_a = 2131099737;
		public static final int upomp_lthj_keyboard_button_b = 2131099738;
		public static final int upomp_lthj_keyboard_button_c = 2131099739;
		public static final int upomp_lthj_keyboard_button_d = 2131099740;
		public static final int upomp_lthj_keyboard_button_e = 2131099741;
		public static final int upomp_lthj_keyboard_button_f = 2131099742;
		public static final int upomp_lthj_keyboard_button_g = 2131099743;
		public static final int upomp_lthj_keyboard_button_h = 2131099744;
		public static final int upomp_lthj_keyboard_button_i = 2131099745;
		public static final int upomp_lthj_keyboard_button_j = 2131099746;
		public static final int upomp_lthj_keyboard_button_k = 2131099747;
		public static final int upomp_lthj_keyboard_button_l = 2131099748;
		public static final int upomp_lthj_keyboard_button_m = 2131099749;
		public static final int upomp_lthj_keyboard_button_n = 2131099750;
		public static final int upomp_lthj_keyboard_button_o = 2131099751;
		public static final int upomp_lthj_keyboard_button_p = 2131099752;
		public static final int upomp_lthj_keyboard_button_r = 2131099754;
		public static final int upomp_lthj_keyboard_button_s = 2131099755;
		public static final int upomp_lthj_keyboard_button_sign2 = 2131099765;
		public static final int upomp_lthj_keyboard_button_sign3 = 2131099766;
		public static final int upomp_lthj_keyboard_button_sign4 = 2131099767;
		public static final int upomp_lthj_keyboard_button_sign6 = 2131099769;
		public static final int upomp_lthj_keyboard_button_sign7 = 2131099770;
		public static final int upomp_lthj_keyboard_button_sign8 = 2131099771;
		public static final int upomp_lthj_keyboard_button_sign9 = 2131099772;
		public static final int upomp_lthj_keyboard_button_sign11 = 2131099774;
		public static final int upomp_lthj_keyboard_button_sign12 = 2131099775;
		public static final int upomp_lthj_keyboard_button_sign13 = 2131099776;
		public static final int upomp_lthj_keyboard_button_sign14 = 2131099777;
		public static final int upomp_lthj_keyboard_button_sign16 = 2131099779;
		public static final int upomp_lthj_keyboard_button_sign17 = 2131099780;
		public static final int upomp_lthj_keyboard_button_sign18 = 2131099781;
		public static final int upomp_lthj_keyboard_button_sign19 = 2131099782;
		public static final int upomp_lthj_keyboard_button_sign21 = 2131099784;
		public static final int upomp_lthj_keyboard_button_sign22 = 2131099785;
		public static final int upomp_lthj_keyboard_button_sign23 = 2131099786;
		public static final int upomp_lthj_keyboard_button_sign24 = 2131099787;
		public static final int upomp_lthj_keyboard_button_sign25 = 2131099788;
		public static final int upomp_lthj_keyboard_button_t = 2131099756;
		public static final int upomp_lthj_keyboard_button_v = 2131099758;
		public static final int upomp_lthj_keyboard_button_w = 2131099759;
		public static final int upomp_lthj_keyboard_button_x = 2131099760;
		public static final int upomp_lthj_keyboard_button_y = 2131099761;
		public static final int upomp_lthj_keyboard_button_z = 2131099762;
		public static final int upomp_lthj_keyboard_layoutRight = 2131099720;
		public static final int upomp_lthj_keyboard_title = 2131099790;
		public static final int upomp_lthj_lineframe_image = 2131099653;
		public static final int upomp_lthj_lineframe_title = 2131099654;
		public static final int upomp_lthj_lineframe_tv = 2131099655;
		public static final int upomp_lthj_list_openview = 2131099706;
		public static final int upomp_lthj_macprompt = 2131099686;
		public static final int upomp_lthj_merchant_tv = 2131099660;
		public static final int upomp_lthj_mobile_num_edit = 2131099669;
		public static final int upomp_lthj_mobile_number_view = 2131099680;
		public static final int upomp_lthj_mobilemac_edit = 2131099676;
		public static final int upomp_lthj_myinfo_view = 2131099819;
		public static final int upomp_lthj_new_mobilenum_edit = 2131099702;
		public static final int upomp_lthj_new_pwd_input = 2131099700;
		public static final int upomp_lthj_next_btn = 2131099657;
		public static final int upomp_lthj_no_card_layout = 2131099811;
		public static final int upomp_lthj_old_pwd_input = 2131099701;
		public static final int upomp_lthj_orderamt_tv = 2131099661;
		public static final int upomp_lthj_orderno_row = 2131099668;
		public static final int upomp_lthj_orderno_tv = 2131099662;
		public static final int upomp_lthj_ordertime_tv = 2131099663;
		public static final int upomp_lthj_password_edit = 2131099691;
		public static final int upomp_lthj_pay_desc = 2131099796;
		public static final int upomp_lthj_pay_state = 2131099794;
		public static final int upomp_lthj_pin_edit = 2131099672;
		public static final int upomp_lthj_pin_layout = 2131099682;
		public static final int upomp_lthj_progress = 2131099793;
		public static final int upomp_lthj_quickpaycard_layout = 2131099812;
		public static final int upomp_lthj_refrush_btn = 2131099807;
		public static final int upomp_lthj_reg_pro_btn = 2131099820;
		public static final int upomp_lthj_reg_prompt = 2131099801;
		public static final int upomp_lthj_rel_above_bottom = 2131099823;
		public static final int upomp_lthj_relative_arrows = 2131099705;
		public static final int upomp_lthj_relative_toleft = 2131099825;
		public static final int upomp_lthj_safe_ask_drop = 2131099814;
		public static final int upomp_lthj_safe_ask_view = 2131099798;
		public static final int upomp_lthj_safe_asw_view = 2131099799;
		public static final int upomp_lthj_safe_prompt_view = 2131099681;
		public static final int upomp_lthj_savecard_listview = 2131099711;
		public static final int upomp_lthj_splash_seekbar = 2131099665;
		public static final int upomp_lthj_state_view = 2131099802;
		public static final int upomp_lthj_sup_bank_item = 2131099715;
		public static final int upomp_lthj_sup_credit_item = 2131099714;
		public static final int upomp_lthj_sup_debit_item = 2131099713;
		public static final int upomp_lthj_support_card_title1 = 2131099709;
		public static final int upomp_lthj_support_card_title2 = 2131099710;
		public static final int upomp_lthj_support_creditcard_tv = 2131099708;
		public static final int upomp_lthj_support_debitcard_tv = 2131099707;
		public static final int upomp_lthj_tableLayout = 2131099656;
		public static final int upomp_lthj_textview_time = 2131099664;
		public static final int upomp_lthj_tradeinfolayout = 2131099651;
		public static final int upomp_lthj_trantime_row = 2131099667;
		public static final int upomp_lthj_unfold_btn = 2131099666;
		public static final int upomp_lthj_use_card_pay = 2131099688;
		public static final int upomp_lthj_use_quick_pay = 2131099687;
		public static final int upomp_lthj_user_pro_box = 2131099821;
		public static final int upomp_lthj_username_edit = 2131099690;
		public static final int upomp_lthj_username_view = 2131099692;
		public static final int upomp_lthj_userprotocol_content = 2131099717;
		public static final int upomp_lthj_userprotocol_listview = 2131099718;
		public static final int upomp_lthj_userprotocol_title = 2131099716;
		public static final int upomp_lthj_validatecode_edit = 2131099804;
		public static final int upomp_lthj_validatecode_img = 2131099805;
		public static final int upomp_lthj_validatecode_layout = 2131099803;
		public static final int upomp_lthj_validatecode_progress = 2131099806;
		public static final int upomp_lthj_version = 2131099648;
		public static final int upomp_lthj_welcome_view = 2131099693;

	}
	
	public static final class drawable
	{
		public static final int ic_action_search = 2130837504;
		public static final int ic_launcher = 2130837505;
		public static final int upomp_lthj_about_text_color = 2130837584;
		public static final int upomp_lthj_background = 2130837576;
		public static final int upomp_lthj_bottom_line = 2130837506;
		public static final int upomp_lthj_button_blue = 2130837507;
		public static final int upomp_lthj_button_blue_noselect = 2130837508;
		public static final int upomp_lthj_button_blue_select = 2130837509;
		public static final int upomp_lthj_button_drop = 2130837510;
		public static final int upomp_lthj_button_gray = 2130837511;
		public static final int upomp_lthj_button_gray_noselect = 2130837512;
		public static final int upomp_lthj_button_gray_select = 2130837513;
		public static final int upomp_lthj_button_green = 2130837514;
		public static final int upomp_lthj_button_green_noselect = 2130837515;
		public static final int upomp_lthj_button_green_select = 2130837516;
		public static final int upomp_lthj_button_lightblue = 2130837517;
		public static final int upomp_lthj_button_lightblue_noselect = 2130837518;
		public static final int upomp_lthj_button_lightblue_select = 2130837519;
		public static final int upomp_lthj_button_select = 2130837520;
		public static final int upomp_lthj_button_select_color = 2130837582;
		public static final int upomp_lthj_button_verifycode = 2130837521;
		public static final int upomp_lthj_button_verifycode_noselect = 2130837522;
		public static final int upomp_lthj_button_verifycode_select = 2130837523;
		public static final int upomp_lthj_card_icon = 2130837524;
		public static final int upomp_lthj_card_img = 2130837525;
		public static final int upomp_lthj_checkbox = 2130837526;
		public static final int upomp_lthj_checkbox_select = 2130837527;
		public static final int upomp_lthj_checkbox_unselect = 2130837528;
		public static final int upomp_lthj_common_drop = 2130837529;
		public static final int upomp_lthj_default_drop = 2130837530;
		public static final int upomp_lthj_default_icon = 2130837531;
		public static final int upomp_lthj_desc_icon = 2130837532;
		public static final int upomp_lthj_dialog_no_color = 2130837581;
		public static final int upomp_lthj_dialog_ok_color = 2130837580;
		public static final int upomp_lthj_fail_icon = 2130837533;
		public static final int upomp_lthj_faildialog_icon = 2130837534;
		public static final int upomp_lthj_filled_box = 2130837535;
		public static final int upomp_lthj_gray = 2130837573;
		public static final int upomp_lthj_gray_line = 2130837536;
		public static final int upomp_lthj_green = 2130837578;
		public static final int upomp_lthj_icon = 2130837537;
		public static final int upomp_lthj_info_down_btn = 2130837538;
		public static final int upomp_lthj_info_frame = 2130837539;
		public static final int upomp_lthj_info_up_btn = 2130837540;
		public static final int upomp_lthj_input_bg = 2130837541;
		public static final int upomp_lthj_input_help_btn = 2130837542;
		public static final int upomp_lthj_keyboard = 2130837543;
		public static final int upomp_lthj_keybtn = 2130837544;
		public static final int upomp_lthj_keybtn1 = 2130837545;
		public static final int upomp_lthj_keybtn_enlarge = 2130837546;
		public static final int upomp_lthj_keybtn_enlarge_1 = 2130837547;
		public static final int upomp_lthj_keypad_back = 2130837579;
		public static final int upomp_lthj_line_color = 2130837583;
		public static final int upomp_lthj_logo = 2130837548;
		public static final int upomp_lthj_logobar = 2130837549;
		public static final int upomp_lthj_mobile_icon = 2130837550;
		public static final int upomp_lthj_okdialog_icon = 2130837551;
		public static final int upomp_lthj_order_icon = 2130837552;
		public static final int upomp_lthj_pay_icon = 2130837553;
		public static final int upomp_lthj_progressbar = 2130837554;
		public static final int upomp_lthj_prompt_icon = 2130837555;
		public static final int upomp_lthj_red = 2130837577;
		public static final int upomp_lthj_refresh_icon = 2130837556;
		public static final int upomp_lthj_rightarrow_icon = 2130837557;
		public static final int upomp_lthj_row_line = 2130837558;
		public static final int upomp_lthj_set_default_icon = 2130837559;
		public static final int upomp_lthj_shield_icon = 2130837560;
		public static final int upomp_lthj_smalllogo = 2130837561;
		public static final int upomp_lthj_splash_logo = 2130837562;
		public static final int upomp_lthj_splash_progress = 2130837563;
		public static final int upomp_lthj_splash_thumb = 2130837564;
		public static final int upomp_lthj_success_icon = 2130837565;
		public static final int upomp_lthj_supportcard_title = 2130837566;
		public static final int upomp_lthj_text_black = 2130837574;
		public static final int upomp_lthj_text_blue = 2130837575;
		public static final int upomp_lthj_unbind_icon = 2130837567;
		public static final int upomp_lthj_user_icon = 2130837568;
		public static final int upomp_lthj_vertical_line = 2130837569;
		public static final int upomp_lthj_watermark = 2130837570;
		public static final int upomp_lthj_white = 2130837572;
		public static final int wostore_logo = 2130837571;

	}
	/**
	 * 布局值
	 * 
	 *
	 */
	public static final class layout
	{
		public static final int activity_main = 0x7f030000;
		public static final int upomp_lthj_about = 2130903041;
		public static final int upomp_lthj_bankcard_item = 2130903042;
		public static final int upomp_lthj_bankcard_itemexpad = 2130903043;
		public static final int upomp_lthj_bankcard_list = 2130903044;
		public static final int upomp_lthj_bindcard_home = 2130903045;
		public static final int upomp_lthj_bindcard_next = 2130903046;
		public static final int upomp_lthj_cardinfo_tip = 2130903047;
		public static final int upomp_lthj_changemobile = 2130903048;
		public static final int upomp_lthj_changepassword = 2130903049;
		
		public static final int upomp_lthj_commonpay = 2130903050;
		public static final int upomp_lthj_custominput = 2130903051;
		public static final int upomp_lthj_findpwd_home = 2130903052;
		public static final int upomp_lthj_findpwd_next = 2130903053;
		public static final int upomp_lthj_homeaccount = 2130903054;
		public static final int upomp_lthj_homecardpay = 2130903055;
		public static final int upomp_lthj_hometradeinfo = 2130903056;
		public static final int upomp_lthj_index = 2130903057;
		
		/**
		 * 键盘布局
		 */
		public static final int upomp_lthj_keyboard = 2130903058;
		
		/**
		 * 键盘 数字
		 */
		public static final int upomp_lthj_keyboard_num = 2130903060;
		/**
		 * 键盘 字母
		 */
		public static final int upomp_lthj_keyboard_letter = 2130903059;
		/**
		 * 键盘 字符
		 */
		public static final int upomp_lthj_keyboard_sign = 2130903061;
				
		public static final int upomp_lthj_lineframe = 2130903062;
		public static final int upomp_lthj_myinfo = 2130903063;
		public static final int upomp_lthj_onebtn_progress = 2130903064;
		public static final int upomp_lthj_quick_bind_result = 2130903065;
		public static final int upomp_lthj_quick_bindcard = 2130903066;
		public static final int upomp_lthj_quick_reg_confirm = 2130903067;
		public static final int upomp_lthj_quick_reg_result = 2130903068;
		public static final int upomp_lthj_quick_register = 2130903069;
		public static final int upomp_lthj_quickpay_hascard = 2130903070;
		public static final int upomp_lthj_quickpay_nocard = 2130903071;
		public static final int upomp_lthj_quickpay_userinfo = 2130903072;
		public static final int upomp_lthj_savecardpay = 2130903073;
		public static final int upomp_lthj_splash = 2130903074;
		public static final int upomp_lthj_supportcard = 2130903075;
		public static final int upomp_lthj_supportcard_bankitem = 2130903076;
		public static final int upomp_lthj_traderesult = 2130903077;
		public static final int upomp_lthj_twobtn_progress = 2130903078;
		public static final int upomp_lthj_user_protocol = 2130903079;
		public static final int upomp_lthj_userprotocal_item = 2130903080;
		public static final int upomp_lthj_validatcodeview = 2130903081;
	}
	
	/**
	 * 尺寸
	 * 
	 *
	 */
	public static final class dimen
	{
		public static final int upomp_lthj_big_button_textsize = 2131034118;
		public static final int upomp_lthj_small_button_textsize = 2131034119;//small字体大小
		public static final int upomp_lthj_imgViewCheck_width = 2131034136;
		public static final int upomp_lthj_imgViewCheck_height = 2131034137;

		public static final int padding_large = 2131034142;
		public static final int padding_medium = 2131034141;
		public static final int padding_small = 2131034140;
		public static final int upomp_lthj_infobutton_h = 2131034129;
		public static final int upomp_lthj_infobutton_margin = 2131034130;
		public static final int upomp_lthj_infobutton_w = 2131034128;
		public static final int upomp_lthj_input_h = 2131034116;
		public static final int upomp_lthj_key_letter_btn_width = 2131034134;
		public static final int upomp_lthj_keyboard_fontsize = 2131034132;
		public static final int upomp_lthj_keyboard_padding = 2131034135;
		public static final int upomp_lthj_lineframe_h = 2131034112;
		public static final int upomp_lthj_lineframe_image_pad = 2131034114;
		public static final int upomp_lthj_lineframe_image_w = 2131034113;
		public static final int upomp_lthj_lineframe_text_pad = 2131034115;
		public static final int upomp_lthj_lineframe_textsize = 2131034120;
		public static final int upomp_lthj_listview_item_h = 2131034131;
		public static final int upomp_lthj_logo_w = 2131034117;
		public static final int upomp_lthj_margin_bottom = 2131034127;
		public static final int upomp_lthj_margin_left = 2131034125;
		public static final int upomp_lthj_margin_right = 2131034126;
		public static final int upomp_lthj_margin_top = 2131034124;
		public static final int upomp_lthj_num_sign_keyboard_padding = 2131034133;
		public static final int upomp_lthj_pad_left = 2131034121;
		public static final int upomp_lthj_pad_right = 2131034122;
		public static final int upomp_lthj_pad_top = 2131034123;
		public static final int upomp_lthj_progressBar_size = 2131034138;
		public static final int upomp_lthj_supportcard_padding = 2131034139;
	}

	/**
	 * 属性
	 * 
	 *
	 */
	public static final class attr
	{
	}
}
