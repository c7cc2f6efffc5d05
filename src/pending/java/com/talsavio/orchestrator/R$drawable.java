/*
 * Declares one int constant per drawable resource name, so other code can pass a fixed number
 * wherever an Android drawable resource ID is expected. There are 390 values, running without a
 * gap from 0x7f080077 to 0x7f0801fc, each exactly one above the field before it. The names are
 * sorted alphabetically by full string, so a field's value follows from its position: the nth
 * field holds 0x7f080077 + (n − 1). The class holds no state and runs no code; it only groups
 * read-only fields.
 */
package com.talsavio.orchestrator;

/**
 * Declared final and given only static members, so it cannot be subclassed and never needs an
 * instance; every field is read straight from the class.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class. Every field here is a constant variable in the Java
   * sense, because it is a static final int with a literal initializer. The compiler therefore
   * copies the number into each class that reads it. A changed value only reaches callers that are
   * recompiled as well.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080077;

  /**
   * Each value is its predecessor plus one, so this is 0x7f080077 + 1 = 0x7f080078. Values must
   * stay distinct. If two fields shared a number, a switch using both as case labels would fail to
   * compile, and an == test could not tell the two drawables apart.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080078;

  public static final int abc_btn_borderless_material = 0x7f080079;

  /**
   * The _anim variant sits right after its plain counterpart only because of the alphabetical
   * order. Nothing in this class links the two values.
   */
  public static final int abc_btn_check_material = 0x7f08007a;

  public static final int abc_btn_check_material_anim = 0x7f08007b;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08007c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08007d;

  public static final int abc_btn_colored_material = 0x7f08007e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08007f;

  public static final int abc_btn_radio_material = 0x7f080080;

  public static final int abc_btn_radio_material_anim = 0x7f080081;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080082;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080083;

  /**
   * Names are ordered as strings, not by their numeric suffixes. Here _00001 gets 0x7f080084 and
   * _00012 gets 0x7f080085 because '0' sorts before '1' at the first differing character. The same
   * rule places _000 before _015 in the check and radio groups above.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080084;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080085;

  public static final int abc_cab_background_internal_bg = 0x7f080086;

  public static final int abc_cab_background_top_material = 0x7f080087;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080088;

  public static final int abc_control_background_material = 0x7f080089;

  public static final int abc_dialog_material_background = 0x7f08008a;

  public static final int abc_edit_text_material = 0x7f08008b;

  /**
   * Worked position check: this is the 22nd field, so its value is 0x7f080077 + 21. 21 is 0x15,
   * and 0x77 + 0x15 = 0x8c, which gives 0x7f08008c as shown.
   */
  public static final int abc_ic_ab_back_material = 0x7f08008c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08008d;

  public static final int abc_ic_clear_material = 0x7f08008e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08008f;

  public static final int abc_ic_go_search_api_material = 0x7f080090;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080091;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080092;

  public static final int abc_ic_menu_overflow_material = 0x7f080093;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080094;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080095;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080096;

  public static final int abc_ic_search_api_material = 0x7f080097;

  public static final int abc_ic_star_black_16dp = 0x7f080098;

  public static final int abc_ic_star_black_36dp = 0x7f080099;

  public static final int abc_ic_star_black_48dp = 0x7f08009a;

  public static final int abc_ic_star_half_black_16dp = 0x7f08009b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08009c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08009d;

  public static final int abc_ic_voice_search_api_material = 0x7f08009e;

  /**
   * The dark and light pairs in this block always list _dark first, because 'd' sorts before 'l'.
   * Their values therefore differ by exactly one, with the dark one lower.
   */
  public static final int abc_item_background_holo_dark = 0x7f08009f;

  public static final int abc_item_background_holo_light = 0x7f0800a0;

  public static final int abc_list_divider_material = 0x7f0800a1;

  public static final int abc_list_divider_mtrl_alpha = 0x7f0800a2;

  public static final int abc_list_focused_holo = 0x7f0800a3;

  public static final int abc_list_longpressed_holo = 0x7f0800a4;

  public static final int abc_list_pressed_holo_dark = 0x7f0800a5;

  public static final int abc_list_pressed_holo_light = 0x7f0800a6;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800a7;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800a8;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800a9;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0800aa;

  public static final int abc_list_selector_holo_dark = 0x7f0800ab;

  public static final int abc_list_selector_holo_light = 0x7f0800ac;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800ad;

  public static final int abc_popup_background_mtrl_mult = 0x7f0800ae;

  public static final int abc_ratingbar_indicator_material = 0x7f0800af;

  public static final int abc_ratingbar_material = 0x7f0800b0;

  public static final int abc_ratingbar_small_material = 0x7f0800b1;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800b2;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800b3;

  /**
   * The _000 and _005 suffixes again order by characters. Their neighbouring values, 0x7f0800b3
   * and 0x7f0800b4, say nothing about any frame timing.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800b4;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800b5;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800b6;

  public static final int abc_seekbar_thumb_material = 0x7f0800b7;

  public static final int abc_seekbar_tick_mark_material = 0x7f0800b8;

  public static final int abc_seekbar_track_material = 0x7f0800b9;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800ba;

  public static final int abc_spinner_textfield_background_material = 0x7f0800bb;

  public static final int abc_switch_thumb_material = 0x7f0800bc;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800bd;

  public static final int abc_tab_indicator_material = 0x7f0800be;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800bf;

  public static final int abc_text_cursor_material = 0x7f0800c0;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f0800c1;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f0800c2;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0800c3;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0800c4;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0800c5;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f0800c6;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800c7;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800c8;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800c9;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800ca;

  public static final int abc_textfield_search_material = 0x7f0800cb;

  /**
   * This is the last of the 86 abc_ fields. Those fields span 0x7f080077 to 0x7f0800cc, and 0xcc −
   * 0x77 = 0x55 = 85 gaps, so the block holds 86 entries. The next value, 0x7f0800cd, begins the
   * app_ names.
   */
  public static final int abc_vector_test = 0x7f0800cc;

  /**
   * Background and foreground take adjacent values, 0x7f0800cd and 0x7f0800ce, purely because
   * their names sort next to each other.
   */
  public static final int app_icon_background = 0x7f0800cd;

  public static final int app_icon_foreground = 0x7f0800ce;

  public static final int arrow_balloon_library_skydoves = 0x7f0800cf;

  /**
   * The hide and show entries form a consecutive pair, hide first by alphabetical order.
   */
  public static final int avd_hide_password = 0x7f0800d0;

  public static final int avd_show_password = 0x7f0800d1;

  /**
   * The bg_ fields run from 0x7f0800d2 to 0x7f0800e4: 0xe4 − 0xd2 = 0x12 = 18 gaps, giving 19
   * entries. Selected and unselected variants of the same name are not adjacent, because other bg_
   * names sort between them.
   */
  public static final int bg_blue_rounded = 0x7f0800d2;

  public static final int bg_blue_selectable = 0x7f0800d3;

  public static final int bg_bottom_sheet = 0x7f0800d4;

  public static final int bg_cell_indicator_transparent = 0x7f0800d5;

  public static final int bg_cell_indicator_yellow = 0x7f0800d6;

  public static final int bg_crpa_tutorial = 0x7f0800d7;

  public static final int bg_custom_toast = 0x7f0800d8;

  public static final int bg_grey_rounded = 0x7f0800d9;

  public static final int bg_machine_active = 0x7f0800da;

  public static final int bg_machine_inactive = 0x7f0800db;

  public static final int bg_selected_trigger_type = 0x7f0800dc;

  public static final int bg_selected_trigger_type_rounded = 0x7f0800dd;

  public static final int bg_splash = 0x7f0800de;

  public static final int bg_transaction_item_content = 0x7f0800df;

  public static final int bg_trigger_type_selector = 0x7f0800e0;

  public static final int bg_tutorial = 0x7f0800e1;

  public static final int bg_unselected_trigger_type = 0x7f0800e2;

  public static final int bg_unselected_trigger_type_rounded = 0x7f0800e3;

  public static final int bg_white_with_border = 0x7f0800e4;

  public static final int blue_ring = 0x7f0800e5;

  public static final int blue_rounded_check = 0x7f0800e6;

  /**
   * The checked, checked-to-unchecked, unchecked and unchecked-to-checked entries take four
   * consecutive values in name order. The animation entries are not placed next to the end state
   * they lead to.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800e7;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800e8;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800e9;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ea;

  public static final int btn_favorite_selector = 0x7f0800eb;

  public static final int btn_home_selector = 0x7f0800ec;

  public static final int btn_quick_action_selector = 0x7f0800ed;

  public static final int btn_radio_off_mtrl = 0x7f0800ee;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800ef;

  public static final int btn_radio_on_mtrl = 0x7f0800f0;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800f1;

  public static final int button_blue_background = 0x7f0800f2;

  public static final int circle_shape = 0x7f0800f3;

  public static final int circle_silver = 0x7f0800f4;

  public static final int comment_badge = 0x7f0800f5;

  public static final int common_full_open_on_phone = 0x7f0800f6;

  /**
   * These common_google_signin_ fields form 18 consecutive values, 0x7f0800f7 through 0x7f080108.
   * Within each colour, the plain name comes first, then _focused, then _normal, then
   * _normal_background, following string order.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800f7;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800f8;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800f9;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800fa;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0800fb;

  public static final int common_google_signin_btn_icon_light = 0x7f0800fc;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800fd;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800fe;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800ff;

  public static final int common_google_signin_btn_text_dark = 0x7f080100;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f080101;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f080102;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080103;

  public static final int common_google_signin_btn_text_disabled = 0x7f080104;

  public static final int common_google_signin_btn_text_light = 0x7f080105;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080106;

  public static final int common_google_signin_btn_text_light_normal = 0x7f080107;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080108;

  public static final int design_bottom_navigation_item_background = 0x7f080109;

  public static final int design_fab_background = 0x7f08010a;

  public static final int design_ic_visibility = 0x7f08010b;

  public static final int design_ic_visibility_off = 0x7f08010c;

  public static final int design_password_eye = 0x7f08010d;

  public static final int design_snackbar_background = 0x7f08010e;

  public static final int divider_item_decoration = 0x7f08010f;

  public static final int drawer_header_circle_bg = 0x7f080110;

  public static final int error_border = 0x7f080111;

  public static final int favorite_cell_indicator = 0x7f080112;

  public static final int fingerprint_dialog_error_to_fp = 0x7f080113;

  public static final int fingerprint_dialog_fp_to_error = 0x7f080114;

  public static final int googleg_disabled_color_18 = 0x7f080115;

  public static final int googleg_standard_color_18 = 0x7f080116;

  public static final int gpc_logo_white = 0x7f080117;

  /**
   * Name order puts _three before _two. So one, three and two get 0x7f080118, 0x7f080119 and
   * 0x7f08011a. The numeric order of these values is not the order their names suggest.
   */
  public static final int gpc_onboarding_one = 0x7f080118;

  public static final int gpc_onboarding_three = 0x7f080119;

  public static final int gpc_onboarding_two = 0x7f08011a;

  public static final int gray_rounded_background = 0x7f08011b;

  public static final int green_ring = 0x7f08011c;

  public static final int green_two_ring = 0x7f08011d;

  public static final int hint_selector = 0x7f08011e;

  /**
   * Worked example: this is the 169th field, so its value is 0x7f080077 + 168. 168 is 0xa8, and
   * 0x77 + 0xa8 = 0x11f, giving 0x7f08011f. It also starts the 160 ic_ fields, which end at
   * ic_warn = 0x7f0801be.
   */
  public static final int ic_add = 0x7f08011f;

  public static final int ic_add_24dp = 0x7f080120;

  public static final int ic_alert = 0x7f080121;

  public static final int ic_alert_process = 0x7f080122;

  public static final int ic_alert_queues = 0x7f080123;

  public static final int ic_alert_robot = 0x7f080124;

  public static final int ic_alert_tasks = 0x7f080125;

  public static final int ic_alert_trigger = 0x7f080126;

  public static final int ic_application_exception = 0x7f080127;

  public static final int ic_arrow_down_24dp = 0x7f080128;

  public static final int ic_arrow_left = 0x7f080129;

  public static final int ic_arrow_right = 0x7f08012a;

  public static final int ic_arrow_right_blue = 0x7f08012b;

  public static final int ic_assets = 0x7f08012c;

  public static final int ic_back_white = 0x7f08012d;

  public static final int ic_background_process = 0x7f08012e;

  public static final int ic_baseline_android_24px = 0x7f08012f;

  public static final int ic_business_exception = 0x7f080130;

  public static final int ic_busy = 0x7f080131;

  public static final int ic_cancel = 0x7f080132;

  public static final int ic_check_blue_24dp = 0x7f080133;

  public static final int ic_close_gray = 0x7f080134;

  public static final int ic_close_slate_grey_24dp = 0x7f080135;

  public static final int ic_close_white_24dp = 0x7f080136;

  public static final int ic_comment_24 = 0x7f080137;

  public static final int ic_dot = 0x7f080138;

  public static final int ic_drawer_dashboard = 0x7f080139;

  public static final int ic_drawer_jobs = 0x7f08013a;

  public static final int ic_drawer_license = 0x7f08013b;

  public static final int ic_drawer_robot = 0x7f08013c;

  public static final int ic_drawer_schedules = 0x7f08013d;

  public static final int ic_drawer_tasks = 0x7f08013e;

  public static final int ic_drawer_triggers = 0x7f08013f;

  public static final int ic_dropdown = 0x7f080140;

  public static final int ic_dropdown_down = 0x7f080141;

  public static final int ic_dropdown_up = 0x7f080142;

  /**
   * The ic_empty_ fields are 15 consecutive values, 0x7f080143 to 0x7f080151 (0x151 − 0x143 = 14
   * gaps).
   */
  public static final int ic_empty_alert = 0x7f080143;

  public static final int ic_empty_asset = 0x7f080144;

  public static final int ic_empty_calendar = 0x7f080145;

  public static final int ic_empty_jobs = 0x7f080146;

  public static final int ic_empty_license = 0x7f080147;

  public static final int ic_empty_log = 0x7f080148;

  public static final int ic_empty_machine = 0x7f080149;

  public static final int ic_empty_process = 0x7f08014a;

  public static final int ic_empty_queues = 0x7f08014b;

  public static final int ic_empty_robot = 0x7f08014c;

  public static final int ic_empty_schedule = 0x7f08014d;

  public static final int ic_empty_timezone = 0x7f08014e;

  public static final int ic_empty_transaction = 0x7f08014f;

  public static final int ic_empty_trigger = 0x7f080150;

  public static final int ic_empty_user = 0x7f080151;

  public static final int ic_error = 0x7f080152;

  public static final int ic_external_task_complete = 0x7f080153;

  public static final int ic_fatal = 0x7f080154;

  public static final int ic_fav_job = 0x7f080155;

  public static final int ic_favorite = 0x7f080156;

  public static final int ic_favorite_bg = 0x7f080157;

  public static final int ic_favorite_fill = 0x7f080158;

  public static final int ic_favorite_job_empty = 0x7f080159;

  public static final int ic_favorite_process_empty = 0x7f08015a;

  public static final int ic_favorites_blue = 0x7f08015b;

  public static final int ic_favorites_gray = 0x7f08015c;

  public static final int ic_feedback_24 = 0x7f08015d;

  public static final int ic_filter = 0x7f08015e;

  public static final int ic_filter_applied = 0x7f08015f;

  public static final int ic_folder_classic_closed = 0x7f080160;

  public static final int ic_folder_classic_open = 0x7f080161;

  public static final int ic_folder_drawer_header = 0x7f080162;

  public static final int ic_folder_modern_closed = 0x7f080163;

  public static final int ic_folder_modern_open = 0x7f080164;

  public static final int ic_folder_personal_workspace = 0x7f080165;

  public static final int ic_folder_personal_workspace_open = 0x7f080166;

  /**
   * The gpc_ names inside the ic_ block sort after ic_fo and before ic_he, so these three values
   * sit between the folder and help entries.
   */
  public static final int ic_gpc_favorite = 0x7f080167;

  public static final int ic_gpc_maintenance = 0x7f080168;

  public static final int ic_gpc_task = 0x7f080169;

  public static final int ic_help = 0x7f08016a;

  public static final int ic_home_blue = 0x7f08016b;

  public static final int ic_home_gray = 0x7f08016c;

  public static final int ic_image_not_supported = 0x7f08016d;

  public static final int ic_info = 0x7f08016e;

  public static final int ic_job = 0x7f08016f;

  public static final int ic_jobs_quick_actions = 0x7f080170;

  public static final int ic_log_error = 0x7f080171;

  public static final int ic_log_info = 0x7f080172;

  public static final int ic_log_trace = 0x7f080173;

  public static final int ic_log_warn = 0x7f080174;

  public static final int ic_logo_orange = 0x7f080175;

  public static final int ic_logo_orange_2 = 0x7f080176;

  public static final int ic_logo_secondary_orange = 0x7f080177;

  public static final int ic_logout = 0x7f080178;

  public static final int ic_machines = 0x7f080179;

  public static final int ic_menu = 0x7f08017a;

  public static final int ic_more = 0x7f08017b;

  public static final int ic_more_favorites = 0x7f08017c;

  public static final int ic_mtrl_checked_circle = 0x7f08017d;

  public static final int ic_mtrl_chip_checked_black = 0x7f08017e;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08017f;

  public static final int ic_mtrl_chip_close_circle = 0x7f080180;

  public static final int ic_notification = 0x7f080181;

  public static final int ic_overflow_horizontal_dark = 0x7f080182;

  public static final int ic_page_dot_active = 0x7f080183;

  public static final int ic_pager_dot_inactive = 0x7f080184;

  public static final int ic_parameter = 0x7f080185;

  public static final int ic_pending = 0x7f080186;

  public static final int ic_play_arrow_24dp = 0x7f080187;

  /**
   * The four priority entries are ordered high, inherited, low, normal, which is alphabetical and
   * not a ranking. Comparing these values with < or > does not compare priorities.
   */
  public static final int ic_priority_high = 0x7f080188;

  public static final int ic_priority_inherited = 0x7f080189;

  public static final int ic_priority_low = 0x7f08018a;

  public static final int ic_priority_normal = 0x7f08018b;

  public static final int ic_process = 0x7f08018c;

  public static final int ic_processes_quick_actions = 0x7f08018d;

  public static final int ic_queue_item_trigger = 0x7f08018e;

  public static final int ic_queue_trigger = 0x7f08018f;

  public static final int ic_queue_trigger_disable = 0x7f080190;

  public static final int ic_queue_type_selector = 0x7f080191;

  public static final int ic_queues = 0x7f080192;

  public static final int ic_rate_us = 0x7f080193;

  public static final int ic_reorder = 0x7f080194;

  public static final int ic_robot = 0x7f080195;

  public static final int ic_robot_user = 0x7f080196;

  public static final int ic_robot_user_empty = 0x7f080197;

  public static final int ic_saved_urls = 0x7f080198;

  public static final int ic_schedule = 0x7f080199;

  public static final int ic_schedule_disabled = 0x7f08019a;

  public static final int ic_scheduled = 0x7f08019b;

  public static final int ic_search = 0x7f08019c;

  public static final int ic_search_light = 0x7f08019d;

  public static final int ic_settings = 0x7f08019e;

  public static final int ic_share = 0x7f08019f;

  /**
   * The default, down and up sort icons take consecutive values in that name order. The _task
   * variant follows directly because it extends ic_sort_up.
   */
  public static final int ic_sort_default = 0x7f0801a0;

  public static final int ic_sort_down = 0x7f0801a1;

  public static final int ic_sort_up = 0x7f0801a2;

  public static final int ic_sort_up_task = 0x7f0801a3;

  public static final int ic_success = 0x7f0801a4;

  public static final int ic_success_transaction = 0x7f0801a5;

  public static final int ic_success_white = 0x7f0801a6;

  public static final int ic_suspended = 0x7f0801a7;

  public static final int ic_switch_service = 0x7f0801a8;

  public static final int ic_task = 0x7f0801a9;

  public static final int ic_tasks_tutorial = 0x7f0801aa;

  public static final int ic_time_type_selector = 0x7f0801ab;

  public static final int ic_transaction_arrow_down = 0x7f0801ac;

  public static final int ic_transaction_retried = 0x7f0801ad;

  public static final int ic_transaction_success = 0x7f0801ae;

  /**
   * Disabled sorts before enabled, so the disabled icon has the lower value, 0x7f0801af, with
   * enabled one above it.
   */
  public static final int ic_trigger_disabled = 0x7f0801af;

  public static final int ic_trigger_enabled = 0x7f0801b0;

  /**
   * Each trigger type has default, disabled and selected variants, always in that alphabetical
   * order. The queue group takes 0x7f0801b1 to 0x7f0801b3, and the time group takes 0x7f0801b4 to
   * 0x7f0801b6.
   */
  public static final int ic_trigger_queue_default = 0x7f0801b1;

  public static final int ic_trigger_queue_disabled = 0x7f0801b2;

  public static final int ic_trigger_queue_selected = 0x7f0801b3;

  public static final int ic_trigger_time_default = 0x7f0801b4;

  public static final int ic_trigger_time_disabled = 0x7f0801b5;

  public static final int ic_trigger_time_selected = 0x7f0801b6;

  public static final int ic_triggers = 0x7f0801b7;

  public static final int ic_ui_path_logo_mini_white = 0x7f0801b8;

  public static final int ic_ui_path_logo_status_bar = 0x7f0801b9;

  public static final int ic_unfavorite = 0x7f0801ba;

  public static final int ic_user_interaction_process = 0x7f0801bb;

  public static final int ic_user_reassign = 0x7f0801bc;

  public static final int ic_user_unassigned = 0x7f0801bd;

  public static final int ic_warn = 0x7f0801be;

  public static final int license_stat_progress_bar = 0x7f0801bf;

  public static final int license_studio_pro_ring = 0x7f0801c0;

  public static final int license_testing_ring = 0x7f0801c1;

  public static final int log_message_bg = 0x7f0801c2;

  public static final int logo_splash = 0x7f0801c3;

  /**
   * The material_ fields are seven consecutive values, 0x7f0801c4 to 0x7f0801ca.
   */
  public static final int material_ic_calendar_black_24dp = 0x7f0801c4;

  public static final int material_ic_clear_black_24dp = 0x7f0801c5;

  public static final int material_ic_edit_black_24dp = 0x7f0801c6;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801c7;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801c8;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801c9;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801ca;

  /**
   * The mtrl_ fields span 0x7f0801cb to 0x7f0801d3: 0x1d3 − 0x1cb = 8 gaps, giving 9 entries.
   */
  public static final int mtrl_dialog_background = 0x7f0801cb;

  public static final int mtrl_dropdown_arrow = 0x7f0801cc;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0801cd;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0801ce;

  public static final int mtrl_ic_cancel = 0x7f0801cf;

  public static final int mtrl_ic_error = 0x7f0801d0;

  public static final int mtrl_popupmenu_background = 0x7f0801d1;

  public static final int mtrl_popupmenu_background_dark = 0x7f0801d2;

  public static final int mtrl_tabs_default_indicator = 0x7f0801d3;

  public static final int navigation_empty_icon = 0x7f0801d4;

  /**
   * The notification_ fields are 11 consecutive values, 0x7f0801d5 to 0x7f0801df. The entry after
   * them starts with notify_, which sorts after notification_ and so follows them.
   */
  public static final int notification_action_background = 0x7f0801d5;

  public static final int notification_bg = 0x7f0801d6;

  public static final int notification_bg_low = 0x7f0801d7;

  public static final int notification_bg_low_normal = 0x7f0801d8;

  public static final int notification_bg_low_pressed = 0x7f0801d9;

  public static final int notification_bg_normal = 0x7f0801da;

  public static final int notification_bg_normal_pressed = 0x7f0801db;

  public static final int notification_icon_background = 0x7f0801dc;

  public static final int notification_template_icon_bg = 0x7f0801dd;

  public static final int notification_template_icon_low_bg = 0x7f0801de;

  public static final int notification_tile_bg = 0x7f0801df;

  public static final int notify_panel_notification_icon_bg = 0x7f0801e0;

  /**
   * The ring drawables are spread through the class: blue at 0x7f0800e5, green at 0x7f08011c,
   * orange here and red at 0x7f0801e4. Sorting uses the whole name, so shared suffixes do not
   * group entries.
   */
  public static final int orange_ring = 0x7f0801e1;

  public static final int preference_list_divider_material = 0x7f0801e2;

  public static final int quick_action_tab_color_selector = 0x7f0801e3;

  public static final int red_ring = 0x7f0801e4;

  public static final int retry_rounded_background = 0x7f0801e5;

  public static final int ripple_background = 0x7f0801e6;

  public static final int rounded_corner_shape = 0x7f0801e7;

  public static final int rounded_search_background = 0x7f0801e8;

  public static final int stat_row_selected_background = 0x7f0801e9;

  public static final int tab_background_selected = 0x7f0801ea;

  public static final int task_banner_background = 0x7f0801eb;

  /**
   * As with the priority icons, these run critical, high, low, medium by name. Their values rise
   * in that order and do not follow severity.
   */
  public static final int task_critical_bg = 0x7f0801ec;

  public static final int task_high_bg = 0x7f0801ed;

  public static final int task_low_bg = 0x7f0801ee;

  public static final int task_medium_bg = 0x7f0801ef;

  public static final int task_user_initial_bg = 0x7f0801f0;

  public static final int task_user_initial_placeholder = 0x7f0801f1;

  public static final int test_custom_background = 0x7f0801f2;

  public static final int tool_tip_background = 0x7f0801f3;

  public static final int tooltip_frame_dark = 0x7f0801f4;

  public static final int tooltip_frame_light = 0x7f0801f5;

  public static final int transparent_ripple_background = 0x7f0801f6;

  public static final int tutorial_dots_selector = 0x7f0801f7;

  public static final int whats_new = 0x7f0801f8;

  public static final int whats_new_oval = 0x7f0801f9;

  public static final int white_ripple_background = 0x7f0801fa;

  public static final int white_rounded_background = 0x7f0801fb;

  /**
   * This is the highest value and the 390th field: 0x7f0801fc − 0x7f080077 = 0x185 = 389 steps
   * above the first.
   */
  public static final int white_two_rounded_background = 0x7f0801fc;

  /**
   * The only constructor is private, so no code outside the class can create an instance.
   */
  private R$drawable() {}
}
