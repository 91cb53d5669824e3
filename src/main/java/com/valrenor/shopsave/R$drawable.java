/*
 * Holds integer identifiers for drawable resources as public static final int constants, one named
 * field per drawable, so other code can name a drawable by constant instead of by raw number.
 * Nothing is computed at run time and the class keeps no state beyond these fields. The 454 fields
 * are listed in character-by-character name order, and each value is exactly one greater than the
 * field above, running from 2131230727 to 2131231180. An id like these is the int that platform
 * calls such as Resources.getDrawable or View.setBackgroundResource take; doing arithmetic on it
 * gives no meaning shown here.
 */
package com.valrenor.shopsave;

/**
 * Declared final so no subclass can add or shadow ids. Every field is a compile-time constant, so
 * javac copies its value into each class that reads it. If a value here changes, classes compiled
 * against the old value keep using the old number until they are recompiled too.
 */
public final class R$drawable {
  /**
   * The private constructor is the only one, so no instance can be created outside this class.
   * That is all it needs: every member is static and there is no instance state to set up.
   */
  private R$drawable() { }
  /**
   * The lowest id in the class. From here down each value rises by exactly one per line. Because
   * all 454 values are strictly increasing, no two fields are equal, so any set of them can serve
   * as switch case labels together without a duplicate-label compile error.
   */
  public static final int aad_cb_bg = 2131230727;
  /**
   * The abc_ group runs through abc_vector_test, 79 fields in all. It sorts after aad_cb_bg
   * because the second characters compare as 'b' after 'a'. Its first id, 2131230728, is one above
   * aad_cb_bg's 2131230727.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
  public static final int abc_action_bar_item_background_material = 2131230729;
  public static final int abc_btn_borderless_material = 2131230730;
  public static final int abc_btn_check_material = 2131230731;
  public static final int abc_btn_check_material_anim = 2131230732;
  /**
   * The numeric suffixes _000 and _015 are compared as text, not as numbers. That happens to match
   * numeric order here only because both suffixes have the same width, so _000 (2131230733) comes
   * before _015 (2131230734).
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
  public static final int abc_btn_colored_material = 2131230735;
  public static final int abc_btn_default_mtrl_shape = 2131230736;
  public static final int abc_btn_radio_material = 2131230737;
  public static final int abc_btn_radio_material_anim = 2131230738;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
  /**
   * Likewise _00001 (2131230741) sorts before _00012 (2131230742): the two names first differ at
   * the fourth digit, where '0' is less than '1'.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
  public static final int abc_cab_background_internal_bg = 2131230743;
  public static final int abc_cab_background_top_material = 2131230744;
  public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
  public static final int abc_control_background_material = 2131230746;
  public static final int abc_dialog_material_background = 2131230747;
  public static final int abc_edit_text_material = 2131230748;
  public static final int abc_ic_ab_back_material = 2131230749;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
  public static final int abc_ic_clear_material = 2131230751;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
  public static final int abc_ic_go_search_api_material = 2131230753;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
  public static final int abc_ic_menu_overflow_material = 2131230756;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
  public static final int abc_ic_search_api_material = 2131230760;
  public static final int abc_ic_voice_search_api_material = 2131230761;
  public static final int abc_item_background_holo_dark = 2131230762;
  public static final int abc_item_background_holo_light = 2131230763;
  public static final int abc_list_divider_material = 2131230764;
  public static final int abc_list_divider_mtrl_alpha = 2131230765;
  public static final int abc_list_focused_holo = 2131230766;
  public static final int abc_list_longpressed_holo = 2131230767;
  public static final int abc_list_pressed_holo_dark = 2131230768;
  public static final int abc_list_pressed_holo_light = 2131230769;
  /**
   * The _dark and _light pairs stay next to each other because their names match up to that
   * suffix, and 'd' sorts before 'l'. So each _dark id is one below its _light partner, for
   * example 2131230770 and 2131230771 here.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
  public static final int abc_list_selector_background_transition_holo_light = 2131230771;
  public static final int abc_list_selector_disabled_holo_dark = 2131230772;
  public static final int abc_list_selector_disabled_holo_light = 2131230773;
  public static final int abc_list_selector_holo_dark = 2131230774;
  public static final int abc_list_selector_holo_light = 2131230775;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
  public static final int abc_popup_background_mtrl_mult = 2131230777;
  public static final int abc_ratingbar_indicator_material = 2131230778;
  public static final int abc_ratingbar_material = 2131230779;
  public static final int abc_ratingbar_small_material = 2131230780;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230781;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230784;
  public static final int abc_scrubber_track_mtrl_alpha = 2131230785;
  public static final int abc_seekbar_thumb_material = 2131230786;
  public static final int abc_seekbar_tick_mark_material = 2131230787;
  public static final int abc_seekbar_track_material = 2131230788;
  public static final int abc_spinner_mtrl_am_alpha = 2131230789;
  public static final int abc_spinner_textfield_background_material = 2131230790;
  public static final int abc_star_black_48dp = 2131230791;
  public static final int abc_star_half_black_48dp = 2131230792;
  public static final int abc_switch_thumb_material = 2131230793;
  public static final int abc_switch_track_mtrl_alpha = 2131230794;
  public static final int abc_tab_indicator_material = 2131230795;
  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
  public static final int abc_text_cursor_material = 2131230797;
  public static final int abc_text_select_handle_left_mtrl = 2131230798;
  public static final int abc_text_select_handle_middle_mtrl = 2131230799;
  public static final int abc_text_select_handle_right_mtrl = 2131230800;
  public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
  public static final int abc_textfield_default_mtrl_alpha = 2131230802;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
  public static final int abc_textfield_search_material = 2131230805;
  /**
   * The last abc_ entry. add_photo_view on the next line sorts after it because its second
   * character 'd' comes after 'b'.
   */
  public static final int abc_vector_test = 2131230806;
  public static final int add_photo_view = 2131230807;
  public static final int arc_red = 2131230808;
  public static final int avd_hide_password = 2131230809;
  public static final int avd_show_password = 2131230810;
  public static final int banner_black_background = 2131230811;
  public static final int banner_gray_line = 2131230812;
  public static final int banner_gray_radius = 2131230813;
  public static final int banner_white_line = 2131230814;
  public static final int banner_white_radius = 2131230815;
  public static final int bg1_to_bg2_mine = 2131230816;
  public static final int bg1_to_bg2_pro_coupon = 2131230817;
  public static final int bg1_to_bg2_product = 2131230818;
  public static final int blue_a10_r200 = 2131230819;
  public static final int blue_r200 = 2131230820;
  /**
   * The btn_checkbox_ and btn_radio_ fields sort by full name. That is why each _animation entry
   * falls between the two static states it shares a prefix with, as with checked_to_unchecked
   * (2131230822) between checked (2131230821) and unchecked (2131230823).
   */
  public static final int btn_checkbox_checked_mtrl = 2131230821;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230822;
  public static final int btn_checkbox_unchecked_mtrl = 2131230823;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230824;
  public static final int btn_radio_off_mtrl = 2131230825;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230826;
  public static final int btn_radio_on_mtrl = 2131230827;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230828;
  /**
   * Ordering is by character, so c10, c11, c12 and c15 all come before c2_: '1' is less than '2'
   * at the second position, even though 10 is greater than 2 as a number. The first of these,
   * c10_r5, gets 2131230829.
   */
  public static final int c10_r5 = 2131230829;
  public static final int c11_r200 = 2131230830;
  public static final int c11_r200_w1 = 2131230831;
  public static final int c12_a_12_r2 = 2131230832;
  public static final int c12_r200 = 2131230833;
  public static final int c15_w1 = 2131230834;
  /**
   * Within the c2_ names, the character after the underscore decides order. 'a' in c2_a84_cir puts
   * it first, and 'w' in c2_w1_c6 (2131230850) puts that one last.
   */
  public static final int c2_a84_cir = 2131230835;
  public static final int c2_a90 = 2131230836;
  public static final int c2_bl_br_r10 = 2131230837;
  public static final int c2_r10 = 2131230838;
  public static final int c2_r10_w1 = 2131230839;
  public static final int c2_r2 = 2131230840;
  public static final int c2_r200 = 2131230841;
  public static final int c2_r200_w05 = 2131230842;
  public static final int c2_r200_w1 = 2131230843;
  public static final int c2_r3_w1 = 2131230844;
  public static final int c2_r5 = 2131230845;
  public static final int c2_tl_bl_br_r200 = 2131230846;
  public static final int c2_tl_tr_r10 = 2131230847;
  public static final int c2_tl_tr_r20 = 2131230848;
  public static final int c2_tr_br_r200 = 2131230849;
  public static final int c2_w1_c6 = 2131230850;
  /**
   * c32 and c33 sort after every c2_ name because '3' follows '2', and before c3_ because '3'
   * (code 51) is less than '_' (code 95).
   */
  public static final int c32_r200 = 2131230851;
  public static final int c32_r200_w1 = 2131230852;
  public static final int c32_r2_w1 = 2131230853;
  public static final int c32_r5_w1 = 2131230854;
  public static final int c33_r200 = 2131230855;
  public static final int c33_r5 = 2131230856;
  public static final int c33_tl_tr_r20 = 2131230857;
  /**
   * c3_a0_to_100 comes after c33_tl_tr_r20. At the third character, '_' (95) is greater than '3'
   * (51), so the c3_ names follow the c33 names.
   */
  public static final int c3_a0_to_100 = 2131230858;
  public static final int c3_cir = 2131230859;
  public static final int c3_r10 = 2131230860;
  public static final int c3_r15 = 2131230861;
  public static final int c3_r2 = 2131230862;
  public static final int c3_r200 = 2131230863;
  public static final int c3_r200_a50 = 2131230864;
  public static final int c3_r5 = 2131230865;
  public static final int c3_tl_tr_r20 = 2131230866;
  public static final int c3_w1 = 2131230867;
  public static final int c4_cir = 2131230868;
  public static final int c4_indicator = 2131230869;
  public static final int c4_r200 = 2131230870;
  /**
   * c4_r50_w0_5 follows c4_r200 because the names first differ at the sixth character, where '5'
   * follows '2'. Their ids are 2131230871 and 2131230870.
   */
  public static final int c4_r50_w0_5 = 2131230871;
  public static final int c5_r50_w1 = 2131230872;
  public static final int c6_a_70_r5 = 2131230873;
  public static final int c6_bl_br_r10_a60 = 2131230874;
  public static final int c6_cir_w1 = 2131230875;
  public static final int c6_r2 = 2131230876;
  public static final int c6_r200 = 2131230877;
  public static final int c6_r200_a50 = 2131230878;
  public static final int c6_r200_w1 = 2131230879;
  public static final int c6_rt_rb_r200 = 2131230880;
  public static final int c6_w1 = 2131230881;
  /**
   * The c_ names come after c6_w1 because '_' (95) is greater than every digit. This field takes
   * 2131230882.
   */
  public static final int c_time_down_bg_1 = 2131230882;
  public static final int c_time_down_bg_2 = 2131230883;
  public static final int c_to_c_1 = 2131230884;
  public static final int c_to_c_2 = 2131230885;
  public static final int c_to_c_3 = 2131230886;
  public static final int c_yellow2_r200_w1 = 2131230887;
  /**
   * cb_selecter_coupon sorts after the c_ names because 'b' (98) is greater than '_' (95). Its id
   * is 2131230888.
   */
  public static final int cb_selecter_coupon = 2131230888;
  public static final int cff4e4e_r200 = 2131230889;
  /**
   * Here cn2_ and cn4_ come before cn_cir, since both digits are less than '_'. cn_cir therefore
   * ends this short run at 2131230895.
   */
  public static final int cn2_cir = 2131230890;
  public static final int cn2_r10 = 2131230891;
  public static final int cn2_r200 = 2131230892;
  public static final int cn2_r5 = 2131230893;
  public static final int cn4_r200 = 2131230894;
  public static final int cn_cir = 2131230895;
  /**
   * The com_facebook_ group has 23 fields, ids 2131230896 through 2131230918. Within it the
   * tooltip_black_ entries come before tooltip_blue_ because 'a' follows 'l' in each word, and 'a'
   * is less than 'u'.
   */
  public static final int com_facebook_auth_dialog_background = 2131230896;
  public static final int com_facebook_auth_dialog_cancel_background = 2131230897;
  public static final int com_facebook_auth_dialog_header_background = 2131230898;
  public static final int com_facebook_button_background = 2131230899;
  public static final int com_facebook_button_icon = 2131230900;
  public static final int com_facebook_button_like_background = 2131230901;
  public static final int com_facebook_button_like_icon_selected = 2131230902;
  public static final int com_facebook_button_send_background = 2131230903;
  public static final int com_facebook_button_send_icon_blue = 2131230904;
  public static final int com_facebook_button_send_icon_white = 2131230905;
  public static final int com_facebook_close = 2131230906;
  public static final int com_facebook_favicon_blue = 2131230907;
  public static final int com_facebook_profile_picture_blank_portrait = 2131230908;
  public static final int com_facebook_profile_picture_blank_square = 2131230909;
  public static final int com_facebook_send_button_icon = 2131230910;
  public static final int com_facebook_tooltip_black_background = 2131230911;
  public static final int com_facebook_tooltip_black_bottomnub = 2131230912;
  public static final int com_facebook_tooltip_black_topnub = 2131230913;
  public static final int com_facebook_tooltip_black_xout = 2131230914;
  public static final int com_facebook_tooltip_blue_background = 2131230915;
  public static final int com_facebook_tooltip_blue_bottomnub = 2131230916;
  public static final int com_facebook_tooltip_blue_topnub = 2131230917;
  public static final int com_facebook_tooltip_blue_xout = 2131230918;
  /**
   * common_ follows com_facebook_ because at the fourth character 'm' is greater than '_'. This
   * lone common_full_open_on_phone entry comes before the 18 common_google_signin_btn_ fields,
   * since 'f' is less than 'g'.
   */
  public static final int common_full_open_on_phone = 2131230919;
  public static final int common_google_signin_btn_icon_dark = 2131230920;
  public static final int common_google_signin_btn_icon_dark_focused = 2131230921;
  public static final int common_google_signin_btn_icon_dark_normal = 2131230922;
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230923;
  /**
   * Inside the icon set, the _dark entries come before _disabled, then _light. The words differ at
   * the second letter, where 'a' is less than 'i', which is less than 'l'.
   */
  public static final int common_google_signin_btn_icon_disabled = 2131230924;
  public static final int common_google_signin_btn_icon_light = 2131230925;
  public static final int common_google_signin_btn_icon_light_focused = 2131230926;
  public static final int common_google_signin_btn_icon_light_normal = 2131230927;
  public static final int common_google_signin_btn_icon_light_normal_background = 2131230928;
  public static final int common_google_signin_btn_text_dark = 2131230929;
  public static final int common_google_signin_btn_text_dark_focused = 2131230930;
  public static final int common_google_signin_btn_text_dark_normal = 2131230931;
  public static final int common_google_signin_btn_text_dark_normal_background = 2131230932;
  public static final int common_google_signin_btn_text_disabled = 2131230933;
  public static final int common_google_signin_btn_text_light = 2131230934;
  public static final int common_google_signin_btn_text_light_focused = 2131230935;
  public static final int common_google_signin_btn_text_light_normal = 2131230936;
  public static final int common_google_signin_btn_text_light_normal_background = 2131230937;
  /**
   * The cred_ fields come after every common_ field because 'r' follows 'o' at the second
   * character. cv_bg_material then follows at 2131230941.
   */
  public static final int cred_a0_to_100 = 2131230938;
  public static final int cred_r200_w1 = 2131230939;
  public static final int cred_r200_w1_solid_c2 = 2131230940;
  public static final int cv_bg_material = 2131230941;
  /**
   * The design_ fields are ordered by the word after the prefix: bottom, fab, ic, password,
   * snackbar. design_ic_visibility_off comes right after design_ic_visibility, because a name that
   * is a prefix of another sorts first.
   */
  public static final int design_bottom_navigation_item_background = 2131230942;
  public static final int design_fab_background = 2131230943;
  public static final int design_ic_visibility = 2131230944;
  public static final int design_ic_visibility_off = 2131230945;
  public static final int design_password_eye = 2131230946;
  public static final int design_snackbar_background = 2131230947;
  public static final int double_seek_bar_click_icon = 2131230948;
  public static final int double_seek_bar_icon = 2131230949;
  /**
   * These names start with hex-looking letters and digits but are still ordered as text. f5 comes
   * before f9, then ff64 before fff0, because '6' is less than 'f' at the fourth character.
   */
  public static final int f5f5f5_r5 = 2131230950;
  public static final int f9f9f9_r5 = 2131230951;
  public static final int ff64_c000000_r50 = 2131230952;
  public static final int fff0cf_r3 = 2131230953;
  public static final int googleg_disabled_color_18 = 2131230954;
  public static final int googleg_standard_color_18 = 2131230955;
  public static final int green_a10_r200 = 2131230956;
  /**
   * The ic_ group runs to ic_tab_home_4_un, 37 fields. Names with digits, like ic_logo_2
   * (2131230973), come right after their shorter base, here ic_logo (2131230972).
   */
  public static final int ic_arrow_drop_down_white_24dp = 2131230957;
  public static final int ic_check_white_18dp = 2131230958;
  public static final int ic_clock_black_24dp = 2131230959;
  public static final int ic_default_all = 2131230960;
  public static final int ic_default_cir = 2131230961;
  public static final int ic_default_nobg = 2131230962;
  public static final int ic_empty_dracula = 2131230963;
  public static final int ic_empty_zhihu = 2131230964;
  public static final int ic_flash_sale = 2131230965;
  public static final int ic_flash_sale_cart = 2131230966;
  public static final int ic_gif = 2131230967;
  public static final int ic_go_home_top = 2131230968;
  public static final int ic_home_top_logo_a2 = 2131230969;
  public static final int ic_keyboard_black_24dp = 2131230970;
  public static final int ic_launcher_foreground = 2131230971;
  public static final int ic_logo = 2131230972;
  public static final int ic_logo_2 = 2131230973;
  public static final int ic_mtrl_checked_circle = 2131230974;
  public static final int ic_mtrl_chip_checked_black = 2131230975;
  public static final int ic_mtrl_chip_checked_circle = 2131230976;
  public static final int ic_mtrl_chip_close_circle = 2131230977;
  public static final int ic_photo_camera_white_24dp = 2131230978;
  public static final int ic_play_circle_outline_white_48dp = 2131230979;
  public static final int ic_preview_radio_off = 2131230980;
  public static final int ic_preview_radio_on = 2131230981;
  public static final int ic_rating_star_border = 2131230982;
  public static final int ic_rating_star_solid = 2131230983;
  /**
   * The field name is kept exactly as written. Like the tab icons below, each base name and its
   * _un partner sit on adjacent lines, so the partner is always the base id plus one: 2131230984
   * and 2131230985.
   */
  public static final int ic_star_samll_1 = 2131230984;
  public static final int ic_star_samll_1_un = 2131230985;
  /**
   * Four base and _un pairs, in order 1 to 4. For example ic_tab_home_3 is 2131230990 and
   * ic_tab_home_3_un is 2131230991.
   */
  public static final int ic_tab_home_1 = 2131230986;
  public static final int ic_tab_home_1_un = 2131230987;
  public static final int ic_tab_home_2 = 2131230988;
  public static final int ic_tab_home_2_un = 2131230989;
  public static final int ic_tab_home_3 = 2131230990;
  public static final int ic_tab_home_3_un = 2131230991;
  public static final int ic_tab_home_4 = 2131230992;
  public static final int ic_tab_home_4_un = 2131230993;
  /**
   * The jz_ group spans 46 fields, ids 2131230994 through 2131231039. The fields are ordered by
   * the text after jz_.
   */
  public static final int jz_add_volume = 2131230994;
  public static final int jz_back_normal = 2131230995;
  public static final int jz_back_pressed = 2131230996;
  public static final int jz_back_tiny_normal = 2131230997;
  public static final int jz_back_tiny_pressed = 2131230998;
  public static final int jz_backward_icon = 2131230999;
  /**
   * Battery levels sort as text, not as numbers. So _10 (2131231000) comes before _100
   * (2131231001), and only then _30, _50, _70 and _90 follow. Code that picks a level by adding to
   * one id would therefore not get numeric steps.
   */
  public static final int jz_battery_level_10 = 2131231000;
  public static final int jz_battery_level_100 = 2131231001;
  public static final int jz_battery_level_30 = 2131231002;
  public static final int jz_battery_level_50 = 2131231003;
  public static final int jz_battery_level_70 = 2131231004;
  public static final int jz_battery_level_90 = 2131231005;
  public static final int jz_bottom_bg = 2131231006;
  public static final int jz_bottom_progress = 2131231007;
  public static final int jz_bottom_seek_poster = 2131231008;
  public static final int jz_bottom_seek_progress = 2131231009;
  public static final int jz_brightness_video = 2131231010;
  public static final int jz_clarity_popwindow_bg = 2131231011;
  /**
   * The jz_click_*_selector names are ordered by the action word: back, back_tiny, pause, play,
   * replay, share. jz_click_back_tiny_selector (2131231013) follows jz_click_back_selector because
   * '_' comes after 's'.
   */
  public static final int jz_click_back_selector = 2131231012;
  public static final int jz_click_back_tiny_selector = 2131231013;
  public static final int jz_click_pause_selector = 2131231014;
  public static final int jz_click_play_selector = 2131231015;
  public static final int jz_click_replay_selector = 2131231016;
  public static final int jz_click_share_selector = 2131231017;
  public static final int jz_close_volume = 2131231018;
  public static final int jz_dialog_progress = 2131231019;
  public static final int jz_dialog_progress_bg = 2131231020;
  public static final int jz_enlarge = 2131231021;
  public static final int jz_forward_icon = 2131231022;
  public static final int jz_loading = 2131231023;
  public static final int jz_loading_bg = 2131231024;
  /**
   * The _normal and _pressed pairs for pause, play, restart, seek_poster and share are each
   * adjacent. In each pair, _normal is one below _pressed, for example 2131231025 and 2131231026
   * for pause.
   */
  public static final int jz_pause_normal = 2131231025;
  public static final int jz_pause_pressed = 2131231026;
  public static final int jz_play_normal = 2131231027;
  public static final int jz_play_pressed = 2131231028;
  public static final int jz_restart_normal = 2131231029;
  public static final int jz_restart_pressed = 2131231030;
  public static final int jz_retry = 2131231031;
  public static final int jz_seek_poster_normal = 2131231032;
  public static final int jz_seek_poster_pressed = 2131231033;
  public static final int jz_share_normal = 2131231034;
  public static final int jz_share_pressed = 2131231035;
  public static final int jz_shrink = 2131231036;
  public static final int jz_title_bg = 2131231037;
  public static final int jz_volume_icon = 2131231038;
  public static final int jz_volume_progress_bg = 2131231039;
  /**
   * The material_ fields (10) and the messenger_ fields (9) follow. material_ comes before
   * messenger_ because 'a' is less than 'e' at the second character.
   */
  public static final int material_cursor_drawable = 2131231040;
  public static final int material_ic_calendar_black_24dp = 2131231041;
  public static final int material_ic_clear_black_24dp = 2131231042;
  public static final int material_ic_edit_black_24dp = 2131231043;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231044;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231045;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231046;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231047;
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231048;
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231049;
  public static final int messenger_bubble_large_blue = 2131231050;
  public static final int messenger_bubble_large_white = 2131231051;
  public static final int messenger_bubble_small_blue = 2131231052;
  public static final int messenger_bubble_small_white = 2131231053;
  public static final int messenger_button_blue_bg_round = 2131231054;
  public static final int messenger_button_blue_bg_selector = 2131231055;
  public static final int messenger_button_send_round_shadow = 2131231056;
  public static final int messenger_button_white_bg_round = 2131231057;
  public static final int messenger_button_white_bg_selector = 2131231058;
  /**
   * The mtrl_ fields, 9 of them, sort after messenger_ because 't' follows 'e'.
   * mtrl_popupmenu_background_dark (2131231066) follows mtrl_popupmenu_background as its longer
   * extension.
   */
  public static final int mtrl_dialog_background = 2131231059;
  public static final int mtrl_dropdown_arrow = 2131231060;
  public static final int mtrl_ic_arrow_drop_down = 2131231061;
  public static final int mtrl_ic_arrow_drop_up = 2131231062;
  public static final int mtrl_ic_cancel = 2131231063;
  public static final int mtrl_ic_error = 2131231064;
  public static final int mtrl_popupmenu_background = 2131231065;
  public static final int mtrl_popupmenu_background_dark = 2131231066;
  public static final int mtrl_tabs_default_indicator = 2131231067;
  public static final int navigation_empty_icon = 2131231068;
  /**
   * The notification_ group has 11 fields. notify_panel_notification_icon_bg follows them all
   * because at the seventh character 'y' is greater than 'i'.
   */
  public static final int notification_action_background = 2131231069;
  public static final int notification_bg = 2131231070;
  public static final int notification_bg_low = 2131231071;
  public static final int notification_bg_low_normal = 2131231072;
  public static final int notification_bg_low_pressed = 2131231073;
  public static final int notification_bg_normal = 2131231074;
  public static final int notification_bg_normal_pressed = 2131231075;
  public static final int notification_icon_background = 2131231076;
  public static final int notification_template_icon_bg = 2131231077;
  public static final int notification_template_icon_low_bg = 2131231078;
  public static final int notification_tile_bg = 2131231079;
  public static final int notify_panel_notification_icon_bg = 2131231080;
  /**
   * The name is kept as written. It sorts between notify_ and progressbar_bg by its first letter
   * 'o'.
   */
  public static final int oder_bl_r6 = 2131231081;
  public static final int progressbar_bg = 2131231082;
  public static final int ratingbar_reviews = 2131231083;
  /**
   * red2_r200 comes before every red_ field because '2' is less than '_'. The 28 red_ fields then
   * follow, ids 2131231085 through 2131231112.
   */
  public static final int red2_r200 = 2131231084;
  public static final int red_a10_r10 = 2131231085;
  public static final int red_a10_r2 = 2131231086;
  public static final int red_a10_r200 = 2131231087;
  public static final int red_a10_r5_w1 = 2131231088;
  public static final int red_bl_r5 = 2131231089;
  public static final int red_cir = 2131231090;
  public static final int red_dot = 2131231091;
  public static final int red_incoem2_r10 = 2131231092;
  public static final int red_indicator = 2131231093;
  public static final int red_lb_rb_a10_r200 = 2131231094;
  public static final int red_lb_rt_r5 = 2131231095;
  public static final int red_lt_lb_r200 = 2131231096;
  public static final int red_lt_rb_r5 = 2131231097;
  public static final int red_lt_rt_r5 = 2131231098;
  /**
   * Among the red_r names, r10 comes before r2, r200, r3 and r5 because the comparison is
   * character by character. red_r200_w1_software (2131231104) is the longest extension of
   * red_r200.
   */
  public static final int red_r10 = 2131231099;
  public static final int red_r2 = 2131231100;
  public static final int red_r200 = 2131231101;
  public static final int red_r200_w1 = 2131231102;
  public static final int red_r200_w1_bgc2 = 2131231103;
  public static final int red_r200_w1_software = 2131231104;
  public static final int red_r3_w1 = 2131231105;
  public static final int red_r3_w1_a20_bg_c2 = 2131231106;
  public static final int red_r5 = 2131231107;
  public static final int red_r5_w05 = 2131231108;
  public static final int red_r5_w1 = 2131231109;
  /**
   * The red_t names close the red_ group: tl_r2, then tl_tr_bl_r200, then tl_tr_br_r5. They split
   * at 'b' versus 'r' after tl_, and at 'l' versus 'r' after bl/br.
   */
  public static final int red_tl_r2 = 2131231110;
  public static final int red_tl_tr_bl_r200 = 2131231111;
  public static final int red_tl_tr_br_r5 = 2131231112;
  public static final int selector_pickerview_btn = 2131231113;
  public static final int shape_divider_identifying = 2131231114;
  public static final int shape_icv_et_bg_focus = 2131231115;
  public static final int shape_icv_et_bg_normal = 2131231116;
  /**
   * The svg_ group has 18 fields. Icons with an _un variant (feed, home, message, mine) sit on
   * adjacent lines. The mine_fun_ entries fall between svg_mine and svg_mine_un because 'f' is
   * less than 'u'.
   */
  public static final int svg_back_black_left = 2131231117;
  public static final int svg_back_white_left = 2131231118;
  public static final int svg_close = 2131231119;
  public static final int svg_drop_down = 2131231120;
  public static final int svg_feed = 2131231121;
  public static final int svg_feed_un = 2131231122;
  public static final int svg_home = 2131231123;
  public static final int svg_home_un = 2131231124;
  public static final int svg_message = 2131231125;
  public static final int svg_message_un = 2131231126;
  public static final int svg_mine = 2131231127;
  public static final int svg_mine_fun_config = 2131231128;
  public static final int svg_mine_fun_help = 2131231129;
  public static final int svg_mine_un = 2131231130;
  public static final int svg_share_black = 2131231131;
  public static final int svg_share_white = 2131231132;
  public static final int svg_withdrawals_card = 2131231133;
  public static final int svg_withdrawals_record = 2131231134;
  /**
   * test_custom_background and tl_br_r10 come before tooltip_ because of the second character: 'e'
   * is less than 'l', which is less than 'o'.
   */
  public static final int test_custom_background = 2131231135;
  public static final int tl_br_r10 = 2131231136;
  public static final int tooltip_frame_dark = 2131231137;
  public static final int tooltip_frame_light = 2131231138;
  /**
   * The 19 ucrop_ fields run from 2131231139 to 2131231157. Each ucrop_ic_ base is directly
   * followed by its _unselected form, for example ucrop_ic_rotate (2131231147) and
   * ucrop_ic_rotate_unselected (2131231148).
   */
  public static final int ucrop_crop = 2131231139;
  public static final int ucrop_ic_angle = 2131231140;
  public static final int ucrop_ic_crop = 2131231141;
  public static final int ucrop_ic_crop_unselected = 2131231142;
  public static final int ucrop_ic_cross = 2131231143;
  public static final int ucrop_ic_done = 2131231144;
  public static final int ucrop_ic_next = 2131231145;
  public static final int ucrop_ic_reset = 2131231146;
  public static final int ucrop_ic_rotate = 2131231147;
  public static final int ucrop_ic_rotate_unselected = 2131231148;
  public static final int ucrop_ic_scale = 2131231149;
  public static final int ucrop_ic_scale_unselected = 2131231150;
  public static final int ucrop_rotate = 2131231151;
  public static final int ucrop_scale = 2131231152;
  public static final int ucrop_shadow_upside = 2131231153;
  public static final int ucrop_vector_ic_crop = 2131231154;
  public static final int ucrop_vector_loader = 2131231155;
  public static final int ucrop_vector_loader_animated = 2131231156;
  public static final int ucrop_wrapper_controls_shape = 2131231157;
  /**
   * The four upsdk_ fields come after ucrop_ because 'p' is greater than 'c'. upsdk_cancel_bg
   * comes before upsdk_cancel_normal, which comes before upsdk_cancel_pressed_bg.
   */
  public static final int upsdk_cancel_bg = 2131231158;
  public static final int upsdk_cancel_normal = 2131231159;
  public static final int upsdk_cancel_pressed_bg = 2131231160;
  public static final int upsdk_third_download_bg = 2131231161;
  /**
   * The water_ group has 18 fields, 2131231162 through 2131231179. Inside it the c2 names come
   * before c3, then c6 and cn2, and water_null sorts after these because 'n' is greater than 'c'.
   */
  public static final int water_blue_r200 = 2131231162;
  public static final int water_c2 = 2131231163;
  public static final int water_c2_bl_br_r10 = 2131231164;
  public static final int water_c2_r10 = 2131231165;
  public static final int water_c2_r2 = 2131231166;
  public static final int water_c2_r200 = 2131231167;
  public static final int water_c2_r5 = 2131231168;
  public static final int water_c3 = 2131231169;
  public static final int water_c3_r10 = 2131231170;
  public static final int water_c3_r200 = 2131231171;
  public static final int water_c6 = 2131231172;
  public static final int water_c6_r200 = 2131231173;
  public static final int water_c6_r200_w1 = 2131231174;
  public static final int water_cn2_r200 = 2131231175;
  public static final int water_null = 2131231176;
  public static final int water_red_a10_r200 = 2131231177;
  public static final int water_red_r10 = 2131231178;
  public static final int water_red_r200 = 2131231179;
  /**
   * The last and highest id, 2131231180. That leaves 16,252,467 below Integer.MAX_VALUE, so every
   * id here is a positive int and fits wherever an int resource id is expected.
   */
  public static final int white_radius = 2131231180;
}
