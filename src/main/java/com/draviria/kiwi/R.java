package com.draviria.kiwi;

public final class R {
  public static final class anim {
    public static final int rotate_360=0x7f040000;
    public static final int umeng_socialize_fade_in=0x7f040001;
    public static final int umeng_socialize_fade_out=0x7f040002;
    public static final int umeng_socialize_shareboard_animation_in=0x7f040003;
    public static final int umeng_socialize_shareboard_animation_out=0x7f040004;
    public static final int umeng_socialize_slide_in_from_bottom=0x7f040005;
    public static final int umeng_socialize_slide_out_from_bottom=0x7f040006;
    public static final int zoom_in=0x7f040007;
    public static final int zoom_out=0x7f040008;
  }
  public static final class attr {
    public static final int actionSheetBackground=0x7f010001;
    public static final int actionSheetPadding=0x7f010009;
    public static final int actionSheetStyle=0x7f01000d;
    public static final int actionSheetTextSize=0x7f01000c;
    public static final int actualImageScaleType=0x7f010024;
    public static final int angleOffset=0x7f010011;
    public static final int angleRange=0x7f010012;
    public static final int backgroundImage=0x7f010025;
    public static final int cancelButtonBackground=0x7f010002;
    public static final int cancelButtonMarginTop=0x7f01000b;
    public static final int cancelButtonTextColor=0x7f010007;
    public static final int cropImageStyle=0x7f010000;
    public static final int dividerWidth=0x7f010014;
    public static final int fadeDuration=0x7f010019;
    public static final int failureImage=0x7f01001f;
    public static final int failureImageScaleType=0x7f010020;
    public static final int highlightColor=0x7f010015;
    public static final int innerCircle=0x7f010010;
    public static final int innerRadius=0x7f01000e;
    public static final int layoutMode=0x7f010013;
    public static final int matProg_barColor=0x7f010038;
    public static final int matProg_barSpinCycleTime=0x7f01003c;
    public static final int matProg_barWidth=0x7f01003f;
    public static final int matProg_circleRadius=0x7f01003d;
    public static final int matProg_fillRadius=0x7f01003e;
    public static final int matProg_linearProgress=0x7f010040;
    public static final int matProg_progressIndeterminate=0x7f010037;
    public static final int matProg_rimColor=0x7f010039;
    public static final int matProg_rimWidth=0x7f01003a;
    public static final int matProg_spinSpeed=0x7f01003b;
    public static final int mm_color=0x7f010031;
    public static final int mm_pressedDuration=0x7f010034;
    public static final int mm_rtlEnabled=0x7f010036;
    public static final int mm_scale=0x7f010032;
    public static final int mm_strokeWidth=0x7f010035;
    public static final int mm_transformDuration=0x7f010033;
    public static final int otherButtonBottomBackground=0x7f010005;
    public static final int otherButtonMiddleBackground=0x7f010004;
    public static final int otherButtonSingleBackground=0x7f010006;
    public static final int otherButtonSpacing=0x7f01000a;
    public static final int otherButtonTextColor=0x7f010008;
    public static final int otherButtonTopBackground=0x7f010003;
    public static final int overlayImage=0x7f010026;
    public static final int placeholderImage=0x7f01001b;
    public static final int placeholderImageScaleType=0x7f01001c;
    public static final int pressedStateOverlayImage=0x7f010027;
    public static final int progressBarAutoRotateInterval=0x7f010023;
    public static final int progressBarImage=0x7f010021;
    public static final int progressBarImageScaleType=0x7f010022;
    public static final int retryImage=0x7f01001d;
    public static final int retryImageScaleType=0x7f01001e;
    public static final int roundAsCircle=0x7f010028;
    public static final int roundBottomLeft=0x7f01002d;
    public static final int roundBottomRight=0x7f01002c;
    public static final int roundTopLeft=0x7f01002a;
    public static final int roundTopRight=0x7f01002b;
    public static final int roundWithOverlayColor=0x7f01002e;
    public static final int roundedCornerRadius=0x7f010029;
    public static final int roundingBorderColor=0x7f010030;
    public static final int roundingBorderWidth=0x7f01002f;
    public static final int showCircle=0x7f010017;
    public static final int showHandles=0x7f010018;
    public static final int showThirds=0x7f010016;
    public static final int sliceDivider=0x7f01000f;
    public static final int type=0x7f010041;
    public static final int viewAspectRatio=0x7f01001a;
  }
  public static final class color {
    public static final int crop__button_bar=0x7f050000;
    public static final int crop__button_text=0x7f050001;
    public static final int crop__selector_focused=0x7f050002;
    public static final int crop__selector_pressed=0x7f050003;
    public static final int default_menu_back=0x7f050004;
    public static final int default_menu_press_back=0x7f050005;
    public static final int default_menu_text=0x7f050006;
    public static final int divider=0x7f050007;
    public static final int friend_head_default_color=0x7f050008;
    public static final int task_btn_delete_color=0x7f050009;
    public static final int task_btn_join_color=0x7f05000a;
    public static final int task_top_image_default_color=0x7f05000b;
    public static final int tb_munion_item_force=0x7f05000c;
    public static final int umeng_socialize_color_group=0x7f05000d;
    public static final int umeng_socialize_comments_bg=0x7f05000e;
    public static final int umeng_socialize_divider=0x7f05000f;
    public static final int umeng_socialize_edit_bg=0x7f050010;
    public static final int umeng_socialize_grid_divider_line=0x7f050011;
    public static final int umeng_socialize_list_item_bgcolor=0x7f050012;
    public static final int umeng_socialize_list_item_textcolor=0x7f050013;
    public static final int umeng_socialize_text_friends_list=0x7f050014;
    public static final int umeng_socialize_text_share_content=0x7f050015;
    public static final int umeng_socialize_text_time=0x7f050016;
    public static final int umeng_socialize_text_title=0x7f050017;
    public static final int umeng_socialize_text_ucenter=0x7f050018;
    public static final int umeng_socialize_ucenter_bg=0x7f050019;
    public static final int white=0x7f05001a;
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f060000;
    public static final int activity_vertical_margin=0x7f060001;
    public static final int alphabet_size=0x7f060002;
    public static final int crop__bar_height=0x7f060003;
    public static final int mm_up_arrow_margin=0x7f060004;
    public static final int umeng_socialize_pad_window_height=0x7f060005;
    public static final int umeng_socialize_pad_window_width=0x7f060006;
  }
  public static final class drawable {
    public static final int a1=0x7f020000;
    public static final int a10=0x7f020001;
    public static final int a11=0x7f020002;
    public static final int a12=0x7f020003;
    public static final int a2=0x7f020004;
    public static final int a3=0x7f020005;
    public static final int a4=0x7f020006;
    public static final int a5=0x7f020007;
    public static final int a6=0x7f020008;
    public static final int a7=0x7f020009;
    public static final int a8=0x7f02000a;
    public static final int a9=0x7f02000b;
    public static final int actionsheet_bottom_normal=0x7f02000c;
    public static final int actionsheet_bottom_pressed=0x7f02000d;
    public static final int actionsheet_middle_normal=0x7f02000e;
    public static final int actionsheet_middle_pressed=0x7f02000f;
    public static final int actionsheet_single_normal=0x7f020010;
    public static final int actionsheet_single_pressed=0x7f020011;
    public static final int actionsheet_top_normal=0x7f020012;
    public static final int actionsheet_top_pressed=0x7f020013;
    public static final int activity_ic_default=0x7f020014;
    public static final int admin_ic_default_head=0x7f020015;
    public static final int arrow_down=0x7f020016;
    public static final int arrow_up=0x7f020017;
    public static final int as_bg_ios6=0x7f020018;
    public static final int as_cancel_bt_bg=0x7f020019;
    public static final int as_other_bt_bg=0x7f02001a;
    public static final int buildings=0x7f02001b;
    public static final int clear=0x7f02001c;
    public static final int crop__divider=0x7f02001d;
    public static final int crop__ic_cancel=0x7f02001e;
    public static final int crop__ic_done=0x7f02001f;
    public static final int crop__selectable_background=0x7f020020;
    public static final int crop__texture=0x7f020021;
    public static final int crop__tile=0x7f020022;
    public static final int et_border=0x7f020023;
    public static final int filter_ic_done=0x7f020024;
    public static final int friend_btn_have_invite_bg=0x7f020025;
    public static final int friend_btn_invite_bg=0x7f020026;
    public static final int friend_ic_add=0x7f020027;
    public static final int friend_ic_call=0x7f020028;
    public static final int friend_ic_call_normal=0x7f020029;
    public static final int friend_ic_call_selected=0x7f02002a;
    public static final int friend_ic_delete=0x7f02002b;
    public static final int friend_ic_send_msg=0x7f02002c;
    public static final int ic_dot_default=0x7f02002d;
    public static final int ic_dot_selected=0x7f02002e;
    public static final int ic_launcher=0x7f02002f;
    public static final int ico_make=0x7f020030;
    public static final int launch_bg=0x7f020031;
    public static final int loading_360=0x7f020032;
    public static final int loading_progressbar=0x7f020033;
    public static final int login_bg=0x7f020034;
    public static final int login_btn_border=0x7f020035;
    public static final int login_btn_show_pwd=0x7f020036;
    public static final int login_et_bg=0x7f020037;
    public static final int login_ic_show_pwd_normal=0x7f020038;
    public static final int login_ic_show_pwd_selected=0x7f020039;
    public static final int login_or_register_bg=0x7f02003a;
    public static final int login_or_register_btn=0x7f02003b;
    public static final int login_or_register_btn_color=0x7f02003c;
    public static final int main_bg_tabs=0x7f02003d;
    public static final int main_bg_turntable=0x7f02003e;
    public static final int main_bg_vague=0x7f02003f;
    public static final int main_btn_activity=0x7f020040;
    public static final int main_btn_color=0x7f020041;
    public static final int main_btn_map=0x7f020042;
    public static final int main_btn_mine=0x7f020043;
    public static final int main_btn_mine_has_msg=0x7f020044;
    public static final int main_btn_task=0x7f020045;
    public static final int main_circle_filter_bg=0x7f020046;
    public static final int main_circle_filter_bg_red=0x7f020047;
    public static final int main_filter_btn_color=0x7f020048;
    public static final int main_filter_publisher_btn_bg=0x7f020049;
    public static final int main_filter_publisher_btn_color=0x7f02004a;
    public static final int main_filter_publisher_btn_normal=0x7f02004b;
    public static final int main_filter_publisher_btn_press=0x7f02004c;
    public static final int main_ic_activity_normal=0x7f02004d;
    public static final int main_ic_activity_selected=0x7f02004e;
    public static final int main_ic_map_normal=0x7f02004f;
    public static final int main_ic_map_selected=0x7f020050;
    public static final int main_ic_mine_has_msg_normal=0x7f020051;
    public static final int main_ic_mine_has_msg_selected=0x7f020052;
    public static final int main_ic_mine_normal=0x7f020053;
    public static final int main_ic_mine_selected=0x7f020054;
    public static final int main_ic_search=0x7f020055;
    public static final int main_ic_task_normal=0x7f020056;
    public static final int main_ic_task_selected=0x7f020057;
    public static final int main_ic_turntable_point=0x7f020058;
    public static final int map_admin_ic_marker=0x7f020059;
    public static final int map_ic_back_my_location=0x7f02005a;
    public static final int map_ic_default_marker=0x7f02005b;
    public static final int map_ic_location=0x7f02005c;
    public static final int map_ic_marker_activity=0x7f02005d;
    public static final int map_ic_marker_task=0x7f02005e;
    public static final int map_ic_my_location_female=0x7f02005f;
    public static final int map_ic_my_location_male=0x7f020060;
    public static final int map_ic_navigation=0x7f020061;
    public static final int map_ic_pin=0x7f020062;
    public static final int map_ic_pin_kiwi=0x7f020063;
    public static final int map_ic_pin_loading=0x7f020064;
    public static final int map_marker_infowindow_bg=0x7f020065;
    public static final int mine_bg_top=0x7f020066;
    public static final int mine_btn_color=0x7f020067;
    public static final int mine_btn_logout=0x7f020068;
    public static final int mine_btn_my_favorite=0x7f020069;
    public static final int mine_btn_my_join=0x7f02006a;
    public static final int mine_btn_my_publish=0x7f02006b;
    public static final int mine_ic_auth=0x7f02006c;
    public static final int mine_ic_data_null=0x7f02006d;
    public static final int mine_ic_logout=0x7f02006e;
    public static final int mine_ic_my_favorite_normal=0x7f02006f;
    public static final int mine_ic_my_favorite_selected=0x7f020070;
    public static final int mine_ic_my_join_normal=0x7f020071;
    public static final int mine_ic_my_join_selected=0x7f020072;
    public static final int mine_ic_my_publish_normal=0x7f020073;
    public static final int mine_ic_my_publish_selected=0x7f020074;
    public static final int mine_ic_right_arrow=0x7f020075;
    public static final int mine_ic_unauth=0x7f020076;
    public static final int mine_message_tv_left_bg=0x7f020077;
    public static final int mine_message_tv_right_bg=0x7f020078;
    public static final int mine_my_auth_idcard=0x7f020079;
    public static final int mine_my_auth_idcard_sample=0x7f02007a;
    public static final int mine_my_task_btn_color=0x7f02007b;
    public static final int mute=0x7f02007c;
    public static final int rotate_loading_360=0x7f02007d;
    public static final int round_corner_white=0x7f02007e;
    public static final int sky=0x7f02007f;
    public static final int slt_as_ios7_cancel_bt=0x7f020080;
    public static final int slt_as_ios7_other_bt_bottom=0x7f020081;
    public static final int slt_as_ios7_other_bt_middle=0x7f020082;
    public static final int slt_as_ios7_other_bt_single=0x7f020083;
    public static final int slt_as_ios7_other_bt_top=0x7f020084;
    public static final int splash_1=0x7f020085;
    public static final int splash_2=0x7f020086;
    public static final int splash_3=0x7f020087;
    public static final int splash_4=0x7f020088;
    public static final int splash_bg_enter=0x7f020089;
    public static final int sun=0x7f02008a;
    public static final int tag_bg=0x7f02008b;
    public static final int tag_selected_bg=0x7f02008c;
    public static final int task_btn_comment=0x7f02008d;
    public static final int task_btn_favorite=0x7f02008e;
    public static final int task_btn_share=0x7f02008f;
    public static final int task_cover_default_loading=0x7f020090;
    public static final int task_default_image=0x7f020091;
    public static final int task_filter_btn=0x7f020092;
    public static final int task_filter_btn_normal=0x7f020093;
    public static final int task_filter_btn_selected=0x7f020094;
    public static final int task_ic_choose_location=0x7f020095;
    public static final int task_ic_favorite_selected=0x7f020096;
    public static final int task_ic_location=0x7f020097;
    public static final int task_icon_choose_photo=0x7f020098;
    public static final int task_icon_comment_normal=0x7f020099;
    public static final int task_icon_comment_selected=0x7f02009a;
    public static final int task_icon_favorite_normal=0x7f02009b;
    public static final int task_icon_favorite_selected=0x7f02009c;
    public static final int task_icon_share_normal=0x7f02009d;
    public static final int task_icon_share_selected=0x7f02009e;
    public static final int task_join_btn_color=0x7f02009f;
    public static final int task_publish_btn=0x7f0200a0;
    public static final int task_publish_btn_normal=0x7f0200a1;
    public static final int task_publish_btn_selected=0x7f0200a2;
    public static final int task_publish_item_bg=0x7f0200a3;
    public static final int task_round_bg=0x7f0200a4;
    public static final int task_top_bg=0x7f0200a5;
    public static final int tb_munion_icon=0x7f0200a6;
    public static final int tb_munion_item_selector=0x7f0200a7;
    public static final int umeng_common_gradient_green=0x7f0200a8;
    public static final int umeng_common_gradient_orange=0x7f0200a9;
    public static final int umeng_common_gradient_red=0x7f0200aa;
    public static final int umeng_socialize_action_back=0x7f0200ab;
    public static final int umeng_socialize_action_back_normal=0x7f0200ac;
    public static final int umeng_socialize_action_back_selected=0x7f0200ad;
    public static final int umeng_socialize_at_button=0x7f0200ae;
    public static final int umeng_socialize_at_normal=0x7f0200af;
    public static final int umeng_socialize_at_selected=0x7f0200b0;
    public static final int umeng_socialize_bind_bg=0x7f0200b1;
    public static final int umeng_socialize_button_blue=0x7f0200b2;
    public static final int umeng_socialize_button_grey=0x7f0200b3;
    public static final int umeng_socialize_button_grey_blue=0x7f0200b4;
    public static final int umeng_socialize_button_login=0x7f0200b5;
    public static final int umeng_socialize_button_login_normal=0x7f0200b6;
    public static final int umeng_socialize_button_login_pressed=0x7f0200b7;
    public static final int umeng_socialize_button_red=0x7f0200b8;
    public static final int umeng_socialize_button_red_blue=0x7f0200b9;
    public static final int umeng_socialize_button_white=0x7f0200ba;
    public static final int umeng_socialize_button_white_blue=0x7f0200bb;
    public static final int umeng_socialize_default_avatar=0x7f0200bc;
    public static final int umeng_socialize_douban_off=0x7f0200bd;
    public static final int umeng_socialize_douban_on=0x7f0200be;
    public static final int umeng_socialize_facebook=0x7f0200bf;
    public static final int umeng_socialize_fetch_image=0x7f0200c0;
    public static final int umeng_socialize_follow_check=0x7f0200c1;
    public static final int umeng_socialize_follow_off=0x7f0200c2;
    public static final int umeng_socialize_follow_on=0x7f0200c3;
    public static final int umeng_socialize_google=0x7f0200c4;
    public static final int umeng_socialize_light_bar_bg=0x7f0200c5;
    public static final int umeng_socialize_light_bar_bg_pad=0x7f0200c6;
    public static final int umeng_socialize_location_ic=0x7f0200c7;
    public static final int umeng_socialize_location_off=0x7f0200c8;
    public static final int umeng_socialize_location_on=0x7f0200c9;
    public static final int umeng_socialize_nav_bar_bg=0x7f0200ca;
    public static final int umeng_socialize_nav_bar_bg_pad=0x7f0200cb;
    public static final int umeng_socialize_oauth_check=0x7f0200cc;
    public static final int umeng_socialize_oauth_check_off=0x7f0200cd;
    public static final int umeng_socialize_oauth_check_on=0x7f0200ce;
    public static final int umeng_socialize_qq_off=0x7f0200cf;
    public static final int umeng_socialize_qq_on=0x7f0200d0;
    public static final int umeng_socialize_qzone_off=0x7f0200d1;
    public static final int umeng_socialize_qzone_on=0x7f0200d2;
    public static final int umeng_socialize_refersh=0x7f0200d3;
    public static final int umeng_socialize_renren_off=0x7f0200d4;
    public static final int umeng_socialize_renren_on=0x7f0200d5;
    public static final int umeng_socialize_search_icon=0x7f0200d6;
    public static final int umeng_socialize_shape_solid_black=0x7f0200d7;
    public static final int umeng_socialize_shape_solid_grey=0x7f0200d8;
    public static final int umeng_socialize_share_music=0x7f0200d9;
    public static final int umeng_socialize_share_pic=0x7f0200da;
    public static final int umeng_socialize_share_to_button=0x7f0200db;
    public static final int umeng_socialize_share_transparent_corner=0x7f0200dc;
    public static final int umeng_socialize_share_video=0x7f0200dd;
    public static final int umeng_socialize_shareboard_item_background=0x7f0200de;
    public static final int umeng_socialize_sidebar_normal=0x7f0200df;
    public static final int umeng_socialize_sidebar_selected=0x7f0200e0;
    public static final int umeng_socialize_sidebar_selector=0x7f0200e1;
    public static final int umeng_socialize_sina_off=0x7f0200e2;
    public static final int umeng_socialize_sina_on=0x7f0200e3;
    public static final int umeng_socialize_title_back_bt=0x7f0200e4;
    public static final int umeng_socialize_title_back_bt_normal=0x7f0200e5;
    public static final int umeng_socialize_title_back_bt_selected=0x7f0200e6;
    public static final int umeng_socialize_title_right_bt=0x7f0200e7;
    public static final int umeng_socialize_title_right_bt_normal=0x7f0200e8;
    public static final int umeng_socialize_title_right_bt_selected=0x7f0200e9;
    public static final int umeng_socialize_title_tab_button_left=0x7f0200ea;
    public static final int umeng_socialize_title_tab_button_right=0x7f0200eb;
    public static final int umeng_socialize_title_tab_left_normal=0x7f0200ec;
    public static final int umeng_socialize_title_tab_left_pressed=0x7f0200ed;
    public static final int umeng_socialize_title_tab_right_normal=0x7f0200ee;
    public static final int umeng_socialize_title_tab_right_pressed=0x7f0200ef;
    public static final int umeng_socialize_twitter=0x7f0200f0;
    public static final int umeng_socialize_tx_off=0x7f0200f1;
    public static final int umeng_socialize_tx_on=0x7f0200f2;
    public static final int umeng_socialize_wechat=0x7f0200f3;
    public static final int umeng_socialize_wechat_gray=0x7f0200f4;
    public static final int umeng_socialize_window_shadow_pad=0x7f0200f5;
    public static final int umeng_socialize_wxcircle=0x7f0200f6;
    public static final int umeng_socialize_wxcircle_gray=0x7f0200f7;
    public static final int umeng_socialize_x_button=0x7f0200f8;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200f9;
    public static final int umeng_update_btn_check_off_holo_light=0x7f0200fa;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200fb;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200fc;
    public static final int umeng_update_btn_check_on_holo_light=0x7f0200fd;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200fe;
    public static final int umeng_update_button_cancel_bg_focused=0x7f0200ff;
    public static final int umeng_update_button_cancel_bg_normal=0x7f020100;
    public static final int umeng_update_button_cancel_bg_selector=0x7f020101;
    public static final int umeng_update_button_cancel_bg_tap=0x7f020102;
    public static final int umeng_update_button_check_selector=0x7f020103;
    public static final int umeng_update_button_close_bg_selector=0x7f020104;
    public static final int umeng_update_button_ok_bg_focused=0x7f020105;
    public static final int umeng_update_button_ok_bg_normal=0x7f020106;
    public static final int umeng_update_button_ok_bg_selector=0x7f020107;
    public static final int umeng_update_button_ok_bg_tap=0x7f020108;
    public static final int umeng_update_close_bg_normal=0x7f020109;
    public static final int umeng_update_close_bg_tap=0x7f02010a;
    public static final int umeng_update_dialog_bg=0x7f02010b;
    public static final int umeng_update_title_bg=0x7f02010c;
    public static final int umeng_update_wifi_disable=0x7f02010d;
    public static final int user_ic_default=0x7f02010e;
  }
  public static final class id {
    public static final int ad_image=0x7f0700d9;
    public static final int always=0x7f070003;
    public static final int background=0x7f070097;
    public static final int bmapView=0x7f070009;
    public static final int btnActivity=0x7f070040;
    public static final int btnActivityInFilter=0x7f0700a1;
    public static final int btnApprove=0x7f070031;
    public static final int btnAuth=0x7f0700b0;
    public static final int btnChooseActivityEndDateTime=0x7f07006d;
    public static final int btnChooseActivityStartDateTime=0x7f07006b;
    public static final int btnChooseAddress=0x7f070073;
    public static final int btnChooseAll=0x7f07009f;
    public static final int btnChoosePublisher=0x7f070078;
    public static final int btnChooseTag=0x7f070071;
    public static final int btnChooseTaskDateTime=0x7f070067;
    public static final int btnComment=0x7f070080;
    public static final int btnConfirm=0x7f070027;
    public static final int btnConfirmFilterCondition=0x7f0700a5;
    public static final int btnDelete=0x7f07008d;
    public static final int btnEditIntroduction=0x7f07006f;
    public static final int btnEditNumberLimit=0x7f070076;
    public static final int btnEditTitle=0x7f070065;
    public static final int btnEnter=0x7f0700a6;
    public static final int btnFavorite=0x7f070082;
    public static final int btnFeedback=0x7f0700b7;
    public static final int btnFilter=0x7f07009c;
    public static final int btnGotoLogin=0x7f07003a;
    public static final int btnGotoRegister=0x7f07003b;
    public static final int btnInvite=0x7f07008f;
    public static final int btnInviteFriend=0x7f0700be;
    public static final int btnJoin=0x7f07008e;
    public static final int btnLogin=0x7f070038;
    public static final int btnLogout=0x7f0700b8;
    public static final int btnMap=0x7f07003e;
    public static final int btnMessageNotify=0x7f0700b5;
    public static final int btnMine=0x7f070041;
    public static final int btnMyActivity=0x7f0700b3;
    public static final int btnMyFavorite=0x7f07005c;
    public static final int btnMyFriend=0x7f0700b4;
    public static final int btnMyJoin=0x7f07005b;
    public static final int btnMyPublish=0x7f07005a;
    public static final int btnMyTask=0x7f0700b2;
    public static final int btnPublish=0x7f07007a;
    public static final int btnReject=0x7f070030;
    public static final int btnSend=0x7f070014;
    public static final int btnShare=0x7f070081;
    public static final int btnShowPwd=0x7f070026;
    public static final int btnTask=0x7f07003f;
    public static final int btnTaskInFilter=0x7f0700a0;
    public static final int btn_cancel=0x7f070095;
    public static final int btn_done=0x7f070096;
    public static final int changing=0x7f070004;
    public static final int clForSearch=0x7f07004a;
    public static final int crop_image=0x7f070094;
    public static final int datePicker=0x7f07000d;
    public static final int ddMenu=0x7f07009a;
    public static final int done_cancel_bar=0x7f070093;
    public static final int etAddress=0x7f070008;
    public static final int etComment=0x7f070013;
    public static final int etEmail=0x7f070019;
    public static final int etFeedback=0x7f07001f;
    public static final int etFeedbackTitle=0x7f07001e;
    public static final int etField=0x7f07007b;
    public static final int etIdCard=0x7f070052;
    public static final int etMessage=0x7f07007d;
    public static final int etNickname=0x7f070016;
    public static final int etNote=0x7f070007;
    public static final int etPwd=0x7f070025;
    public static final int etRealName=0x7f070050;
    public static final int etSearchWithNumber=0x7f070047;
    public static final int etSelfIntroduction=0x7f07001c;
    public static final int etStudentCard=0x7f070054;
    public static final int etTaskAddress=0x7f070074;
    public static final int etTel=0x7f070022;
    public static final int etUniversity=0x7f07001a;
    public static final int etVerifyCode=0x7f070023;
    public static final int flContent=0x7f07003d;
    public static final int flForFilterFrag=0x7f070042;
    public static final int forground=0x7f070098;
    public static final int frescoImageView=0x7f070033;
    public static final int guide_container=0x7f070000;
    public static final int gvForActivityTags=0x7f0700a4;
    public static final int gvForPublisherTags=0x7f0700a2;
    public static final int gvForPublishers=0x7f070020;
    public static final int gvForTags=0x7f07000f;
    public static final int gvForTaskTags=0x7f0700a3;
    public static final int gvForUserTags=0x7f070048;
    public static final int gvJoiner=0x7f07008b;
    public static final int header=0x7f070107;
    public static final int ivAuthFlag=0x7f0700ae;
    public static final int ivCall=0x7f0700bd;
    public static final int ivCenterLocation=0x7f07000b;
    public static final int ivForFavorite=0x7f07005d;
    public static final int ivNavigation=0x7f070090;
    public static final int ivOperateFriend=0x7f07002e;
    public static final int ivPinKiwi=0x7f0700ab;
    public static final int ivRequestMyLocation=0x7f0700a7;
    public static final int ivSearch=0x7f07004b;
    public static final int ivSendMsg=0x7f070029;
    public static final int ivTimeLoading=0x7f0700a9;
    public static final int iv_divider=0x7f0700c3;
    public static final int iv_menu_arrow=0x7f0700c2;
    public static final int iv_menu_select=0x7f0700c5;
    public static final int listView=0x7f0700f9;
    public static final int llChoosePhotoWrap=0x7f070064;
    public static final int llForActivityDateTimeWrap=0x7f07006a;
    public static final int llForApproveWrap=0x7f07002f;
    public static final int llForBtnsWrap=0x7f07008c;
    public static final int llForEmptyHintWrap=0x7f07004d;
    public static final int llForHeadWrap=0x7f0700bb;
    public static final int llForIdCardWrap=0x7f070051;
    public static final int llForMMVWrap=0x7f070043;
    public static final int llForNumberLimitWrap=0x7f070075;
    public static final int llForSendWrap=0x7f070012;
    public static final int llForSexWrap=0x7f070017;
    public static final int llForStudentCardWrap=0x7f070053;
    public static final int llForUniversityWrap=0x7f070055;
    public static final int llForUserTagsWrap=0x7f070010;
    public static final int loading=0x7f0700dd;
    public static final int lvForActivity=0x7f07009e;
    public static final int lvForComments=0x7f070011;
    public static final int lvForFriend=0x7f070058;
    public static final int lvForMessages=0x7f07007c;
    public static final int lvForMyFavorite=0x7f070060;
    public static final int lvForMyJoin=0x7f07005f;
    public static final int lvForMyPublish=0x7f07005e;
    public static final int lvForResult=0x7f07000c;
    public static final int lvForTask=0x7f0700ba;
    public static final int lv_menu=0x7f0700d3;
    public static final int mmvView=0x7f070044;
    public static final int never=0x7f070005;
    public static final int normal=0x7f070001;
    public static final int notification_large_icon=0x7f0700cf;
    public static final int notification_small_icon=0x7f0700d2;
    public static final int notification_text=0x7f0700d1;
    public static final int notification_title=0x7f0700d0;
    public static final int pie=0x7f070002;
    public static final int progress_bar_parent=0x7f070112;
    public static final int progress_frame=0x7f0700db;
    public static final int promoter_frame=0x7f0700da;
    public static final int ptrForActivity=0x7f07009d;
    public static final int ptrForFriend=0x7f070057;
    public static final int ptrForTask=0x7f0700b9;
    public static final int rbForIdCard=0x7f07004e;
    public static final int rbForStudentCard=0x7f07004f;
    public static final int rlBtnFilterWrap=0x7f07009b;
    public static final int rlBtnPublishWrap=0x7f070099;
    public static final int rlCallWrap=0x7f0700bc;
    public static final int rlForAddressWrap=0x7f070085;
    public static final int rlForCircleWrap=0x7f070049;
    public static final int rlForGauss=0x7f07003c;
    public static final int rlForPinWrap=0x7f0700a8;
    public static final int rlForTagsWrap=0x7f07001b;
    public static final int rlTopFroHead=0x7f0700ac;
    public static final int rlTurntableWrap=0x7f070046;
    public static final int rl_menu_head=0x7f0700c0;
    public static final int rl_menu_shadow=0x7f0700d4;
    public static final int scrollView=0x7f0700af;
    public static final int sdvChooseIdCard=0x7f070056;
    public static final int sdvCover=0x7f070063;
    public static final int sdvHasMessageTag=0x7f0700b6;
    public static final int sdvHead=0x7f070015;
    public static final int sdvLeftHead=0x7f0700c6;
    public static final int sdvMap=0x7f070086;
    public static final int sdvReadTag=0x7f0700ce;
    public static final int sdvRightHead=0x7f0700c9;
    public static final int sdvTop=0x7f07007e;
    public static final int sdvUserHead=0x7f070034;
    public static final int search_text=0x7f0700f8;
    public static final int section=0x7f0700f5;
    public static final int slideBar=0x7f0700fa;
    public static final int smlNotifications=0x7f07004c;
    public static final int status_msg=0x7f0700dc;
    public static final int sun=0x7f070006;
    public static final int test=0x7f070045;
    public static final int timePicker=0x7f07000e;
    public static final int title=0x7f0700f6;
    public static final int tvActivityEndDate=0x7f07006e;
    public static final int tvActivityNumberLimit=0x7f07008a;
    public static final int tvActivityStartDate=0x7f07006c;
    public static final int tvAddress=0x7f070087;
    public static final int tvAuthStatus=0x7f0700b1;
    public static final int tvBack=0x7f070021;
    public static final int tvComment=0x7f070092;
    public static final int tvCreateTime=0x7f070091;
    public static final int tvDate=0x7f0700cd;
    public static final int tvDistance=0x7f070037;
    public static final int tvEffectiveTime=0x7f070036;
    public static final int tvEmail=0x7f07002b;
    public static final int tvEmptyHint=0x7f070059;
    public static final int tvForgetPwd=0x7f070039;
    public static final int tvGetVerifyCode=0x7f070024;
    public static final int tvHidden=0x7f07001d;
    public static final int tvIntroduction=0x7f0700d8;
    public static final int tvLeftMessage=0x7f0700c7;
    public static final int tvNickname=0x7f07002a;
    public static final int tvNotification=0x7f0700cc;
    public static final int tvNotifyContent=0x7f070062;
    public static final int tvNotifyTitle=0x7f070061;
    public static final int tvOperateResult=0x7f070032;
    public static final int tvPastDue=0x7f0700cb;
    public static final int tvPublishUsername=0x7f07007f;
    public static final int tvRight=0x7f0700de;
    public static final int tvRightMessage=0x7f0700c8;
    public static final int tvSameFriendCount=0x7f0700d6;
    public static final int tvSelfIntroduction=0x7f07002d;
    public static final int tvSex=0x7f070018;
    public static final int tvTagName=0x7f0700d7;
    public static final int tvTags=0x7f0700d5;
    public static final int tvTaskContent=0x7f070089;
    public static final int tvTaskDate=0x7f070068;
    public static final int tvTaskIntroduction=0x7f070070;
    public static final int tvTaskName=0x7f0700ca;
    public static final int tvTaskPublisher=0x7f070079;
    public static final int tvTaskTag=0x7f070072;
    public static final int tvTaskTime=0x7f070084;
    public static final int tvTaskTitle=0x7f070066;
    public static final int tvTaskUserNumber=0x7f070077;
    public static final int tvTimeHint=0x7f070083;
    public static final int tvTimeSecond=0x7f0700aa;
    public static final int tvTitle=0x7f070035;
    public static final int tvUniversity=0x7f07002c;
    public static final int tvUsername=0x7f070028;
    public static final int tv_menu_item=0x7f0700c4;
    public static final int tv_menu_title=0x7f0700c1;
    public static final int umeng_common_icon_view=0x7f0700ed;
    public static final int umeng_common_notification=0x7f0700f1;
    public static final int umeng_common_notification_controller=0x7f0700ee;
    public static final int umeng_common_progress_bar=0x7f0700f4;
    public static final int umeng_common_progress_text=0x7f0700f3;
    public static final int umeng_common_rich_notification_cancel=0x7f0700f0;
    public static final int umeng_common_rich_notification_continue=0x7f0700ef;
    public static final int umeng_common_title=0x7f0700f2;
    public static final int umeng_socialize_alert_body=0x7f0700fd;
    public static final int umeng_socialize_alert_button=0x7f0700ff;
    public static final int umeng_socialize_alert_footer=0x7f0700fe;
    public static final int umeng_socialize_avatar_imv=0x7f0700e4;
    public static final int umeng_socialize_bind_cancel=0x7f070106;
    public static final int umeng_socialize_bind_douban=0x7f070104;
    public static final int umeng_socialize_bind_no_tip=0x7f070105;
    public static final int umeng_socialize_bind_qzone=0x7f070100;
    public static final int umeng_socialize_bind_renren=0x7f070103;
    public static final int umeng_socialize_bind_sina=0x7f070102;
    public static final int umeng_socialize_bind_tel=0x7f070101;
    public static final int umeng_socialize_first_area=0x7f07010a;
    public static final int umeng_socialize_first_area_title=0x7f070109;
    public static final int umeng_socialize_follow=0x7f07010f;
    public static final int umeng_socialize_follow_check=0x7f070110;
    public static final int umeng_socialize_follow_layout=0x7f070116;
    public static final int umeng_socialize_full_alert_dialog_divider=0x7f07010d;
    public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0700e6;
    public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0700e8;
    public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0700e7;
    public static final int umeng_socialize_line_serach=0x7f0700f7;
    public static final int umeng_socialize_list_fds=0x7f0700e1;
    public static final int umeng_socialize_list_fds_root=0x7f0700e3;
    public static final int umeng_socialize_list_progress=0x7f0700e2;
    public static final int umeng_socialize_list_recently_fds_root=0x7f0700e0;
    public static final int umeng_socialize_location_ic=0x7f070118;
    public static final int umeng_socialize_location_progressbar=0x7f070119;
    public static final int umeng_socialize_platforms_lv=0x7f0700eb;
    public static final int umeng_socialize_platforms_lv_second=0x7f0700ec;
    public static final int umeng_socialize_post_fetch_image=0x7f070120;
    public static final int umeng_socialize_progress=0x7f0700fb;
    public static final int umeng_socialize_second_area=0x7f07010c;
    public static final int umeng_socialize_second_area_title=0x7f07010b;
    public static final int umeng_socialize_share_at=0x7f07011a;
    public static final int umeng_socialize_share_bottom_area=0x7f070115;
    public static final int umeng_socialize_share_edittext=0x7f07011e;
    public static final int umeng_socialize_share_info=0x7f0700ea;
    public static final int umeng_socialize_share_location=0x7f070117;
    public static final int umeng_socialize_share_previewImg=0x7f07011b;
    public static final int umeng_socialize_share_previewImg_progressbar=0x7f07011d;
    public static final int umeng_socialize_share_previewImg_remove=0x7f07011c;
    public static final int umeng_socialize_share_root=0x7f070113;
    public static final int umeng_socialize_share_titlebar=0x7f070114;
    public static final int umeng_socialize_share_word_num=0x7f07011f;
    public static final int umeng_socialize_shareboard_image=0x7f070121;
    public static final int umeng_socialize_shareboard_pltform_name=0x7f070122;
    public static final int umeng_socialize_spinner_img=0x7f070123;
    public static final int umeng_socialize_spinner_txt=0x7f070124;
    public static final int umeng_socialize_switcher=0x7f0700df;
    public static final int umeng_socialize_text_view=0x7f0700e5;
    public static final int umeng_socialize_tipinfo=0x7f0700fc;
    public static final int umeng_socialize_title=0x7f0700e9;
    public static final int umeng_socialize_title_bar_leftBt=0x7f070125;
    public static final int umeng_socialize_title_bar_middleTv=0x7f070126;
    public static final int umeng_socialize_title_bar_middle_tab=0x7f070127;
    public static final int umeng_socialize_title_bar_rightBt=0x7f07012a;
    public static final int umeng_socialize_title_bar_rightBt_progress=0x7f07012b;
    public static final int umeng_socialize_title_middle_left=0x7f070128;
    public static final int umeng_socialize_title_middle_right=0x7f070129;
    public static final int umeng_socialize_titlebar=0x7f07010e;
    public static final int umeng_update_content=0x7f07012f;
    public static final int umeng_update_frame=0x7f07012c;
    public static final int umeng_update_id_cancel=0x7f070132;
    public static final int umeng_update_id_check=0x7f070130;
    public static final int umeng_update_id_close=0x7f07012e;
    public static final int umeng_update_id_ignore=0x7f070133;
    public static final int umeng_update_id_ok=0x7f070131;
    public static final int umeng_update_wifi_indicator=0x7f07012d;
    public static final int umeng_xp_ScrollView=0x7f070108;
    public static final int viewCenter=0x7f070088;
    public static final int viewCenterInHead=0x7f0700ad;
    public static final int viewInMapCenter=0x7f07000a;
    public static final int viewLoading=0x7f0700bf;
    public static final int viewSplitForActivityDateTime=0x7f070069;
    public static final int webView=0x7f070111;
  }
  public static final class layout {
    public static final int activity_add_friend=0x7f030000;
    public static final int activity_choose_address=0x7f030001;
    public static final int activity_choose_datetime=0x7f030002;
    public static final int activity_choose_tag=0x7f030003;
    public static final int activity_choose_user_tag=0x7f030004;
    public static final int activity_comment=0x7f030005;
    public static final int activity_edit_person_profile=0x7f030006;
    public static final int activity_feedback=0x7f030007;
    public static final int activity_filter=0x7f030008;
    public static final int activity_forget_pwd=0x7f030009;
    public static final int activity_friend_detail=0x7f03000a;
    public static final int activity_list_item=0x7f03000b;
    public static final int activity_login=0x7f03000c;
    public static final int activity_login_or_register=0x7f03000d;
    public static final int activity_main=0x7f03000e;
    public static final int activity_message_notify=0x7f03000f;
    public static final int activity_my_auth=0x7f030010;
    public static final int activity_my_friend=0x7f030011;
    public static final int activity_my_task=0x7f030012;
    public static final int activity_notifiy_detail=0x7f030013;
    public static final int activity_person_profile=0x7f030014;
    public static final int activity_publish_task=0x7f030015;
    public static final int activity_publish_task_edit_field=0x7f030016;
    public static final int activity_register=0x7f030017;
    public static final int activity_search_user_result=0x7f030018;
    public static final int activity_single_chat=0x7f030019;
    public static final int activity_task_detail=0x7f03001a;
    public static final int activity_task_map_detail=0x7f03001b;
    public static final int activity_welcome=0x7f03001c;
    public static final int comment_list_item=0x7f03001d;
    public static final int crop__activity_crop=0x7f03001e;
    public static final int crop__layout_done_cancel=0x7f03001f;
    public static final int custom_image_view_layout=0x7f030020;
    public static final int fragment_activity=0x7f030021;
    public static final int fragment_filter=0x7f030022;
    public static final int fragment_last_splash=0x7f030023;
    public static final int fragment_map=0x7f030024;
    public static final int fragment_mine=0x7f030025;
    public static final int fragment_task=0x7f030026;
    public static final int friend_list_item=0x7f030027;
    public static final int layout_loading=0x7f030028;
    public static final int map_marker_infowindow=0x7f030029;
    public static final int menu_item=0x7f03002a;
    public static final int menu_list_item=0x7f03002b;
    public static final int message_list_item=0x7f03002c;
    public static final int mine_task_list_item=0x7f03002d;
    public static final int notification_list_item=0x7f03002e;
    public static final int notification_view=0x7f03002f;
    public static final int popupwindow_menu=0x7f030030;
    public static final int search_user_list_item=0x7f030031;
    public static final int tag_gv_item=0x7f030032;
    public static final int tag_gv_item_for_search_user=0x7f030033;
    public static final int task_address_suggest_item=0x7f030034;
    public static final int task_joined_user_item=0x7f030035;
    public static final int task_list_item=0x7f030036;
    public static final int tb_munion_aditem=0x7f030037;
    public static final int tb_munion_adview=0x7f030038;
    public static final int title_bar=0x7f030039;
    public static final int umeng_bak_at_list=0x7f03003a;
    public static final int umeng_bak_at_list_item=0x7f03003b;
    public static final int umeng_bak_platform_item_simple=0x7f03003c;
    public static final int umeng_bak_platform_selector_dialog=0x7f03003d;
    public static final int umeng_common_download_notification=0x7f03003e;
    public static final int umeng_socialize_at_item=0x7f03003f;
    public static final int umeng_socialize_at_overlay=0x7f030040;
    public static final int umeng_socialize_at_view=0x7f030041;
    public static final int umeng_socialize_base_alert_dialog=0x7f030042;
    public static final int umeng_socialize_base_alert_dialog_button=0x7f030043;
    public static final int umeng_socialize_bind_select_dialog=0x7f030044;
    public static final int umeng_socialize_composer_header=0x7f030045;
    public static final int umeng_socialize_failed_load_page=0x7f030046;
    public static final int umeng_socialize_full_alert_dialog=0x7f030047;
    public static final int umeng_socialize_full_alert_dialog_item=0x7f030048;
    public static final int umeng_socialize_full_curtain=0x7f030049;
    public static final int umeng_socialize_oauth_dialog=0x7f03004a;
    public static final int umeng_socialize_post_share=0x7f03004b;
    public static final int umeng_socialize_shareboard_item=0x7f03004c;
    public static final int umeng_socialize_simple_spinner_item=0x7f03004d;
    public static final int umeng_socialize_titile_bar=0x7f03004e;
    public static final int umeng_update_dialog=0x7f03004f;
  }
  public static final class string {
    public static final int UMAppUpdate=0x7f080000;
    public static final int UMBreak_Network=0x7f080001;
    public static final int UMDialog_InstallAPK=0x7f080002;
    public static final int UMGprsCondition=0x7f080003;
    public static final int UMIgnore=0x7f080004;
    public static final int UMNewVersion=0x7f080005;
    public static final int UMNotNow=0x7f080006;
    public static final int UMTargetSize=0x7f080007;
    public static final int UMToast_IsUpdating=0x7f080008;
    public static final int UMUpdateCheck=0x7f080009;
    public static final int UMUpdateContent=0x7f08000a;
    public static final int UMUpdateNow=0x7f08000b;
    public static final int UMUpdateSize=0x7f08000c;
    public static final int UMUpdateTitle=0x7f08000d;
    public static final int activity=0x7f08000e;
    public static final int activity_create_end_date_hint=0x7f08000f;
    public static final int activity_create_start_date_hint=0x7f080010;
    public static final int activity_detail=0x7f080011;
    public static final int activity_image_null=0x7f080012;
    public static final int activity_max_people_less_1=0x7f080013;
    public static final int add_photo=0x7f080014;
    public static final int address=0x7f080015;
    public static final int agree=0x7f080016;
    public static final int all=0x7f080017;
    public static final int app_name=0x7f080018;
    public static final int approve_task=0x7f080019;
    public static final int approve_task_failure=0x7f08001a;
    public static final int approve_task_success=0x7f08001b;
    public static final int back=0x7f08001c;
    public static final int can_not_publish_unpass=0x7f08001d;
    public static final int can_not_publish_unsubmit=0x7f08001e;
    public static final int can_not_publish_wait=0x7f08001f;
    public static final int cancel=0x7f080020;
    public static final int cancel_join=0x7f080021;
    public static final int cancel_joined_failure=0x7f080022;
    public static final int cancel_joined_success=0x7f080023;
    public static final int choose_datetime=0x7f080024;
    public static final int choose_tag=0x7f080025;
    public static final int clean_notification_failure=0x7f080026;
    public static final int clean_notification_success=0x7f080027;
    public static final int clear_all=0x7f080028;
    public static final int comment=0x7f080029;
    public static final int comment_number=0x7f08002a;
    public static final int comment_send_failure=0x7f08002b;
    public static final int comment_send_success=0x7f08002c;
    public static final int create=0x7f08002d;
    public static final int create_activity=0x7f08002e;
    public static final int create_task=0x7f08002f;
    public static final int crop__cancel=0x7f080030;
    public static final int crop__done=0x7f080031;
    public static final int crop__pick_error=0x7f080032;
    public static final int crop__saving=0x7f080033;
    public static final int crop__wait=0x7f080034;
    public static final int date=0x7f080035;
    public static final int delete=0x7f080036;
    public static final int delete_activity=0x7f080037;
    public static final int delete_friend=0x7f080038;
    public static final int delete_task=0x7f080039;
    public static final int delete_task_failure=0x7f08003a;
    public static final int delete_task_success=0x7f08003b;
    public static final int do_location=0x7f08003c;
    public static final int edit=0x7f08003d;
    public static final int edit_introduction=0x7f08003e;
    public static final int edit_introduction_null=0x7f08003f;
    public static final int edit_number_limit=0x7f080040;
    public static final int edit_person_profile=0x7f080041;
    public static final int edit_person_profile_failure=0x7f080042;
    public static final int edit_person_profile_success=0x7f080043;
    public static final int edit_title=0x7f080044;
    public static final int edit_title_null=0x7f080045;
    public static final int email=0x7f080046;
    public static final int email_null=0x7f080047;
    public static final int end=0x7f080048;
    public static final int end_time=0x7f080049;
    public static final int far_from=0x7f08004a;
    public static final int favorite=0x7f08004b;
    public static final int feedback_hint=0x7f08004c;
    public static final int feedback_null=0x7f08004d;
    public static final int feedback_title_hint=0x7f08004e;
    public static final int feedback_title_null=0x7f08004f;
    public static final int female=0x7f080050;
    public static final int filter=0x7f080051;
    public static final int forget_pwd=0x7f080052;
    public static final int friend_apply=0x7f080053;
    public static final int friend_apply_failure=0x7f080054;
    public static final int friend_apply_success=0x7f080055;
    public static final int friend_delete_confirm=0x7f080056;
    public static final int friend_delete_failure=0x7f080057;
    public static final int friend_delete_success=0x7f080058;
    public static final int friend_detail=0x7f080059;
    public static final int friend_reject_failure=0x7f08005a;
    public static final int friend_validate=0x7f08005b;
    public static final int friend_validate_hint=0x7f08005c;
    public static final int friend_validate_send_failure=0x7f08005d;
    public static final int friend_validate_send_success=0x7f08005e;
    public static final int frind_validate_i_am=0x7f08005f;
    public static final int get_verify_code=0x7f080060;
    public static final int get_verify_code_after=0x7f080061;
    public static final int get_verify_code_failure=0x7f080062;
    public static final int gps_close_hint=0x7f080063;
    public static final int has_expired=0x7f080064;
    public static final int have_invite=0x7f080065;
    public static final int id_card=0x7f080066;
    public static final int id_card_format_wrong=0x7f080067;
    public static final int id_card_null=0x7f080068;
    public static final int id_card_number=0x7f080069;
    public static final int id_card_phone_null=0x7f08006a;
    public static final int id_card_photo_hint=0x7f08006b;
    public static final int introduction=0x7f08006c;
    public static final int invite=0x7f08006d;
    public static final int invite_friend=0x7f08006e;
    public static final int invite_friend_failure=0x7f08006f;
    public static final int invite_friend_success=0x7f080070;
    public static final int join_activity=0x7f080071;
    public static final int join_task=0x7f080072;
    public static final int join_task_failure=0x7f080073;
    public static final int join_task_success=0x7f080074;
    public static final int joiner=0x7f080075;
    public static final int just_now=0x7f080076;
    public static final int kilometer=0x7f080077;
    public static final int kiwi_purpose=0x7f080078;
    public static final int loading=0x7f080079;
    public static final int login=0x7f08007a;
    public static final int login_failure=0x7f08007b;
    public static final int login_success=0x7f08007c;
    public static final int logout=0x7f08007d;
    public static final int main_exit_tip=0x7f08007e;
    public static final int male=0x7f08007f;
    public static final int map=0x7f080080;
    public static final int map_detail=0x7f080081;
    public static final int message_notify=0x7f080082;
    public static final int message_notify_empty_hint=0x7f080083;
    public static final int message_null=0x7f080084;
    public static final int message_send_failure=0x7f080085;
    public static final int message_send_success=0x7f080086;
    public static final int meter=0x7f080087;
    public static final int mine=0x7f080088;
    public static final int mine_title=0x7f080089;
    public static final int my_activity=0x7f08008a;
    public static final int my_auth=0x7f08008b;
    public static final int my_favorite_task_activity_null=0x7f08008c;
    public static final int my_friend=0x7f08008d;
    public static final int my_friend_null=0x7f08008e;
    public static final int my_join_task_activity_null=0x7f08008f;
    public static final int my_publish_task_activity_null=0x7f080090;
    public static final int my_task=0x7f080091;
    public static final int network_error=0x7f080092;
    public static final int new_pwd=0x7f080093;
    public static final int nickname_length_wrong=0x7f080094;
    public static final int nickname_null=0x7f080095;
    public static final int nikename=0x7f080096;
    public static final int no_intent_for_navigation=0x7f080097;
    public static final int no_limit=0x7f080098;
    public static final int notify_detail=0x7f080099;
    public static final int notify_have_agree_apply=0x7f08009a;
    public static final int notify_have_reject_apply=0x7f08009b;
    public static final int null_pwd=0x7f08009c;
    public static final int null_tel=0x7f08009d;
    public static final int number_limit_null=0x7f08009e;
    public static final int ok=0x7f08009f;
    public static final int participant=0x7f0800a0;
    public static final int pass_auth=0x7f0800a1;
    public static final int password=0x7f0800a2;
    public static final int person_profile=0x7f0800a3;
    public static final int phone_gallery=0x7f0800a4;
    public static final int publish=0x7f0800a5;
    public static final int publish_activity=0x7f0800a6;
    public static final int publish_tag_null=0x7f0800a7;
    public static final int publish_task=0x7f0800a8;
    public static final int publisher=0x7f0800a9;
    public static final int pull_to_refresh_pull_label=0x7f0800aa;
    public static final int pull_to_refresh_refreshing_label=0x7f0800ab;
    public static final int pull_to_refresh_release_label=0x7f0800ac;
    public static final int pull_to_refresh_tap_label=0x7f0800ad;
    public static final int pwd_length_wrong=0x7f0800ae;
    public static final int real_name=0x7f0800af;
    public static final int real_name_null=0x7f0800b0;
    public static final int real_verify_submit_failure=0x7f0800b1;
    public static final int real_verify_submit_success=0x7f0800b2;
    public static final int register=0x7f0800b3;
    public static final int register_failure=0x7f0800b4;
    public static final int register_phone_is_taken=0x7f0800b5;
    public static final int register_success=0x7f0800b6;
    public static final int reject=0x7f0800b7;
    public static final int request_location_failure=0x7f0800b8;
    public static final int reset_pwd_failure=0x7f0800b9;
    public static final int reset_pwd_success=0x7f0800ba;
    public static final int same_friend_count=0x7f0800bb;
    public static final int sample=0x7f0800bc;
    public static final int save=0x7f0800bd;
    public static final int search=0x7f0800be;
    public static final int search_by_phone_hint=0x7f0800bf;
    public static final int search_user_result_null_hint=0x7f0800c0;
    public static final int self_introduction=0x7f0800c1;
    public static final int send=0x7f0800c2;
    public static final int send_feedback_failure=0x7f0800c3;
    public static final int send_feedback_success=0x7f0800c4;
    public static final int send_message_hint=0x7f0800c5;
    public static final int sex=0x7f0800c6;
    public static final int share=0x7f0800c7;
    public static final int start_end_time=0x7f0800c8;
    public static final int start_time=0x7f0800c9;
    public static final int student_card=0x7f0800ca;
    public static final int student_card_null=0x7f0800cb;
    public static final int student_card_number=0x7f0800cc;
    public static final int tag=0x7f0800cd;
    public static final int take_phone=0x7f0800ce;
    public static final int task=0x7f0800cf;
    public static final int task_activity_join=0x7f0800d0;
    public static final int task_activity_publish=0x7f0800d1;
    public static final int task_cancel_favorite_failure=0x7f0800d2;
    public static final int task_cancel_favorite_success=0x7f0800d3;
    public static final int task_choose_publisher_hint=0x7f0800d4;
    public static final int task_content_null=0x7f0800d5;
    public static final int task_create_address_hint=0x7f0800d6;
    public static final int task_create_date_hint=0x7f0800d7;
    public static final int task_create_introduction_hint=0x7f0800d8;
    public static final int task_create_joiner_hint=0x7f0800d9;
    public static final int task_create_tag_hint=0x7f0800da;
    public static final int task_create_title_hint=0x7f0800db;
    public static final int task_create_user_number_hint=0x7f0800dc;
    public static final int task_detail=0x7f0800dd;
    public static final int task_endtime_null=0x7f0800de;
    public static final int task_favorite_failure=0x7f0800df;
    public static final int task_favorite_success=0x7f0800e0;
    public static final int task_has_joined=0x7f0800e1;
    public static final int task_location_null=0x7f0800e2;
    public static final int task_publish_failure=0x7f0800e3;
    public static final int task_publish_success=0x7f0800e4;
    public static final int task_publisher_null=0x7f0800e5;
    public static final int task_title_null=0x7f0800e6;
    public static final int tb_munion_tip_download_prefix=0x7f0800e7;
    public static final int tel_length_wrong=0x7f0800e8;
    public static final int tel_null=0x7f0800e9;
    public static final int tel_valid=0x7f0800ea;
    public static final int telephone=0x7f0800eb;
    public static final int title=0x7f0800ec;
    public static final int title_activity_forget_pwd=0x7f0800ed;
    public static final int type=0x7f0800ee;
    public static final int umeng_common_action_cancel=0x7f0800ef;
    public static final int umeng_common_action_continue=0x7f0800f0;
    public static final int umeng_common_action_info_exist=0x7f0800f1;
    public static final int umeng_common_action_pause=0x7f0800f2;
    public static final int umeng_common_download_failed=0x7f0800f3;
    public static final int umeng_common_download_finish=0x7f0800f4;
    public static final int umeng_common_download_notification_prefix=0x7f0800f5;
    public static final int umeng_common_icon=0x7f0800f6;
    public static final int umeng_common_info_interrupt=0x7f0800f7;
    public static final int umeng_common_network_break_alert=0x7f0800f8;
    public static final int umeng_common_patch_finish=0x7f0800f9;
    public static final int umeng_common_pause_notification_prefix=0x7f0800fa;
    public static final int umeng_common_silent_download_finish=0x7f0800fb;
    public static final int umeng_common_start_download_notification=0x7f0800fc;
    public static final int umeng_common_start_patch_notification=0x7f0800fd;
    public static final int umeng_example_home_btn_plus=0x7f0800fe;
    public static final int umeng_socialize_back=0x7f0800ff;
    public static final int umeng_socialize_cancel_btn_str=0x7f080100;
    public static final int umeng_socialize_comment=0x7f080101;
    public static final int umeng_socialize_comment_detail=0x7f080102;
    public static final int umeng_socialize_content_hint=0x7f080103;
    public static final int umeng_socialize_friends=0x7f080104;
    public static final int umeng_socialize_img_des=0x7f080105;
    public static final int umeng_socialize_login=0x7f080106;
    public static final int umeng_socialize_login_qq=0x7f080107;
    public static final int umeng_socialize_msg_hor=0x7f080108;
    public static final int umeng_socialize_msg_min=0x7f080109;
    public static final int umeng_socialize_msg_sec=0x7f08010a;
    public static final int umeng_socialize_near_At=0x7f08010b;
    public static final int umeng_socialize_network_break_alert=0x7f08010c;
    public static final int umeng_socialize_send=0x7f08010d;
    public static final int umeng_socialize_send_btn_str=0x7f08010e;
    public static final int umeng_socialize_share=0x7f08010f;
    public static final int umeng_socialize_share_content=0x7f080110;
    public static final int umeng_socialize_text_add_custom_platform=0x7f080111;
    public static final int umeng_socialize_text_authorize=0x7f080112;
    public static final int umeng_socialize_text_choose_account=0x7f080113;
    public static final int umeng_socialize_text_comment_hint=0x7f080114;
    public static final int umeng_socialize_text_douban_key=0x7f080115;
    public static final int umeng_socialize_text_friend_list=0x7f080116;
    public static final int umeng_socialize_text_loading_message=0x7f080117;
    public static final int umeng_socialize_text_login_fail=0x7f080118;
    public static final int umeng_socialize_text_qq_key=0x7f080119;
    public static final int umeng_socialize_text_qq_zone_key=0x7f08011a;
    public static final int umeng_socialize_text_renren_key=0x7f08011b;
    public static final int umeng_socialize_text_sina_key=0x7f08011c;
    public static final int umeng_socialize_text_tencent_key=0x7f08011d;
    public static final int umeng_socialize_text_tencent_no_connection=0x7f08011e;
    public static final int umeng_socialize_text_tencent_no_install=0x7f08011f;
    public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f080120;
    public static final int umeng_socialize_text_tencent_version_no_match=0x7f080121;
    public static final int umeng_socialize_text_ucenter=0x7f080122;
    public static final int umeng_socialize_text_unauthorize=0x7f080123;
    public static final int umeng_socialize_text_visitor=0x7f080124;
    public static final int umeng_socialize_text_waitting=0x7f080125;
    public static final int umeng_socialize_text_waitting_message=0x7f080126;
    public static final int umeng_socialize_text_waitting_qq=0x7f080127;
    public static final int umeng_socialize_text_waitting_qzone=0x7f080128;
    public static final int umeng_socialize_text_waitting_redirect=0x7f080129;
    public static final int umeng_socialize_text_waitting_share=0x7f08012a;
    public static final int umeng_socialize_text_waitting_weixin=0x7f08012b;
    public static final int umeng_socialize_text_waitting_weixin_circle=0x7f08012c;
    public static final int umeng_socialize_text_waitting_yixin=0x7f08012d;
    public static final int umeng_socialize_text_waitting_yixin_circle=0x7f08012e;
    public static final int umeng_socialize_text_weixin_circle_key=0x7f08012f;
    public static final int umeng_socialize_text_weixin_key=0x7f080130;
    public static final int umeng_socialize_tip_blacklist=0x7f080131;
    public static final int umeng_socialize_tip_loginfailed=0x7f080132;
    public static final int umeng_socialize_ucenter_login_title_guide=0x7f080133;
    public static final int umeng_socialize_ucenter_login_title_platform=0x7f080134;
    public static final int un_pass_auth=0x7f080135;
    public static final int un_submit_auth=0x7f080136;
    public static final int university=0x7f080137;
    public static final int university_hint=0x7f080138;
    public static final int university_null=0x7f080139;
    public static final int user_feedback=0x7f08013a;
    public static final int user_number=0x7f08013b;
    public static final int user_tags_number_exceed=0x7f08013c;
    public static final int verify_code=0x7f08013d;
    public static final int verify_code_null=0x7f08013e;
    public static final int wait_auth=0x7f08013f;
    public static final int whole=0x7f080140;
  }
  public static final class style {
    public static final int ActionSheetStyleIOS6=0x7f090000;
    public static final int ActionSheetStyleIOS7=0x7f090001;
    public static final int AppTheme=0x7f090002;
    public static final int Crop=0x7f090003;
    public static final int Crop_ActionButton=0x7f090004;
    public static final int Crop_ActionButtonText=0x7f090005;
    public static final int Crop_ActionButtonText_Cancel=0x7f090006;
    public static final int Crop_ActionButtonText_Done=0x7f090007;
    public static final int Crop_DoneCancelBar=0x7f090008;
    public static final int Theme_UMDefault=0x7f090009;
    public static final int Theme_UMDialog=0x7f09000a;
    public static final int back_text=0x7f09000b;
    public static final int btn_in_filter=0x7f09000c;
    public static final int btn_in_filter_publisher=0x7f09000d;
    public static final int btn_in_mine=0x7f09000e;
    public static final int login_et=0x7f09000f;
    public static final int main_bottom_tab=0x7f090010;
    public static final int person_profile_tv_left=0x7f090011;
    public static final int person_profile_tv_right=0x7f090012;
    public static final int title=0x7f090013;
    public static final int tv_in_filter=0x7f090014;
    public static final int tv_titlebar=0x7f090015;
    public static final int umeng_socialize_action_bar_item_im=0x7f090016;
    public static final int umeng_socialize_action_bar_item_tv=0x7f090017;
    public static final int umeng_socialize_action_bar_itemlayout=0x7f090018;
    public static final int umeng_socialize_dialog_anim_fade=0x7f090019;
    public static final int umeng_socialize_dialog_animations=0x7f09001a;
    public static final int umeng_socialize_divider=0x7f09001b;
    public static final int umeng_socialize_edit_padding=0x7f09001c;
    public static final int umeng_socialize_list_item=0x7f09001d;
    public static final int umeng_socialize_popup_dialog=0x7f09001e;
    public static final int umeng_socialize_popup_dialog_anim=0x7f09001f;
    public static final int umeng_socialize_shareboard_animation=0x7f090020;
  }
  public static final class styleable {
    /** Attributes that can be used with a ActionSheet.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ActionSheet_actionSheetBackground com.draviria.kiwi:actionSheetBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_cancelButtonBackground com.draviria.kiwi:cancelButtonBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonBottomBackground com.draviria.kiwi:otherButtonBottomBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonMiddleBackground com.draviria.kiwi:otherButtonMiddleBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonSingleBackground com.draviria.kiwi:otherButtonSingleBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonTopBackground com.draviria.kiwi:otherButtonTopBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_cancelButtonTextColor com.draviria.kiwi:cancelButtonTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonTextColor com.draviria.kiwi:otherButtonTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_actionSheetPadding com.draviria.kiwi:actionSheetPadding}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_otherButtonSpacing com.draviria.kiwi:otherButtonSpacing}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_cancelButtonMarginTop com.draviria.kiwi:cancelButtonMarginTop}</code></td><td></td></tr>
           <tr><td><code>{@link #ActionSheet_actionSheetTextSize com.draviria.kiwi:actionSheetTextSize}</code></td><td></td></tr>
           </table>
           @see #ActionSheet_actionSheetBackground
           @see #ActionSheet_cancelButtonBackground
           @see #ActionSheet_otherButtonBottomBackground
           @see #ActionSheet_otherButtonMiddleBackground
           @see #ActionSheet_otherButtonSingleBackground
           @see #ActionSheet_otherButtonTopBackground
           @see #ActionSheet_cancelButtonTextColor
           @see #ActionSheet_otherButtonTextColor
           @see #ActionSheet_actionSheetPadding
           @see #ActionSheet_otherButtonSpacing
           @see #ActionSheet_cancelButtonMarginTop
           @see #ActionSheet_actionSheetTextSize
         */
    public static final int[] ActionSheet={
      0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
      0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
      0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
    };
    /**
           @attr name com.draviria.kiwi:actionSheetBackground
        */
    public static final int ActionSheet_actionSheetBackground=0;
    /**
           @attr name com.draviria.kiwi:actionSheetPadding
        */
    public static final int ActionSheet_actionSheetPadding=8;
    /**
           @attr name com.draviria.kiwi:actionSheetTextSize
        */
    public static final int ActionSheet_actionSheetTextSize=11;
    /**
           @attr name com.draviria.kiwi:cancelButtonBackground
        */
    public static final int ActionSheet_cancelButtonBackground=1;
    /**
           @attr name com.draviria.kiwi:cancelButtonMarginTop
        */
    public static final int ActionSheet_cancelButtonMarginTop=10;
    /**
           @attr name com.draviria.kiwi:cancelButtonTextColor
        */
    public static final int ActionSheet_cancelButtonTextColor=6;
    /**
           @attr name com.draviria.kiwi:otherButtonBottomBackground
        */
    public static final int ActionSheet_otherButtonBottomBackground=4;
    /**
           @attr name com.draviria.kiwi:otherButtonMiddleBackground
        */
    public static final int ActionSheet_otherButtonMiddleBackground=3;
    /**
           @attr name com.draviria.kiwi:otherButtonSingleBackground
        */
    public static final int ActionSheet_otherButtonSingleBackground=5;
    /**
           @attr name com.draviria.kiwi:otherButtonSpacing
        */
    public static final int ActionSheet_otherButtonSpacing=9;
    /**
           @attr name com.draviria.kiwi:otherButtonTextColor
        */
    public static final int ActionSheet_otherButtonTextColor=7;
    /**
           @attr name com.draviria.kiwi:otherButtonTopBackground
        */
    public static final int ActionSheet_otherButtonTopBackground=2;
    /**
           @attr name com.draviria.kiwi:actionSheetStyle
        */
    public static final int ActionSheets_actionSheetStyle=0;
    /** Attributes that can be used with a ActionSheets.
         */
    public static final int[] ActionSheets={
      0x7f01000d
    };
    /** Attributes that can be used with a CircleLayout.
         */
    public static final int[] CircleLayout={
      0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
      0x7f010012, 0x7f010013, 0x7f010014
    };
    /**
           @attr name com.draviria.kiwi:angleOffset
        */
    public static final int CircleLayout_angleOffset=3;
    /**
           @attr name com.draviria.kiwi:angleRange
        */
    public static final int CircleLayout_angleRange=4;
    /**
           @attr name com.draviria.kiwi:dividerWidth
        */
    public static final int CircleLayout_dividerWidth=6;
    /**
           @attr name com.draviria.kiwi:innerCircle
        */
    public static final int CircleLayout_innerCircle=2;
    /**
           @attr name com.draviria.kiwi:innerRadius
        */
    public static final int CircleLayout_innerRadius=0;
    /**
           @attr name com.draviria.kiwi:layoutMode
        */
    public static final int CircleLayout_layoutMode=5;
    /**
           @attr name com.draviria.kiwi:sliceDivider
        */
    public static final int CircleLayout_sliceDivider=1;
    /** Attributes that can be used with a CropImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CropImageView_highlightColor com.draviria.kiwi:highlightColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CropImageView_showCircle com.draviria.kiwi:showCircle}</code></td><td></td></tr>
           <tr><td><code>{@link #CropImageView_showHandles com.draviria.kiwi:showHandles}</code></td><td></td></tr>
           <tr><td><code>{@link #CropImageView_showThirds com.draviria.kiwi:showThirds}</code></td><td></td></tr>
           </table>
           @see #CropImageView_highlightColor
           @see #CropImageView_showCircle
           @see #CropImageView_showHandles
           @see #CropImageView_showThirds
         */
    public static final int[] CropImageView={
      0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
    };
    /**
           @attr name com.draviria.kiwi:highlightColor
        */
    public static final int CropImageView_highlightColor=0;
    /**
           @attr name com.draviria.kiwi:showCircle
        */
    public static final int CropImageView_showCircle=2;
    /**
           @attr name com.draviria.kiwi:showHandles
        */
    public static final int CropImageView_showHandles=3;
    /**
           @attr name com.draviria.kiwi:showThirds
        */
    public static final int CropImageView_showThirds=1;
    /** Attributes that can be used with a GenericDraweeView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GenericDraweeView_actualImageScaleType com.draviria.kiwi:actualImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_backgroundImage com.draviria.kiwi:backgroundImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_fadeDuration com.draviria.kiwi:fadeDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_failureImage com.draviria.kiwi:failureImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_failureImageScaleType com.draviria.kiwi:failureImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_overlayImage com.draviria.kiwi:overlayImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_placeholderImage com.draviria.kiwi:placeholderImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_placeholderImageScaleType com.draviria.kiwi:placeholderImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_pressedStateOverlayImage com.draviria.kiwi:pressedStateOverlayImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_progressBarAutoRotateInterval com.draviria.kiwi:progressBarAutoRotateInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_progressBarImage com.draviria.kiwi:progressBarImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_progressBarImageScaleType com.draviria.kiwi:progressBarImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_retryImage com.draviria.kiwi:retryImage}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_retryImageScaleType com.draviria.kiwi:retryImageScaleType}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundAsCircle com.draviria.kiwi:roundAsCircle}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundBottomLeft com.draviria.kiwi:roundBottomLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundBottomRight com.draviria.kiwi:roundBottomRight}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundTopLeft com.draviria.kiwi:roundTopLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundTopRight com.draviria.kiwi:roundTopRight}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundWithOverlayColor com.draviria.kiwi:roundWithOverlayColor}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundedCornerRadius com.draviria.kiwi:roundedCornerRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundingBorderColor com.draviria.kiwi:roundingBorderColor}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_roundingBorderWidth com.draviria.kiwi:roundingBorderWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #GenericDraweeView_viewAspectRatio com.draviria.kiwi:viewAspectRatio}</code></td><td></td></tr>
           </table>
           @see #GenericDraweeView_actualImageScaleType
           @see #GenericDraweeView_backgroundImage
           @see #GenericDraweeView_fadeDuration
           @see #GenericDraweeView_failureImage
           @see #GenericDraweeView_failureImageScaleType
           @see #GenericDraweeView_overlayImage
           @see #GenericDraweeView_placeholderImage
           @see #GenericDraweeView_placeholderImageScaleType
           @see #GenericDraweeView_pressedStateOverlayImage
           @see #GenericDraweeView_progressBarAutoRotateInterval
           @see #GenericDraweeView_progressBarImage
           @see #GenericDraweeView_progressBarImageScaleType
           @see #GenericDraweeView_retryImage
           @see #GenericDraweeView_retryImageScaleType
           @see #GenericDraweeView_roundAsCircle
           @see #GenericDraweeView_roundBottomLeft
           @see #GenericDraweeView_roundBottomRight
           @see #GenericDraweeView_roundTopLeft
           @see #GenericDraweeView_roundTopRight
           @see #GenericDraweeView_roundWithOverlayColor
           @see #GenericDraweeView_roundedCornerRadius
           @see #GenericDraweeView_roundingBorderColor
           @see #GenericDraweeView_roundingBorderWidth
           @see #GenericDraweeView_viewAspectRatio
         */
    public static final int[] GenericDraweeView={
      0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
      0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
      0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
      0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
      0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
      0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030
    };
    /**
           @attr name com.draviria.kiwi:actualImageScaleType
        */
    public static final int GenericDraweeView_actualImageScaleType=11;
    /**
           @attr name com.draviria.kiwi:backgroundImage
        */
    public static final int GenericDraweeView_backgroundImage=12;
    /**
           @attr name com.draviria.kiwi:fadeDuration
        */
    public static final int GenericDraweeView_fadeDuration=0;
    /**
           @attr name com.draviria.kiwi:failureImage
        */
    public static final int GenericDraweeView_failureImage=6;
    /**
           @attr name com.draviria.kiwi:failureImageScaleType
        */
    public static final int GenericDraweeView_failureImageScaleType=7;
    /**
           @attr name com.draviria.kiwi:overlayImage
        */
    public static final int GenericDraweeView_overlayImage=13;
    /**
           @attr name com.draviria.kiwi:placeholderImage
        */
    public static final int GenericDraweeView_placeholderImage=2;
    /**
           @attr name com.draviria.kiwi:placeholderImageScaleType
        */
    public static final int GenericDraweeView_placeholderImageScaleType=3;
    /**
           @attr name com.draviria.kiwi:pressedStateOverlayImage
        */
    public static final int GenericDraweeView_pressedStateOverlayImage=14;
    /**
           @attr name com.draviria.kiwi:progressBarAutoRotateInterval
        */
    public static final int GenericDraweeView_progressBarAutoRotateInterval=10;
    /**
           @attr name com.draviria.kiwi:progressBarImage
        */
    public static final int GenericDraweeView_progressBarImage=8;
    /**
           @attr name com.draviria.kiwi:progressBarImageScaleType
        */
    public static final int GenericDraweeView_progressBarImageScaleType=9;
    /**
           @attr name com.draviria.kiwi:retryImage
        */
    public static final int GenericDraweeView_retryImage=4;
    /**
           @attr name com.draviria.kiwi:retryImageScaleType
        */
    public static final int GenericDraweeView_retryImageScaleType=5;
    /**
           @attr name com.draviria.kiwi:roundAsCircle
        */
    public static final int GenericDraweeView_roundAsCircle=15;
    /**
           @attr name com.draviria.kiwi:roundBottomLeft
        */
    public static final int GenericDraweeView_roundBottomLeft=20;
    /**
           @attr name com.draviria.kiwi:roundBottomRight
        */
    public static final int GenericDraweeView_roundBottomRight=19;
    /**
           @attr name com.draviria.kiwi:roundTopLeft
        */
    public static final int GenericDraweeView_roundTopLeft=17;
    /**
           @attr name com.draviria.kiwi:roundTopRight
        */
    public static final int GenericDraweeView_roundTopRight=18;
    /**
           @attr name com.draviria.kiwi:roundWithOverlayColor
        */
    public static final int GenericDraweeView_roundWithOverlayColor=21;
    /**
           @attr name com.draviria.kiwi:roundedCornerRadius
        */
    public static final int GenericDraweeView_roundedCornerRadius=16;
    /**
           @attr name com.draviria.kiwi:roundingBorderColor
        */
    public static final int GenericDraweeView_roundingBorderColor=23;
    /**
           @attr name com.draviria.kiwi:roundingBorderWidth
        */
    public static final int GenericDraweeView_roundingBorderWidth=22;
    /**
           @attr name com.draviria.kiwi:viewAspectRatio
        */
    public static final int GenericDraweeView_viewAspectRatio=1;
    /** Attributes that can be used with a MaterialMenuView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MaterialMenuView_mm_color com.draviria.kiwi:mm_color}</code></td><td></td></tr>
           <tr><td><code>{@link #MaterialMenuView_mm_pressedDuration com.draviria.kiwi:mm_pressedDuration}</code></td><td></td></tr>
           <tr><td><code>{@link #MaterialMenuView_mm_rtlEnabled com.draviria.kiwi:mm_rtlEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #MaterialMenuView_mm_scale com.draviria.kiwi:mm_scale}</code></td><td></td></tr>
           <tr><td><code>{@link #MaterialMenuView_mm_strokeWidth com.draviria.kiwi:mm_strokeWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #MaterialMenuView_mm_transformDuration com.draviria.kiwi:mm_transformDuration}</code></td><td></td></tr>
           </table>
           @see #MaterialMenuView_mm_color
           @see #MaterialMenuView_mm_pressedDuration
           @see #MaterialMenuView_mm_rtlEnabled
           @see #MaterialMenuView_mm_scale
           @see #MaterialMenuView_mm_strokeWidth
           @see #MaterialMenuView_mm_transformDuration
         */
    public static final int[] MaterialMenuView={
      0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
      0x7f010035, 0x7f010036
    };
    /**
           @attr name com.draviria.kiwi:mm_color
        */
    public static final int MaterialMenuView_mm_color=0;
    /**
           @attr name com.draviria.kiwi:mm_pressedDuration
        */
    public static final int MaterialMenuView_mm_pressedDuration=3;
    /**
           @attr name com.draviria.kiwi:mm_rtlEnabled
        */
    public static final int MaterialMenuView_mm_rtlEnabled=5;
    /**
           @attr name com.draviria.kiwi:mm_scale
        */
    public static final int MaterialMenuView_mm_scale=1;
    /**
           @attr name com.draviria.kiwi:mm_strokeWidth
        */
    public static final int MaterialMenuView_mm_strokeWidth=4;
    /**
           @attr name com.draviria.kiwi:mm_transformDuration
        */
    public static final int MaterialMenuView_mm_transformDuration=2;
    /** Attributes that can be used with a ProgressWheel.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_barColor com.draviria.kiwi:matProg_barColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_barSpinCycleTime com.draviria.kiwi:matProg_barSpinCycleTime}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_barWidth com.draviria.kiwi:matProg_barWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_circleRadius com.draviria.kiwi:matProg_circleRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_fillRadius com.draviria.kiwi:matProg_fillRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_linearProgress com.draviria.kiwi:matProg_linearProgress}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_progressIndeterminate com.draviria.kiwi:matProg_progressIndeterminate}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_rimColor com.draviria.kiwi:matProg_rimColor}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_rimWidth com.draviria.kiwi:matProg_rimWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ProgressWheel_matProg_spinSpeed com.draviria.kiwi:matProg_spinSpeed}</code></td><td></td></tr>
           </table>
           @see #ProgressWheel_matProg_barColor
           @see #ProgressWheel_matProg_barSpinCycleTime
           @see #ProgressWheel_matProg_barWidth
           @see #ProgressWheel_matProg_circleRadius
           @see #ProgressWheel_matProg_fillRadius
           @see #ProgressWheel_matProg_linearProgress
           @see #ProgressWheel_matProg_progressIndeterminate
           @see #ProgressWheel_matProg_rimColor
           @see #ProgressWheel_matProg_rimWidth
           @see #ProgressWheel_matProg_spinSpeed
         */
    public static final int[] ProgressWheel={
      0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
      0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
      0x7f01003f, 0x7f010040
    };
    /**
           @attr name com.draviria.kiwi:matProg_barColor
        */
    public static final int ProgressWheel_matProg_barColor=1;
    /**
           @attr name com.draviria.kiwi:matProg_barSpinCycleTime
        */
    public static final int ProgressWheel_matProg_barSpinCycleTime=5;
    /**
           @attr name com.draviria.kiwi:matProg_barWidth
        */
    public static final int ProgressWheel_matProg_barWidth=8;
    /**
           @attr name com.draviria.kiwi:matProg_circleRadius
        */
    public static final int ProgressWheel_matProg_circleRadius=6;
    /**
           @attr name com.draviria.kiwi:matProg_fillRadius
        */
    public static final int ProgressWheel_matProg_fillRadius=7;
    /**
           @attr name com.draviria.kiwi:matProg_linearProgress
        */
    public static final int ProgressWheel_matProg_linearProgress=9;
    /**
           @attr name com.draviria.kiwi:matProg_progressIndeterminate
        */
    public static final int ProgressWheel_matProg_progressIndeterminate=0;
    /**
           @attr name com.draviria.kiwi:matProg_rimColor
        */
    public static final int ProgressWheel_matProg_rimColor=2;
    /**
           @attr name com.draviria.kiwi:matProg_rimWidth
        */
    public static final int ProgressWheel_matProg_rimWidth=3;
    /**
           @attr name com.draviria.kiwi:matProg_spinSpeed
        */
    public static final int ProgressWheel_matProg_spinSpeed=4;
    /** Attributes that can be used with a RefreshView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RefreshView_type com.draviria.kiwi:type}</code></td><td></td></tr>
           </table>
           @see #RefreshView_type
         */
    public static final int[] RefreshView={
      0x7f010041
    };
    /**
           @attr name com.draviria.kiwi:type
        */
    public static final int RefreshView_type=0;
  }
}
