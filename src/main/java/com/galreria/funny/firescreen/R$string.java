/*
 * Maps each string resource name to a fixed int ID that platform calls such as
 * Context.getString(int) or TextView.setText(int) turn into text at run time. The 374 constants
 * run without gaps from 0x7f0e0000 to 0x7f0e0175 in alphabetical order of name, so an entry's
 * position in the list equals the low 16 bits of its value. All values share the high 16 bits
 * 0x7f0e. No field is ever assigned after its initializer and the class cannot be instantiated, so
 * the file is read-only shared state used only for lookup.
 */
package com.galreria.funny.firescreen;

public final class R$string {
  /**
   * Index 0x0000, the start of the sequence. Each field is a static final int with a constant
   * initializer, so Java copies the number into every class that references it when that class is
   * compiled. A class built against a different numbering keeps its old numbers until it is
   * recompiled. These ints are also compile-time constants, so they can serve as case labels in a
   * switch.
   */
  public static final int abc_action_bar_home_description = 0x7f0e0000;

  public static final int abc_action_bar_up_description = 0x7f0e0001;

  public static final int abc_action_menu_overflow_description = 0x7f0e0002;

  public static final int abc_action_mode_done = 0x7f0e0003;

  public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;

  public static final int abc_activitychooserview_choose_application = 0x7f0e0005;

  public static final int abc_capital_off = 0x7f0e0006;

  public static final int abc_capital_on = 0x7f0e0007;

  /**
   * The nine abc_menu_*_shortcut_label keys (0x0008 to 0x0010) follow the alphabetical order of
   * the modifier word: alt, ctrl, delete, enter, function, meta, shift, space, sym. That order
   * comes from sorting alone, so adjacent IDs imply nothing about how the keys relate.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f0e0008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0009;

  public static final int abc_menu_delete_shortcut_label = 0x7f0e000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f0e000b;

  public static final int abc_menu_function_shortcut_label = 0x7f0e000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f0e000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f0e000e;

  public static final int abc_menu_space_shortcut_label = 0x7f0e000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f0e0010;

  public static final int abc_prepend_shortcut_label = 0x7f0e0011;

  public static final int abc_search_hint = 0x7f0e0012;

  public static final int abc_searchview_description_clear = 0x7f0e0013;

  public static final int abc_searchview_description_query = 0x7f0e0014;

  public static final int abc_searchview_description_search = 0x7f0e0015;

  public static final int abc_searchview_description_submit = 0x7f0e0016;

  public static final int abc_searchview_description_voice = 0x7f0e0017;

  public static final int abc_shareactionprovider_share_with = 0x7f0e0018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0e0019;

  public static final int abc_toolbar_collapse_description = 0x7f0e001a;

  /**
   * Worked example of the position rule: the 27 abc_ entries occupy 0x00 through 0x1a. The next
   * name in sort order therefore gets 0x1b, which is 27, making agree the 28th entry.
   */
  public static final int agree = 0x7f0e001b;

  public static final int agree_continue = 0x7f0e001c;

  /**
   * The animal_ keys run from 0x1d to 0x33, 23 entries in alphabetical order. If one were inserted
   * while the list stayed dense and sorted, every later value in the file would move up by one.
   */
  public static final int animal_ant = 0x7f0e001d;

  public static final int animal_bat = 0x7f0e001e;

  public static final int animal_bee = 0x7f0e001f;

  public static final int animal_butterfly = 0x7f0e0020;

  public static final int animal_caterpillar = 0x7f0e0021;

  public static final int animal_cockroach = 0x7f0e0022;

  public static final int animal_crab = 0x7f0e0023;

  public static final int animal_crayfish = 0x7f0e0024;

  public static final int animal_dinosaur = 0x7f0e0025;

  public static final int animal_doberman = 0x7f0e0026;

  public static final int animal_dragonfly = 0x7f0e0027;

  public static final int animal_fly = 0x7f0e0028;

  public static final int animal_hamster = 0x7f0e0029;

  public static final int animal_ladybug = 0x7f0e002a;

  public static final int animal_lizard = 0x7f0e002b;

  /**
   * animal_max_number is a string key like its neighbours, so 0x7f0e002c is an ID, not a count.
   * Resolving it through the resources yields a String rather than an int. It sits between lizard
   * and mosquito purely because of name sorting.
   */
  public static final int animal_max_number = 0x7f0e002c;

  public static final int animal_mosquito = 0x7f0e002d;

  public static final int animal_mouse = 0x7f0e002e;

  public static final int animal_scorpion = 0x7f0e002f;

  public static final int animal_shepherd = 0x7f0e0030;

  public static final int animal_snail = 0x7f0e0031;

  public static final int animal_spider = 0x7f0e0032;

  public static final int animal_squirrel = 0x7f0e0033;

  /**
   * Looked up like any other entry. Only the resources it resolves against decide the text, not
   * this number.
   */
  public static final int app_name = 0x7f0e0034;

  public static final int appbar_scrolling_view_behavior = 0x7f0e0035;

  public static final int attention = 0x7f0e0036;

  public static final int bottom_sheet_behavior = 0x7f0e0037;

  public static final int bottomsheet_action_expand_halfway = 0x7f0e0038;

  public static final int cancel = 0x7f0e0039;

  public static final int character_counter_content_description = 0x7f0e003a;

  public static final int character_counter_overflowed_content_description = 0x7f0e003b;

  public static final int character_counter_pattern = 0x7f0e003c;

  public static final int chip_text = 0x7f0e003d;

  public static final int clear_text_end_icon_content_description = 0x7f0e003e;

  public static final int color_blur = 0x7f0e003f;

  public static final int color_picker = 0x7f0e0040;

  public static final int color_title = 0x7f0e0041;

  public static final int coming_soon = 0x7f0e0042;

  public static final int commit = 0x7f0e0043;

  public static final int commit_fail = 0x7f0e0044;

  public static final int commit_success = 0x7f0e0045;

  public static final int contacts = 0x7f0e0046;

  /**
   * The name is used as it stands. Its ID, 0x47, is fixed by where "danmu" sorts between
   * "contacts" and "default_text".
   */
  public static final int danmu_delete_dialog_text = 0x7f0e0047;

  public static final int default_text = 0x7f0e0048;

  public static final int delete = 0x7f0e0049;

  /**
   * Nine detector_analyzed_ keys, 0x4a to 0x52. result_lie and result_truth fall between lie and
   * temp because "result" sorts after "lie" and before "temp". The two outcome labels are
   * therefore not adjacent to the plain lie and truth keys.
   */
  public static final int detector_analyzed_blood = 0x7f0e004a;

  public static final int detector_analyzed_cancel = 0x7f0e004b;

  public static final int detector_analyzed_computing = 0x7f0e004c;

  public static final int detector_analyzed_heart_beat = 0x7f0e004d;

  public static final int detector_analyzed_lie = 0x7f0e004e;

  public static final int detector_analyzed_result_lie = 0x7f0e004f;

  public static final int detector_analyzed_result_truth = 0x7f0e0050;

  public static final int detector_analyzed_temp = 0x7f0e0051;

  public static final int detector_analyzed_truth = 0x7f0e0052;

  /**
   * disagree and disagree_exit sort directly after the detector group because 'i' follows 'e' in
   * the second letter.
   */
  public static final int disagree = 0x7f0e0053;

  public static final int disagree_exit = 0x7f0e0054;

  public static final int electric_color = 0x7f0e0055;

  public static final int empty = 0x7f0e0056;

  public static final int error = 0x7f0e0057;

  public static final int error_icon_content_description = 0x7f0e0058;

  public static final int exit = 0x7f0e0059;

  public static final int exit_tips = 0x7f0e005a;

  /**
   * The three explosion_ keys are contiguous, 0x5b to 0x5d. exposed_dropdown_menu follows because
   * "exposed" sorts after "explosion".
   */
  public static final int explosion_sound = 0x7f0e005b;

  public static final int explosion_time = 0x7f0e005c;

  public static final int explosion_vibrate = 0x7f0e005d;

  public static final int exposed_dropdown_menu_content_description = 0x7f0e005e;

  public static final int fab_transformation_scrim_behavior = 0x7f0e005f;

  public static final int fab_transformation_sheet_behavior = 0x7f0e0060;

  public static final int feedback = 0x7f0e0061;

  public static final int feedback_contacts = 0x7f0e0062;

  public static final int feedback_contacts_hint = 0x7f0e0063;

  public static final int feedback_content = 0x7f0e0064;

  public static final int feedback_content_empty = 0x7f0e0065;

  public static final int feedback_hint = 0x7f0e0066;

  /**
   * fire_ keys 0x67 to 0x6b: color and continue come first, then the three fire_type_ variants in
   * the order bubble, butterfly, fire.
   */
  public static final int fire_color = 0x7f0e0067;

  public static final int fire_continue = 0x7f0e0068;

  public static final int fire_type_bubble = 0x7f0e0069;

  public static final int fire_type_butterfly = 0x7f0e006a;

  public static final int fire_type_fire = 0x7f0e006b;

  /**
   * Four font_loading keys. The bare prefix font_loading sorts before its _cancel, _failed and
   * _success extensions, so it takes the lowest ID, 0x6c.
   */
  public static final int font_loading = 0x7f0e006c;

  public static final int font_loading_cancel = 0x7f0e006d;

  public static final int font_loading_failed = 0x7f0e006e;

  public static final int font_loading_success = 0x7f0e006f;

  /**
   * gradient_max_color (0x70) comes before gradient_min_color (0x71) because "max" sorts before
   * "min". Numeric order here does not mean minimum first.
   */
  public static final int gradient_max_color = 0x7f0e0070;

  public static final int gradient_min_color = 0x7f0e0071;

  public static final int gradient_picker = 0x7f0e0072;

  public static final int gradient_title = 0x7f0e0073;

  /**
   * Eight hacker_ keys, 0x74 to 0x7b. Each screen name is immediately followed by its _text key
   * where one exists, a pairing that comes from the shared prefix.
   */
  public static final int hacker_blue_screen = 0x7f0e0074;

  public static final int hacker_blue_screen_text = 0x7f0e0075;

  public static final int hacker_exit_tips = 0x7f0e0076;

  public static final int hacker_number_rain = 0x7f0e0077;

  public static final int hacker_system_error = 0x7f0e0078;

  public static final int hacker_system_error_text = 0x7f0e0079;

  public static final int hacker_system_update = 0x7f0e007a;

  public static final int hacker_system_update_text = 0x7f0e007b;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e007c;

  public static final int icon_content_description = 0x7f0e007d;

  public static final int item_view_role_description = 0x7f0e007e;

  /**
   * Seventeen main_ keys, 0x7f to 0x8f. main_coming and main_coming_text are adjacent because one
   * name is a prefix of the other.
   */
  public static final int main_animals = 0x7f0e007f;

  public static final int main_broken = 0x7f0e0080;

  public static final int main_clipper = 0x7f0e0081;

  public static final int main_coming = 0x7f0e0082;

  public static final int main_coming_text = 0x7f0e0083;

  public static final int main_danmu = 0x7f0e0084;

  public static final int main_detector = 0x7f0e0085;

  public static final int main_dog = 0x7f0e0086;

  public static final int main_electric = 0x7f0e0087;

  public static final int main_explosion = 0x7f0e0088;

  public static final int main_fire = 0x7f0e0089;

  public static final int main_ghost = 0x7f0e008a;

  public static final int main_hacker = 0x7f0e008b;

  public static final int main_lighter = 0x7f0e008c;

  public static final int main_sketch = 0x7f0e008d;

  public static final int main_voice = 0x7f0e008e;

  public static final int main_xray = 0x7f0e008f;

  /**
   * Twenty material_ keys, 0x90 to 0xa3, covering the clock, hour and minute, motion easing,
   * slider range and timepicker names in sorted order.
   */
  public static final int material_clock_display_divider = 0x7f0e0090;

  public static final int material_clock_toggle_content_description = 0x7f0e0091;

  public static final int material_hour_selection = 0x7f0e0092;

  public static final int material_hour_suffix = 0x7f0e0093;

  public static final int material_minute_selection = 0x7f0e0094;

  public static final int material_minute_suffix = 0x7f0e0095;

  public static final int material_motion_easing_accelerated = 0x7f0e0096;

  public static final int material_motion_easing_decelerated = 0x7f0e0097;

  public static final int material_motion_easing_emphasized = 0x7f0e0098;

  public static final int material_motion_easing_linear = 0x7f0e0099;

  public static final int material_motion_easing_standard = 0x7f0e009a;

  public static final int material_slider_range_end = 0x7f0e009b;

  public static final int material_slider_range_start = 0x7f0e009c;

  public static final int material_timepicker_am = 0x7f0e009d;

  public static final int material_timepicker_clock_mode_description = 0x7f0e009e;

  public static final int material_timepicker_hour = 0x7f0e009f;

  public static final int material_timepicker_minute = 0x7f0e00a0;

  public static final int material_timepicker_pm = 0x7f0e00a1;

  public static final int material_timepicker_select_time = 0x7f0e00a2;

  public static final int material_timepicker_text_input_mode_description = 0x7f0e00a3;

  public static final int more = 0x7f0e00a4;

  public static final int more_apps = 0x7f0e00a5;

  /**
   * Thirty-five mtrl_ keys, 0xa6 to 0xc8. The prefix "mtrl" sorts after "more_apps", which is why
   * the material_ and mtrl_ groups are separated by more and more_apps.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f0e00a6;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0e00a7;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f0e00a8;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0e00a9;

  public static final int mtrl_picker_a11y_next_month = 0x7f0e00aa;

  public static final int mtrl_picker_a11y_prev_month = 0x7f0e00ab;

  public static final int mtrl_picker_announce_current_selection = 0x7f0e00ac;

  public static final int mtrl_picker_cancel = 0x7f0e00ad;

  public static final int mtrl_picker_confirm = 0x7f0e00ae;

  public static final int mtrl_picker_date_header_selected = 0x7f0e00af;

  public static final int mtrl_picker_date_header_title = 0x7f0e00b0;

  public static final int mtrl_picker_date_header_unselected = 0x7f0e00b1;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f0e00b2;

  public static final int mtrl_picker_invalid_format = 0x7f0e00b3;

  public static final int mtrl_picker_invalid_format_example = 0x7f0e00b4;

  public static final int mtrl_picker_invalid_format_use = 0x7f0e00b5;

  public static final int mtrl_picker_invalid_range = 0x7f0e00b6;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f0e00b7;

  public static final int mtrl_picker_out_of_range = 0x7f0e00b8;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f0e00b9;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f0e00ba;

  public static final int mtrl_picker_range_header_selected = 0x7f0e00bb;

  public static final int mtrl_picker_range_header_title = 0x7f0e00bc;

  public static final int mtrl_picker_range_header_unselected = 0x7f0e00bd;

  public static final int mtrl_picker_save = 0x7f0e00be;

  public static final int mtrl_picker_text_input_date_hint = 0x7f0e00bf;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0e00c0;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0e00c1;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f0e00c2;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f0e00c3;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f0e00c4;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0e00c5;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f0e00c6;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0e00c7;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f0e00c8;

  /**
   * music_picker, next and notification_text fill 0xc9 to 0xcb between the mtrl_ and password
   * groups.
   */
  public static final int music_picker = 0x7f0e00c9;

  public static final int next = 0x7f0e00ca;

  public static final int notification_text = 0x7f0e00cb;

  /**
   * password_toggle_content_description precedes the four path_password_ keys because "pas" sorts
   * before "pat".
   */
  public static final int password_toggle_content_description = 0x7f0e00cc;

  public static final int path_password_eye = 0x7f0e00cd;

  public static final int path_password_eye_mask_strike_through = 0x7f0e00ce;

  public static final int path_password_eye_mask_visible = 0x7f0e00cf;

  public static final int path_password_strike_through = 0x7f0e00d0;

  /**
   * Nine pattern_ keys, 0xd1 to 0xd9. pattern_title lands between poly and wallpaper by sorting,
   * so it is not the first ID of its group.
   */
  public static final int pattern_colorful = 0x7f0e00d1;

  public static final int pattern_dot = 0x7f0e00d2;

  public static final int pattern_geometric = 0x7f0e00d3;

  public static final int pattern_love = 0x7f0e00d4;

  public static final int pattern_ornaments = 0x7f0e00d5;

  public static final int pattern_poly = 0x7f0e00d6;

  public static final int pattern_title = 0x7f0e00d7;

  public static final int pattern_wallpaper = 0x7f0e00d8;

  public static final int pattern_xmas = 0x7f0e00d9;

  /**
   * The two permission_ keys, 0xda and 0xdb, are string IDs for text. They are not permission
   * names.
   */
  public static final int permission_camera = 0x7f0e00da;

  public static final int permission_external_storage = 0x7f0e00db;

  public static final int photo_album = 0x7f0e00dc;

  /**
   * Eight photo_picker_ keys, 0xdd to 0xe4. photo_album, at 0xdc, sorts ahead of them because '_a'
   * in "photo_album" precedes '_p'.
   */
  public static final int photo_picker_all = 0x7f0e00dd;

  public static final int photo_picker_choose_album = 0x7f0e00de;

  public static final int photo_picker_loading = 0x7f0e00df;

  public static final int photo_picker_max_limit = 0x7f0e00e0;

  public static final int photo_picker_min_limit = 0x7f0e00e1;

  public static final int photo_picker_preview = 0x7f0e00e2;

  public static final int photo_picker_send = 0x7f0e00e3;

  public static final int photo_picker_title = 0x7f0e00e4;

  /**
   * pop_window_permission and its _msg companion are adjacent, 0xe5 and 0xe6, by shared prefix.
   */
  public static final int pop_window_permission = 0x7f0e00e5;

  public static final int pop_window_permission_msg = 0x7f0e00e6;

  public static final int privacy_policy = 0x7f0e00e7;

  public static final int privacy_window_text = 0x7f0e00e8;

  /**
   * Five qq_ keys, 0xe9 to 0xed. The names are used as they stand. Like every field here they hold
   * resource IDs, and the values they name come back as Strings.
   */
  public static final int qq_app_banner_id = 0x7f0e00e9;

  public static final int qq_app_id = 0x7f0e00ea;

  public static final int qq_app_interstitial_id = 0x7f0e00eb;

  public static final int qq_app_reward_id = 0x7f0e00ec;

  public static final int qq_app_splash_id = 0x7f0e00ed;

  /**
   * save, save_failed and save_success take 0xee to 0xf0. The bare word sorts first.
   */
  public static final int save = 0x7f0e00ee;

  public static final int save_failed = 0x7f0e00ef;

  public static final int save_success = 0x7f0e00f0;

  public static final int search_menu_title = 0x7f0e00f1;

  /**
   * security_check_error sorts between search_menu_title and service_policy ('c' before 'r' in the
   * third letter).
   */
  public static final int security_check_error = 0x7f0e00f2;

  public static final int service_policy = 0x7f0e00f3;

  /**
   * Twenty-three setting_ keys, 0xf4 to 0x10a. The bare setting takes the lowest ID. Pairs such as
   * about_us and about_us_company, and the rating_us_* keys, are adjacent because their names
   * share prefixes.
   */
  public static final int setting = 0x7f0e00f4;

  public static final int setting_about_us = 0x7f0e00f5;

  public static final int setting_about_us_company = 0x7f0e00f6;

  public static final int setting_ad = 0x7f0e00f7;

  public static final int setting_ad_context = 0x7f0e00f8;

  public static final int setting_animals_delay_time = 0x7f0e00f9;

  public static final int setting_animals_number = 0x7f0e00fa;

  public static final int setting_background = 0x7f0e00fb;

  public static final int setting_clear_cache = 0x7f0e00fc;

  public static final int setting_clear_cache_success = 0x7f0e00fd;

  public static final int setting_customize = 0x7f0e00fe;

  public static final int setting_delay_toast = 0x7f0e00ff;

  public static final int setting_do_not_show_again = 0x7f0e0100;

  public static final int setting_edit = 0x7f0e0101;

  public static final int setting_input_hit = 0x7f0e0102;

  public static final int setting_rating_us = 0x7f0e0103;

  public static final int setting_rating_us_cancel = 0x7f0e0104;

  /**
   * setting_rating_us_msg_1 and _msg_2 receive consecutive IDs, 0x105 and 0x106. The numeric
   * suffix is compared as text.
   */
  public static final int setting_rating_us_msg_1 = 0x7f0e0105;

  public static final int setting_rating_us_msg_2 = 0x7f0e0106;

  public static final int setting_rating_us_ok = 0x7f0e0107;

  public static final int setting_update = 0x7f0e0108;

  public static final int setting_update_latest = 0x7f0e0109;

  public static final int setting_version = 0x7f0e010a;

  /**
   * share and the four sketch_ keys follow setting_version. sketch_pick_photo_first comes right
   * after sketch_pick_photo because it extends that name.
   */
  public static final int share = 0x7f0e010b;

  public static final int sketch_pick_color = 0x7f0e010c;

  public static final int sketch_pick_photo = 0x7f0e010d;

  public static final int sketch_pick_photo_first = 0x7f0e010e;

  public static final int sketch_random_color = 0x7f0e010f;

  /**
   * skip, start, status_bar_notification_info_overflow and stop take 0x110 to 0x113 in plain
   * alphabetical order.
   */
  public static final int skip = 0x7f0e0110;

  public static final int start = 0x7f0e0111;

  public static final int status_bar_notification_info_overflow = 0x7f0e0112;

  public static final int stop = 0x7f0e0113;

  /**
   * The four time_delay_ keys are sorted as text, not by number. '0' < '1' < '3' < '5' gives 0s
   * (0x114), 10s (0x115), 30s (0x116), 5s (0x117). A selector that walks these IDs in order would
   * therefore list 5s last.
   */
  public static final int time_delay_0s = 0x7f0e0114;

  public static final int time_delay_10s = 0x7f0e0115;

  public static final int time_delay_30s = 0x7f0e0116;

  public static final int time_delay_5s = 0x7f0e0117;

  /**
   * Five tt_app_ keys, 0x118 to 0x11c, come before the tt_appdownloader_ block. The underscore
   * after "tt_app" (0x5F) sorts before 'd' (0x64).
   */
  public static final int tt_app_banner_id = 0x7f0e0118;

  public static final int tt_app_id = 0x7f0e0119;

  public static final int tt_app_interstitial_id = 0x7f0e011a;

  public static final int tt_app_reward_id = 0x7f0e011b;

  public static final int tt_app_splash_id = 0x7f0e011c;

  /**
   * Forty-nine tt_appdownloader_ keys, 0x11d to 0x14d, the largest group in the file. Their suffix
   * order (button, download, duration, jump, label, notification, resume, tip, wifi) follows
   * sorting alone.
   */
  public static final int tt_appdownloader_button_cancel_download = 0x7f0e011d;

  public static final int tt_appdownloader_button_queue_for_wifi = 0x7f0e011e;

  public static final int tt_appdownloader_button_start_now = 0x7f0e011f;

  public static final int tt_appdownloader_download_percent = 0x7f0e0120;

  public static final int tt_appdownloader_download_remaining = 0x7f0e0121;

  public static final int tt_appdownloader_download_unknown_title = 0x7f0e0122;

  public static final int tt_appdownloader_duration_hours = 0x7f0e0123;

  public static final int tt_appdownloader_duration_minutes = 0x7f0e0124;

  public static final int tt_appdownloader_duration_seconds = 0x7f0e0125;

  public static final int tt_appdownloader_jump_unknown_source = 0x7f0e0126;

  public static final int tt_appdownloader_label_cancel = 0x7f0e0127;

  public static final int tt_appdownloader_label_cancel_directly = 0x7f0e0128;

  public static final int tt_appdownloader_label_ok = 0x7f0e0129;

  public static final int tt_appdownloader_label_reserve_wifi = 0x7f0e012a;

  /**
   * The notification_ subgroup starts with notification_download, whose name prefixes the
   * _complete_*, _continue and similar keys after it. It is followed by notification_downloading,
   * because "download_" sorts before "downloadi".
   */
  public static final int tt_appdownloader_notification_download = 0x7f0e012b;

  public static final int tt_appdownloader_notification_download_complete_open = 0x7f0e012c;

  public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f0e012d;

  public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f0e012e;

  public static final int tt_appdownloader_notification_download_continue = 0x7f0e012f;

  public static final int tt_appdownloader_notification_download_delete = 0x7f0e0130;

  public static final int tt_appdownloader_notification_download_failed = 0x7f0e0131;

  public static final int tt_appdownloader_notification_download_install = 0x7f0e0132;

  public static final int tt_appdownloader_notification_download_open = 0x7f0e0133;

  public static final int tt_appdownloader_notification_download_pause = 0x7f0e0134;

  public static final int tt_appdownloader_notification_download_restart = 0x7f0e0135;

  public static final int tt_appdownloader_notification_download_resume = 0x7f0e0136;

  public static final int tt_appdownloader_notification_download_space_failed = 0x7f0e0137;

  public static final int tt_appdownloader_notification_download_waiting_net = 0x7f0e0138;

  public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f0e0139;

  public static final int tt_appdownloader_notification_downloading = 0x7f0e013a;

  public static final int tt_appdownloader_notification_install_finished_open = 0x7f0e013b;

  public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f0e013c;

  public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f0e013d;

  public static final int tt_appdownloader_notification_no_internet_error = 0x7f0e013e;

  public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f0e013f;

  public static final int tt_appdownloader_notification_paused_in_background = 0x7f0e0140;

  public static final int tt_appdownloader_notification_pausing = 0x7f0e0141;

  public static final int tt_appdownloader_notification_prepare = 0x7f0e0142;

  public static final int tt_appdownloader_notification_request_btn_no = 0x7f0e0143;

  public static final int tt_appdownloader_notification_request_btn_yes = 0x7f0e0144;

  public static final int tt_appdownloader_notification_request_message = 0x7f0e0145;

  public static final int tt_appdownloader_notification_request_title = 0x7f0e0146;

  public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f0e0147;

  public static final int tt_appdownloader_resume_in_wifi = 0x7f0e0148;

  public static final int tt_appdownloader_tip = 0x7f0e0149;

  public static final int tt_appdownloader_wifi_recommended_body = 0x7f0e014a;

  public static final int tt_appdownloader_wifi_recommended_title = 0x7f0e014b;

  public static final int tt_appdownloader_wifi_required_body = 0x7f0e014c;

  public static final int tt_appdownloader_wifi_required_title = 0x7f0e014d;

  /**
   * umeng_id is a single key at 0x14e. The name is used as it stands.
   */
  public static final int umeng_id = 0x7f0e014e;

  /**
   * Six unlock keys, 0x14f to 0x154. unlock_ads_all and unlock_ads_group sit directly after
   * unlock_ads because they extend it.
   */
  public static final int unlock = 0x7f0e014f;

  public static final int unlock_ads = 0x7f0e0150;

  public static final int unlock_ads_all = 0x7f0e0151;

  public static final int unlock_ads_group = 0x7f0e0152;

  public static final int unlock_failed = 0x7f0e0153;

  public static final int unlock_success = 0x7f0e0154;

  /**
   * Six voice_change_ keys, 0x155 to 0x15a. The bare voice_change_adjust precedes its echo,
   * frequency and tone variants.
   */
  public static final int voice_change_adjust = 0x7f0e0155;

  public static final int voice_change_adjust_echo = 0x7f0e0156;

  public static final int voice_change_adjust_frequency = 0x7f0e0157;

  public static final int voice_change_adjust_tone = 0x7f0e0158;

  public static final int voice_change_effect = 0x7f0e0159;

  public static final int voice_change_saved = 0x7f0e015a;

  /**
   * Fourteen voice_effect_ keys, 0x15b to 0x168, in alphabetical order. voice_effect_none
   * therefore lands mid-group at 0x163, not first, so code should not treat the first effect ID as
   * "no effect".
   */
  public static final int voice_effect_alien = 0x7f0e015b;

  public static final int voice_effect_child = 0x7f0e015c;

  public static final int voice_effect_echo = 0x7f0e015d;

  public static final int voice_effect_horrible = 0x7f0e015e;

  public static final int voice_effect_joke = 0x7f0e015f;

  public static final int voice_effect_lolita = 0x7f0e0160;

  public static final int voice_effect_man = 0x7f0e0161;

  public static final int voice_effect_minions = 0x7f0e0162;

  public static final int voice_effect_none = 0x7f0e0163;

  public static final int voice_effect_old_man = 0x7f0e0164;

  public static final int voice_effect_robot = 0x7f0e0165;

  public static final int voice_effect_sloth = 0x7f0e0166;

  public static final int voice_effect_tel = 0x7f0e0167;

  public static final int voice_effect_woman = 0x7f0e0168;

  /**
   * Six voice_record_ keys, 0x169 to 0x16e. duration_max precedes duration_min for the same
   * text-ordering reason as the gradient pair.
   */
  public static final int voice_record_duration_max = 0x7f0e0169;

  public static final int voice_record_duration_min = 0x7f0e016a;

  public static final int voice_record_error = 0x7f0e016b;

  public static final int voice_record_hold_record = 0x7f0e016c;

  public static final int voice_record_release_cancel = 0x7f0e016d;

  public static final int voice_record_slide_up_cancel = 0x7f0e016e;

  /**
   * Six xray_ keys, 0x16f to 0x174, in the order chest, foot, hand, head, knee, waist.
   */
  public static final int xray_chest = 0x7f0e016f;

  public static final int xray_foot = 0x7f0e0170;

  public static final int xray_hand = 0x7f0e0171;

  public static final int xray_head = 0x7f0e0172;

  public static final int xray_knee = 0x7f0e0173;

  public static final int xray_waist = 0x7f0e0174;

  /**
   * Last entry. 0x175 is 373, so the file holds 374 IDs with no gaps from index 0.
   */
  public static final int yes = 0x7f0e0175;

  /**
   * Together with the final class modifier, this private constructor stops the class from being
   * instantiated or subclassed, so only the static constants are ever used.
   */
  private R$string() {
  }
}
