package com.torberel.uc070;

public final class R {
    public static final class anim {
        public static final int menu_down=0x7f040000;
        public static final int menu_up=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int color_black=0x7f050001;
        public static final int color_blue=0x7f050005;
        public static final int color_gray=0x7f050003;
        public static final int color_red=0x7f050002;
        public static final int color_text=0x7f050004;
        public static final int color_txt_blue=0x7f050006;
        public static final int color_txt_bluesky=0x7f050007;
        public static final int color_txt_gray=0x7f050008;
        public static final int color_white=0x7f050000;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bg_intro=0x7f020001;
        public static final int bg_list_item_career=0x7f020002;
        public static final int bg_logo=0x7f020003;
        public static final int bg_toptitle=0x7f020004;
        public static final int btn_close_normal=0x7f020005;
        public static final int btn_close_pressed=0x7f020006;
        public static final int btn_complete_normal=0x7f020007;
        public static final int btn_complete_pressed=0x7f020008;
        public static final int btn_remove_normal=0x7f020009;
        public static final int btn_remove_pressed=0x7f02000a;
        public static final int btn_save_normal=0x7f02000b;
        public static final int btn_save_pressed=0x7f02000c;
        public static final int btn_select_normal=0x7f02000d;
        public static final int btn_select_pressed=0x7f02000e;
        public static final int bullet_phone=0x7f02000f;
        public static final int check_checked=0x7f020010;
        public static final int check_unchecked=0x7f020011;
        public static final int click_drawable_check=0x7f020012;
        public static final int click_drawable_done=0x7f020013;
        public static final int click_drawable_exit=0x7f020014;
        public static final int click_drawable_remove=0x7f020015;
        public static final int click_drawable_save=0x7f020016;
        public static final int click_drawable_select=0x7f020017;
        public static final int click_drawable_top_home=0x7f020018;
        public static final int click_drawable_top_plus=0x7f020019;
        public static final int click_drawable_top_setting=0x7f02001a;
        public static final int cust_none=0x7f02001b;
        public static final int divide_line=0x7f02001c;
        public static final int divide_line_01=0x7f02001d;
        public static final int group_box=0x7f02001e;
        public static final int group_box_bottom=0x7f02001f;
        public static final int group_box_divider=0x7f020020;
        public static final int group_box_middle=0x7f020021;
        public static final int group_box_middle_transparency=0x7f020022;
        public static final int group_box_title=0x7f020023;
        public static final int group_box_top=0x7f020024;
        public static final int img_logo=0x7f020025;
        public static final int intro_bg=0x7f020026;
        public static final int intro_image=0x7f020027;
        public static final int popup_bg=0x7f020028;
        public static final int popuptitle_bg=0x7f020029;
        public static final int shortcut=0x7f02002a;
        public static final int topbtn_home_normal=0x7f02002b;
        public static final int topbtn_home_pressed=0x7f02002c;
        public static final int topbtn_plus_normal=0x7f02002d;
        public static final int topbtn_plus_pressed=0x7f02002e;
        public static final int topbtn_setting_normal=0x7f02002f;
        public static final int topbtn_setting_pressed=0x7f020030;
    }
    public static final class id {
        public static final int btnAdd=0x7f08000e;
        public static final int btnDone=0x7f08001b;
        public static final int btnExit=0x7f080015;
        public static final int btnHome=0x7f080010;
        public static final int btnRemove=0x7f080016;
        public static final int btnSave=0x7f080014;
        public static final int btnSetting=0x7f080000;
        public static final int btnShowPopup=0x7f080002;
        public static final int btn_SMSMobile=0x7f08002a;
        public static final int btn_call=0x7f080029;
        public static final int btn_close=0x7f08002c;
        public static final int btn_delete=0x7f08002b;
        public static final int chkChecked=0x7f080038;
        public static final int chk_checked=0x7f080031;
        public static final int divideline=0x7f08000f;
        public static final int imgPhoto=0x7f08001f;
        public static final int lblAppVer=0x7f080005;
        public static final int lblCompanyName=0x7f080020;
        public static final int lblCustomerName=0x7f080021;
        public static final int lblIp=0x7f08001d;
        public static final int lblLineNo=0x7f08002d;
        public static final int lblName=0x7f080039;
        public static final int lblNo=0x7f08003a;
        public static final int lblScreenPopup=0x7f08000d;
        public static final int lblSipIp=0x7f080007;
        public static final int lblSipPort=0x7f080008;
        public static final int lblTitle=0x7f080012;
        public static final int lblUdpPort=0x7f08000a;
        public static final int layLoginInfo=0x7f08000b;
        public static final int layRow=0x7f080037;
        public static final int layScreenPopup=0x7f08000c;
        public static final int laySipInfo=0x7f080006;
        public static final int layUdpPort=0x7f080009;
        public static final int lay_checked=0x7f080030;
        public static final int lay_rowTitle=0x7f08002e;
        public static final int lbl_CallDate=0x7f080035;
        public static final int lbl_CallDate2=0x7f080036;
        public static final int lbl_CallNumber=0x7f080034;
        public static final int lbl_CustName=0x7f080033;
        public static final int lbl_info01=0x7f080022;
        public static final int lbl_info02=0x7f080023;
        public static final int lbl_info03=0x7f080024;
        public static final int lbl_info04=0x7f080025;
        public static final int lbl_info05=0x7f080026;
        public static final int lbl_info06=0x7f080027;
        public static final int lbl_info07=0x7f080028;
        public static final int lbl_sendFlag=0x7f080032;
        public static final int lbl_startDate=0x7f08002f;
        public static final int list=0x7f080004;
        public static final int rdoConnect=0x7f080019;
        public static final int rdoDisconnect=0x7f08001a;
        public static final int rdoRing=0x7f080018;
        public static final int rgScreenPopup=0x7f080017;
        public static final int rowLine=0x7f08003b;
        public static final int toptitle=0x7f080011;
        public static final int txtDate=0x7f080003;
        public static final int txtIp=0x7f08001c;
        public static final int txtLineNo=0x7f080013;
        public static final int txtPhoneNo=0x7f080001;
        public static final int txtPort=0x7f08001e;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_setting=0x7f030001;
        public static final int common_divide_line=0x7f030002;
        public static final int common_top=0x7f030003;
        public static final int common_toptitle=0x7f030004;
        public static final int dialog_add_line_no=0x7f030005;
        public static final int dialog_edit_radio=0x7f030006;
        public static final int dialog_edit_sip=0x7f030007;
        public static final int dialog_popup=0x7f030008;
        public static final int dialog_select_call=0x7f030009;
        public static final int list_item=0x7f03000a;
        public static final int list_item_call=0x7f03000b;
        public static final int list_item_contact=0x7f03000c;
        public static final int list_item_line_no=0x7f03000d;
        public static final int list_item_more=0x7f03000e;
        public static final int list_item_nothing=0x7f03000f;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int btn_title_contacts=0x7f06000d;
        public static final int btn_title_done=0x7f060010;
        public static final int btn_title_exit=0x7f06000f;
        public static final int btn_title_remove=0x7f06000e;
        public static final int btn_title_save=0x7f06000c;
        public static final int hint_message_phone=0x7f060001;
        public static final int hint_message_sip_ip=0x7f060004;
        public static final int hint_message_sip_port=0x7f060005;
        public static final int setting_line_no_title=0x7f06000b;
        public static final int setting_screen_popup_connect=0x7f060009;
        public static final int setting_screen_popup_disconnect=0x7f06000a;
        public static final int setting_screen_popup_ring=0x7f060008;
        public static final int setting_screen_popup_title=0x7f060007;
        public static final int setting_sip_title=0x7f060003;
        public static final int setting_udp_port_title=0x7f060006;
        public static final int setting_version=0x7f060002;
    }
    public static final class style {
        public static final int box_title=0x7f070000;
        public static final int lbl_content_sub=0x7f070002;
        public static final int lbl_item_blue=0x7f070003;
        public static final int lbl_title_setting=0x7f070001;
    }
}
