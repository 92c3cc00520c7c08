/*
 * Holds the integer keys that Android resource lookups take for drawables, with one public static
 * final int per drawable name and no logic or state of its own. Callers pass a field such as
 * title_back_black to a resource API to get the image, selector or animation; the int is only a
 * key, not the drawable itself. Each value is a compile-time constant, so javac copies it into
 * every class that reads it. A changed value here therefore reaches other classes only once they
 * are compiled again. Fields run in ascending name order and ascending value order together.
 */
package com.galreria.colors;

/**
 * Final with a private constructor, so the class is never subclassed or instantiated and serves
 * only as a namespace for the constants below; code reads them statically, as
 * R$drawable.round_white_4.
 */
public final class R$drawable {
    /**
     * Smallest value in the class, 2131165190; every later field is larger, and the largest,
     * unlock_watch_ads, is 2131165840, well under Integer.MAX_VALUE, so all values are positive
     * ints. Treat each as an opaque key compared with == or used in a switch, never as a number to
     * compute with.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * The base drawable and its _anim companion sit next to each other by name, and so by value:
     * 2131165193 and 2131165194. The same pairing holds for the radio button below, 2131165199 and
     * 2131165200. That adjacency comes only from the sort order, so code must still name each
     * field rather than add one to the base.
     */
    public static final int abc_btn_check_material_anim = 2131165194;
    /**
     * The digits in names like _000 and _015 are part of the name only. These two frames have ids
     * 2131165195 and 2131165196, one apart, while their suffixes differ by 15, so no id can be
     * derived from a frame number.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    public static final int abc_star_black_48dp = 2131165253;
    public static final int abc_star_half_black_48dp = 2131165254;
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    public static final int abc_text_select_handle_left_mtrl = 2131165260;
    public static final int abc_text_select_handle_middle_mtrl = 2131165261;
    public static final int abc_text_select_handle_right_mtrl = 2131165262;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    public static final int action_clear_icon = 2131165269;
    public static final int ads_close_button = 2131165270;
    public static final int ads_close_button_circle = 2131165271;
    public static final int ads_info = 2131165272;
    public static final int ads_lock_icon = 2131165273;
    public static final int ads_lock_icon_round = 2131165274;
    public static final int ads_logo = 2131165275;
    public static final int ads_unlock_button_bg_normal = 2131165276;
    public static final int ads_unlock_button_bg_pressed = 2131165277;
    /**
     * Values are not contiguous: ads_unlock_button_bg_pressed above is 2131165277 and this field
     * is 2131165328, a jump of 51. A loop that steps from one id to the next, or an array indexed
     * by id minus a base, would land on values that match no field in this class.
     */
    public static final int app_rec_rate_icon = 2131165328;
    /**
     * The two password animations are adjacent, 2131165361 and 2131165362, yet they sit 33 above
     * app_rec_rate_icon, another break in the run.
     */
    public static final int avd_hide_password = 2131165361;
    public static final int avd_show_password = 2131165362;
    public static final int bottom_round_top_16 = 2131165365;
    public static final int btn_checkbox_checked_mtrl = 2131165377;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165378;
    public static final int btn_checkbox_unchecked_mtrl = 2131165379;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165380;
    public static final int btn_radio_off_mtrl = 2131165381;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165382;
    public static final int btn_radio_on_mtrl = 2131165383;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165384;
    /**
     * Alphabetical order puts checkbox_selector between its checked and uncheck states, giving
     * 2131165386, 2131165387 and 2131165388. The order of values follows the names, not the role
     * of each drawable, and the single_checkbox trio further down repeats the same layout at
     * 2131165794 to 2131165796.
     */
    public static final int checkbox_checked = 2131165386;
    public static final int checkbox_selector = 2131165387;
    public static final int checkbox_uncheck = 2131165388;
    public static final int circle_bg_black = 2131165389;
    public static final int color_color_icon = 2131165392;
    public static final int color_edit_icon = 2131165393;
    public static final int color_gradient_icon = 2131165394;
    public static final int color_mask_check = 2131165396;
    public static final int color_mask_checked = 2131165397;
    public static final int color_mask_checked_white = 2131165398;
    public static final int color_mask_ring = 2131165399;
    public static final int color_none = 2131165400;
    public static final int color_palette_icon = 2131165401;
    public static final int color_pattern_icon = 2131165402;
    public static final int color_picker_focus_icon = 2131165403;
    public static final int color_picker_reset_icon = 2131165404;
    public static final int color_picker_seekbar_progress = 2131165405;
    public static final int color_picker_slider_thumb = 2131165406;
    /**
     * Names sort character by character, so crop_aspect_16x9 comes before crop_aspect_1x1: both
     * start with 1, then '6' (code 54) sorts before 'x' (code 120). That is why 16x9 has the
     * lowest crop value, 2131165408, and why 9x16 sits after 4x3 rather than next to 16x9.
     */
    public static final int crop_aspect_16x9 = 2131165408;
    public static final int crop_aspect_1x1 = 2131165409;
    public static final int crop_aspect_2x3 = 2131165410;

    public static final int crop_aspect_3x2 = 2131165411;

   public static final int crop_aspect_3x4 = 2131165412;
    public static final int crop_aspect_4x3 = 2131165413;
    public static final int crop_aspect_9x16 = 2131165414;
    public static final int crop_aspect_circle = 2131165415;
    public static final int crop_aspect_free = 2131165416;
    public static final int crop_aspect_orig = 2131165417;
    /**
     * The oval set repeats the plain ratios except circle, so its nine values, 2131165418 to
     * 2131165426, do not line up with the ten plain ones at a fixed offset. For example, 16x9 goes
     * from 2131165408 to 2131165418, a step of 10, while free goes from 2131165416 to 2131165425,
     * a step of 9. Map a plain shape to its oval form by field name, not by adding a constant.
     */
    public static final int crop_aspect_oval_16x9 = 2131165418;
    public static final int crop_aspect_oval_1x1 = 2131165419;
    public static final int crop_aspect_oval_2x3 = 2131165420;
    public static final int crop_aspect_oval_3x2 = 2131165421;
    public static final int crop_aspect_oval_3x4 = 2131165422;
    public static final int crop_aspect_oval_4x3 = 2131165423;
    public static final int crop_aspect_oval_9x16 = 2131165424;
    public static final int crop_aspect_oval_free = 2131165425;
    public static final int crop_aspect_oval_orig = 2131165426;
    /**
     * crop_aspect_rect, 2131165427, follows the oval entries because "rect" sorts after "oval", so
     * it is the last crop value even though it is a plain shape.
     */
    public static final int crop_aspect_rect = 2131165427;
    public static final int default_listview_seletor = 2131165431;
    public static final int design_fab_background = 2131165432;
    public static final int design_ic_visibility = 2131165433;
    public static final int design_ic_visibility_off = 2131165434;
    public static final int design_password_eye = 2131165435;
    public static final int design_snackbar_background = 2131165436;
    /**
     * The five colored dialog button drawables that follow are consecutive, 2131165463 to
     * 2131165467. Past them the run breaks: feedback_edittext_bg jumps to 2131165497.
     */
    public static final int dialog_bg = 2131165462;
    public static final int dialog_button_blue = 2131165463;
    public static final int dialog_button_gray = 2131165464;
    public static final int dialog_button_pink = 2131165465;
    public static final int dialog_button_red = 2131165466;
    public static final int dialog_button_yellow = 2131165467;
    public static final int feedback_edittext_bg = 2131165497;
    public static final int flip_horizontal = 2131165506;
    public static final int flip_vertical = 2131165507;
    public static final int gesture_float_icon = 2131165536;
    public static final int gesture_float_icon_normal = 2131165537;
    public static final int gesture_float_icon_pressed = 2131165538;
    public static final int gradient_picker_add_icon = 2131165569;
    public static final int gradient_picker_del_icon = 2131165570;
    /**
     * home_black, 2131165583, is 13 above gradient_picker_del_icon; the ic_ and icon_ families
     * that follow keep ascending from here.
     */
    public static final int home_black = 2131165583;
    public static final int ic_clock_black_24dp = 2131165584;
    public static final int ic_dot_off = 2131165585;
    public static final int ic_dot_on = 2131165586;
    public static final int ic_keyboard_black_24dp = 2131165587;
    public static final int ic_mtrl_checked_circle = 2131165589;
    public static final int ic_mtrl_chip_checked_black = 2131165590;
    public static final int ic_mtrl_chip_checked_circle = 2131165591;
    public static final int ic_mtrl_chip_close_circle = 2131165592;
    public static final int icon_arrow_black = 2131165594;
    public static final int icon_arrow_white = 2131165595;
    /**
     * Gaps occur even inside one family: icon_check_black is 2131165598 while icon_check_pink is
     * 2131165600, two apart, and icon_check_white follows at 2131165601.
     */
    public static final int icon_check_black = 2131165598;
    public static final int icon_check_pink = 2131165600;
    public static final int icon_check_white = 2131165601;
    public static final int icon_close_black = 2131165603;
    public static final int icon_close_white = 2131165604;
    public static final int icon_compare = 2131165606;
    public static final int icon_compare_normal = 2131165607;
    public static final int icon_compare_pressed = 2131165608;
    public static final int icon_confirm_black = 2131165609;
    public static final int icon_confirm_white = 2131165610;
    public static final int icon_load_black = 2131165623;
    public static final int icon_load_white = 2131165624;
    public static final int icon_lock_black = 2131165625;
    public static final int icon_lock_white = 2131165626;
    public static final int icon_more = 2131165627;
    public static final int icon_more_app_gray = 2131165628;
    public static final int icon_new_gray = 2131165629;
    public static final int icon_none_black = 2131165630;
    public static final int icon_privacy_gray = 2131165631;
    public static final int icon_rate_gray = 2131165632;
    public static final int icon_reset_black = 2131165633;
    public static final int icon_revert_black = 2131165634;
    public static final int icon_revert_white = 2131165635;
    public static final int icon_setting = 2131165636;
    public static final int icon_setting_gray = 2131165637;
    public static final int icon_share_black = 2131165638;
    public static final int icon_share_gray = 2131165639;
    public static final int icon_share_white = 2131165640;
    /**
     * The step icons interleave with their backgrounds by name. The order is icon_step_back
     * (2131165642) and its disable and normal forms, then icon_step_bg_left and
     * icon_step_bg_right, then icon_step_forward (2131165647) and its own two forms. Back and
     * forward therefore sit five apart, not three, because the two bg entries fall between them.
     */
    public static final int icon_step_back = 2131165642;
    public static final int icon_step_back_disable = 2131165643;
    public static final int icon_step_back_normal = 2131165644;
    public static final int icon_step_bg_left = 2131165645;
    public static final int icon_step_bg_right = 2131165646;
    public static final int icon_step_forward = 2131165647;
    public static final int icon_step_forward_disable = 2131165648;
    public static final int icon_step_forward_normal = 2131165649;
    public static final int item_picked_bg = 2131165652;
    public static final int material_background = 2131165685;
    public static final int material_background_pressed = 2131165686;
    public static final int material_button = 2131165687;
    public static final int material_cursor_drawable = 2131165688;
    public static final int material_ic_calendar_black_24dp = 2131165689;
    public static final int material_ic_clear_black_24dp = 2131165690;
    public static final int material_ic_edit_black_24dp = 2131165691;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165692;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165693;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165694;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165695;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165696;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165697;
    public static final int more_icon = 2131165698;
    public static final int mtrl_dialog_background = 2131165699;
    public static final int mtrl_dropdown_arrow = 2131165700;
    public static final int mtrl_ic_arrow_drop_down = 2131165701;
    public static final int mtrl_ic_arrow_drop_up = 2131165702;
    public static final int mtrl_ic_cancel = 2131165703;
    public static final int mtrl_ic_error = 2131165704;
    public static final int mtrl_navigation_bar_item_background = 2131165705;
    public static final int mtrl_popupmenu_background = 2131165706;
    public static final int mtrl_popupmenu_background_dark = 2131165707;
    public static final int mtrl_tabs_default_indicator = 2131165708;
    public static final int music_item_bg = 2131165709;
    public static final int music_pause = 2131165710;
    public static final int music_start = 2131165711;
    public static final int music_thumb = 2131165712;
    public static final int navigation_empty_icon = 2131165713;
    public static final int notification_action_background = 2131165714;
    public static final int notification_bg = 2131165715;
    public static final int notification_bg_low = 2131165716;
    public static final int notification_bg_low_normal = 2131165717;
    public static final int notification_bg_low_pressed = 2131165718;
    public static final int notification_bg_normal = 2131165719;
    public static final int notification_bg_normal_pressed = 2131165720;
    public static final int notification_icon_background = 2131165721;
    public static final int notification_template_icon_bg = 2131165722;
    public static final int notification_template_icon_low_bg = 2131165723;
    public static final int notification_tile_bg = 2131165724;
    public static final int notify_panel_notification_icon_bg = 2131165725;
    public static final int photo_album_picked_mark = 2131165728;
    public static final int photo_picked_delete_icon = 2131165729;
    public static final int photo_picker_album_arrow = 2131165730;
    public static final int photo_picker_album_bg = 2131165731;
    public static final int photo_picker_empty = 2131165732;
    public static final int photo_picker_item_delete_icon = 2131165733;
    public static final int photo_picker_item_mask = 2131165734;
    public static final int photo_picker_item_preview_icon = 2131165735;
    public static final int photo_picker_loading = 2131165736;
    public static final int photo_picker_new_canvas = 2131165737;
    public static final int photo_picker_next_bg = 2131165738;
    public static final int progress_button_background = 2131165742;
    public static final int rate_us_bg = 2131165743;
    public static final int rate_us_star_1 = 2131165744;
    public static final int rate_us_star_2 = 2131165745;
    public static final int rotate_anti_clockwise = 2131165746;
    public static final int rotate_clockwise = 2131165747;
    /**
     * Numeric suffixes again sort as text, so the round_black values run 0, 100, 2, 4, 8 with ids
     * 2131165751 to 2131165755. Thus round_black_100 is 2131165752, below round_black_2, and
     * sorting these fields by id does not sort them by their suffix number.
     */
    public static final int round_black_0 = 2131165751;
    public static final int round_black_100 = 2131165752;
    public static final int round_black_2 = 2131165753;
    public static final int round_black_4 = 2131165754;
    public static final int round_black_8 = 2131165755;
    public static final int round_black_bg_100 = 2131165757;
    public static final int round_gray_bg_8 = 2131165758;
    public static final int round_mask_4 = 2131165759;
    /**
     * Same text ordering for the pink set: _100 (2131165760), then _15 (2131165761), then _30
     * (2131165762).
     */
    public static final int round_pink_100 = 2131165760;
    public static final int round_pink_15 = 2131165761;
    public static final int round_pink_30 = 2131165762;
    public static final int round_pink_bg_100 = 2131165763;
    public static final int round_pink_bg_2 = 2131165764;
    public static final int round_pink_bg_4 = 2131165765;
    public static final int round_pink_bg_8 = 2131165766;
    public static final int round_pink_lll_100 = 2131165767;
    public static final int round_white_100 = 2131165768;
    public static final int round_white_2 = 2131165769;
    public static final int round_white_4 = 2131165770;
    public static final int round_white_bg_100 = 2131165772;
    public static final int round_white_bg_8 = 2131165773;
    /**
     * The seek bar progress, stroked progress and thumb drawables are consecutive, 2131165776 to
     * 2131165778, so all three sort together under the seek_bar prefix.
     */
    public static final int seek_bar_progress = 2131165776;
    public static final int seek_bar_progress_width_stroke = 2131165777;
    public static final int seek_bar_thumb = 2131165778;
    public static final int service_load_failed = 2131165781;
    public static final int service_load_success = 2131165782;
    public static final int single_checkbox_checked = 2131165794;
    public static final int single_checkbox_selector = 2131165795;
    public static final int single_checkbox_uncheck = 2131165796;
    public static final int test_custom_background = 2131165807;
    public static final int title_back_black = 2131165808;
    public static final int title_back_pink = 2131165809;
    public static final int title_back_white = 2131165810;
    public static final int title_back_white_bg = 2131165811;
    public static final int tooltip_frame_dark = 2131165812;
    public static final int tooltip_frame_light = 2131165813;
    public static final int transparent = 2131165814;
    public static final int transparent_bg = 2131165815;
    /**
     * Another jump: transparent_bg is 2131165815 and typeface_default is 2131165836, 21 apart.
     */
    public static final int typeface_default = 2131165836;
    public static final int unlock_ad_video = 2131165837;
    public static final int unlock_arrow = 2131165838;
    public static final int unlock_unlock_result = 2131165839;
    /**
     * Last and largest value, 2131165840; the four unlock_ fields that end the class run
     * 2131165837 to 2131165840 with no gaps.
     */
    public static final int unlock_watch_ads = 2131165840;

    /**
     * The private constructor is never called from inside the class, so no R$drawable object is
     * ever made; its only effect is to stop outside code from creating one with new.
     */
    private R$drawable() {
    }
}
