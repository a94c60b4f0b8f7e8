package com.zenrevo.kbmobile;

public final class R {
    public static final class array {
        public static final int country_codes=0x7f080000;
    }
    public static final class attr {
        public static final int allowSingleTap=0x7f010005;
        public static final int animateOnClick=0x7f010006;
        public static final int bottomOffset=0x7f010003;
        public static final int content=0x7f010002;
        public static final int direction=0x7f010000;
        public static final int handle=0x7f010001;
        public static final int topOffset=0x7f010004;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int abb_blue_B=0x7f09001f;
        public static final int abb_blue_w=0x7f09001d;
        public static final int abb_light_blue_B=0x7f090020;
        public static final int abb_light_blue_w=0x7f09001e;
        public static final int button_bkg_black=0x7f090019;
        public static final int button_bkg_white=0x7f09001a;
        public static final int contents_text=0x7f090000;
        public static final int custom_background_color=0x7f090021;
        public static final int encode_view=0x7f090001;
        public static final int help_button_view=0x7f090002;
        public static final int help_view=0x7f090003;
        public static final int mbackground1=0x7f090016;
        public static final int mbackground2=0x7f090017;
        public static final int mytextcolor=0x7f090018;
        public static final int possible_result_points=0x7f090004;
        public static final int result_image_border=0x7f090005;
        public static final int result_minor_text=0x7f090006;
        public static final int result_points=0x7f090007;
        public static final int result_text=0x7f090008;
        public static final int result_view=0x7f090009;
        public static final int sbc_header_text=0x7f09000a;
        public static final int sbc_header_view=0x7f09000b;
        public static final int sbc_layout_view=0x7f09000d;
        public static final int sbc_list_item=0x7f09000c;
        public static final int sbc_page_number_text=0x7f09000e;
        public static final int sbc_snippet_text=0x7f09000f;
        public static final int share_text=0x7f090010;
        public static final int status_text=0x7f090011;
        public static final int titlebackgroundcolor=0x7f09001b;
        public static final int titletextcolor=0x7f09001c;
        public static final int transparent=0x7f090012;
        public static final int viewfinder_frame=0x7f090013;
        public static final int viewfinder_laser=0x7f090014;
        public static final int viewfinder_mask=0x7f090015;
    }
    public static final class drawable {
        public static final int abb_launcher=0x7f020000;
        public static final int abb_logo_transparent=0x7f020001;
        public static final int header_bg=0x7f020002;
        public static final int ic_action_search=0x7f020003;
        public static final int ic_back=0x7f020004;
        public static final int ic_forward=0x7f020005;
        public static final int ic_menu_favorites=0x7f020006;
        public static final int ic_menu_feedback=0x7f020007;
        public static final int ic_menu_home=0x7f020008;
        public static final int ic_menu_logout=0x7f020009;
        public static final int ic_menu_settings=0x7f02000a;
        public static final int splash_l=0x7f02000b;
        public static final int splash_p=0x7f02000c;
    }
    public static final class id {
        public static final int abb_logo=0x7f070017;
        public static final int body=0x7f070021;
        public static final int bottomToTop=0x7f070001;
        public static final int btn_about=0x7f07001e;
        public static final int btn_login=0x7f07001d;
        public static final int dialogButtonOK=0x7f070008;
        public static final int event_selection_header=0x7f070020;
        public static final int favorites=0x7f07000d;
        public static final int favorites_t=0x7f070013;
        public static final int feedback=0x7f07000e;
        public static final int feedback_t=0x7f070014;
        public static final int footer=0x7f070022;
        public static final int header=0x7f07001f;
        public static final int home=0x7f07000c;
        public static final int home_t=0x7f070012;
        public static final int id_abb_logo=0x7f070005;
        public static final int leftToRight=0x7f070002;
        public static final int linearLayout1=0x7f070009;
        public static final int login_title=0x7f070018;
        public static final int logout=0x7f070010;
        public static final int logout_t=0x7f070016;
        public static final int remember_me=0x7f07001c;
        public static final int rightToLeft=0x7f070000;
        public static final int scrollView1=0x7f070019;
        public static final int settings=0x7f07000f;
        public static final int settings_t=0x7f070015;
        public static final int tableRow1=0x7f07000b;
        public static final int tableRow2=0x7f070011;
        public static final int text=0x7f070007;
        public static final int title_about=0x7f070004;
        public static final int title_tc=0x7f070023;
        public static final int topToBottom=0x7f070003;
        public static final int user_email=0x7f07001a;
        public static final int user_password=0x7f07001b;
        public static final int webView_about=0x7f070006;
        public static final int webView_tc=0x7f070024;
        public static final int webview=0x7f07000a;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int errorbox=0x7f030001;
        public static final int favorites=0x7f030002;
        public static final int feedback=0x7f030003;
        public static final int home=0x7f030004;
        public static final int login=0x7f030005;
        public static final int settings=0x7f030006;
        public static final int splash_l=0x7f030007;
        public static final int splash_p=0x7f030008;
        public static final int terms_conditions=0x7f030009;
    }
    public static final class string {
        public static final int about_text=0x7f05003b;
        public static final int app_name=0x7f050001;
        public static final int button_about=0x7f05003a;
        public static final int button_login=0x7f05000e;
        public static final int button_ok=0x7f05000d;
        public static final int button_request_subscription=0x7f05000f;
        public static final int detail=0x7f050037;
        public static final int dialog_legal_notice=0x7f050034;
        public static final int email_address=0x7f050035;
        public static final int enter_change_email=0x7f050032;
        public static final int enter_change_password=0x7f050033;
        public static final int favorites=0x7f050009;
        public static final int feedback=0x7f05000a;
        public static final int ga_trackingId=0x7f050000;
        public static final int hint_user_email=0x7f050010;
        public static final int hint_user_password=0x7f050011;
        public static final int home=0x7f050008;
        public static final int logout=0x7f050043;
        public static final int menu_settings=0x7f050002;
        public static final int msg_intent_failed=0x7f050013;
        public static final int notice=0x7f050039;
        public static final int preferences_actions_title=0x7f050014;
        public static final int preferences_bulk_mode_summary=0x7f050015;
        public static final int preferences_bulk_mode_title=0x7f050016;
        public static final int preferences_copy_to_clipboard_title=0x7f050017;
        public static final int preferences_custom_product_search_summary=0x7f050018;
        public static final int preferences_custom_product_search_title=0x7f050019;
        public static final int preferences_decode_1D_title=0x7f05001a;
        public static final int preferences_decode_Data_Matrix_title=0x7f05001b;
        public static final int preferences_decode_QR_title=0x7f05001c;
        public static final int preferences_feedback=0x7f05002f;
        public static final int preferences_front_light_summary=0x7f05001d;
        public static final int preferences_front_light_title=0x7f05001e;
        public static final int preferences_general_title=0x7f05001f;
        public static final int preferences_name=0x7f050020;
        public static final int preferences_other_settings=0x7f05002e;
        public static final int preferences_play_beep_title=0x7f050021;
        public static final int preferences_remember_duplicates_summary=0x7f050022;
        public static final int preferences_remember_duplicates_title=0x7f050023;
        public static final int preferences_result_title=0x7f050026;
        public static final int preferences_reverse_image_summary=0x7f050024;
        public static final int preferences_reverse_image_title=0x7f050025;
        public static final int preferences_scan_settings=0x7f05002c;
        public static final int preferences_scanning_title=0x7f050027;
        public static final int preferences_search_country=0x7f050028;
        public static final int preferences_supplemental_summary=0x7f050029;
        public static final int preferences_supplemental_title=0x7f05002a;
        public static final int preferences_user_email=0x7f050030;
        public static final int preferences_user_password=0x7f050031;
        public static final int preferences_user_profile=0x7f05002d;
        public static final int preferences_vibrate_title=0x7f05002b;
        public static final int remember_me=0x7f050012;
        public static final int settings=0x7f05000b;
        public static final int subject=0x7f050036;
        public static final int terms_conditions=0x7f05000c;
        public static final int title_Settings=0x7f050006;
        public static final int title_about=0x7f05003c;
        public static final int title_activity_home=0x7f050003;
        public static final int title_login=0x7f050004;
        public static final int title_search=0x7f050005;
        public static final int title_terms_conditions=0x7f050007;
        public static final int url_about=0x7f050042;
        public static final int url_authentication=0x7f05003f;
        public static final int url_bookmark=0x7f050040;
        public static final int url_feedback=0x7f05003e;
        public static final int url_search=0x7f050041;
        public static final int url_tc=0x7f05003d;
        public static final int warning=0x7f050038;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
        public static final int CustomTheme=0x7f0a0003;
        public static final int ListSeparator=0x7f0a0002;
        public static final int Theme_Global=0x7f0a0004;
        public static final int Theme_Global_title=0x7f0a0005;
        public static final int WindowTitleBackground=0x7f0a0001;
        public static final int customTheme=0x7f0a0006;
    }
    public static final class styleable {
        public static final int[] MultiDirectionSlidingDrawer={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006};
        public static final int MultiDirectionSlidingDrawer_allowSingleTap=5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick=6;
        public static final int MultiDirectionSlidingDrawer_bottomOffset=3;
        public static final int MultiDirectionSlidingDrawer_content=2;
        public static final int MultiDirectionSlidingDrawer_direction=0;
        public static final int MultiDirectionSlidingDrawer_handle=1;
        public static final int MultiDirectionSlidingDrawer_topOffset=4;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
        public static final int preferences__=0x7f040001;
    }
}
