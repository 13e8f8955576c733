/*
 * Holds a flat table of int constants, one per named drawable entry, with no methods or logic;
 * other code reads the fields directly by name. Every value has the same upper half, 0x7f08, and
 * the lower half rises strictly in declaration order, so no two names share a value. Each field is
 * a static final int set from a literal, which makes it a compile-time constant that Java copies
 * into every class using it. Changing a value here therefore has no effect on callers that are
 * already compiled until they are rebuilt too.
 */
package app.resource.drawable;

/** @noinspection ALL*/
public final class DrawableIds {

    /**
     * This is the lowest value in the table. From here through ads_bg, each constant is exactly
     * one more than the one before it. For example, abc_action_bar_item_background_material is
     * 0x7f080008 and abc_btn_borderless_material is 0x7f080009.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    /**
     * The leading byte 0x7f is below 0x80, so this value and every other value here is a positive
     * int. Sorting or comparing the ids as ordinary signed ints keeps them in declaration order.
     */
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * abc_vector_test is 0x7f08005c, and 0x5c is 92. The run of step-one values that began at
     * 0x7f080007 continues past this point without a break.
     */
    public static final int abc_vector_test = 0x7f08005c;
    public static final int ad_ic_box = 0x7f08005d;
    public static final int ad_ic_btn = 0x7f08005e;
    public static final int ad_ic_dot = 0x7f08005f;
    public static final int ad_ic_dot_select = 0x7f080060;
    /**
     * ads_bg (0x7f080061) is the last value in the first unbroken run. The next field, ads_icon,
     * is 0x7f080063, a step of 2. So no constant can be computed from another by adding an offset,
     * and each must be read through its named field.
     */
    public static final int ads_bg = 0x7f080061;
    public static final int ads_icon = 0x7f080063;
    public static final int ads_image = 0x7f080064;
    /**
     * These two neighbouring fields still differ by one, 0x7f080068 and 0x7f080069. Their distance
     * from ads_image, at 0x7f080064, is 4.
     */
    public static final int avd_hide_password = 0x7f080068;
    public static final int avd_show_password = 0x7f080069;
    public static final int bg_ad_textview = 0x7f08006e;
    public static final int bg_app_name = 0x7f08006f;
    public static final int bg_blur_image = 0x7f080070;
    public static final int bg_btn_download = 0x7f080071;
    public static final int btn_checkbox_checked_mtrl = 0x7f080081;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080082;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080083;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080084;
    public static final int btn_radio_off_mtrl = 0x7f080085;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080086;
    public static final int btn_radio_on_mtrl = 0x7f080087;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080088;
    /**
     * The step from btn_radio_on_to_off_mtrl_animation (0x7f080088) to this field (0x7f0800a2) is
     * 0x1a, which is 26. Values keep rising here but no longer step by one.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800a2;
    public static final int design_fab_background = 0x7f0800a3;
    public static final int design_ic_visibility = 0x7f0800a4;
    public static final int design_ic_visibility_off = 0x7f0800a5;
    public static final int design_password_eye = 0x7f0800a6;
    public static final int design_snackbar_background = 0x7f0800a7;
    public static final int half_image = 0x7f0800cc;
    /**
     * All these fields are distinct compile-time constants. Any set of them can serve as case
     * labels in one switch statement on an int without causing a duplicate-label error.
     */
    public static final int ic_109_error = 0x7f0800cd;
    public static final int ic_back = 0x7f0800d2;
    public static final int ic_btn_gray = 0x7f0800dd;
    public static final int ic_close_black_24dp = 0x7f0800e9;
    /**
     * These four fields run consecutively again, from 0x7f080105 to 0x7f080108. After that,
     * ic_no_internet jumps to 0x7f08010b and ic_share to 0x7f080120, a rise of 0x15, which is 21.
     */
    public static final int ic_mtrl_checked_circle = 0x7f080105;
    public static final int ic_mtrl_chip_checked_black = 0x7f080106;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080107;
    public static final int ic_mtrl_chip_close_circle = 0x7f080108;
    public static final int ic_no_internet = 0x7f08010b;
    public static final int ic_share = 0x7f080120;
    public static final int ic_txt_start_bg = 0x7f080127;
    /**
     * From material_ic_calendar_black_24dp (0x7f08012d) through notify_panel_notification_icon_bg
     * (0x7f080149), every field is one above the one before. That is 0x1c, or 28, steps in a row,
     * spanning the material_, mtrl_, navigation_, notification_ and notify_ names.
     */
    public static final int material_ic_calendar_black_24dp = 0x7f08012d;
    public static final int material_ic_clear_black_24dp = 0x7f08012e;
    public static final int material_ic_edit_black_24dp = 0x7f08012f;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080130;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080131;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080132;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080133;
    public static final int mtrl_dialog_background = 0x7f080134;
    public static final int mtrl_dropdown_arrow = 0x7f080135;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080136;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080137;
    public static final int mtrl_ic_cancel = 0x7f080138;
    public static final int mtrl_ic_error = 0x7f080139;
    public static final int mtrl_popupmenu_background = 0x7f08013a;
    public static final int mtrl_popupmenu_background_dark = 0x7f08013b;
    public static final int mtrl_tabs_default_indicator = 0x7f08013c;
    /**
     * navigation_empty_icon is 0x7f08013d. It sits between the last mtrl_ value, 0x7f08013c, and
     * the first notification_ value, 0x7f08013e, so all three groups keep the one-step rise.
     */
    public static final int navigation_empty_icon = 0x7f08013d;
    public static final int notification_action_background = 0x7f08013e;
    public static final int notification_bg = 0x7f08013f;
    public static final int notification_bg_low = 0x7f080140;
    public static final int notification_bg_low_normal = 0x7f080141;
    public static final int notification_bg_low_pressed = 0x7f080142;
    public static final int notification_bg_normal = 0x7f080143;
    public static final int notification_bg_normal_pressed = 0x7f080144;
    public static final int notification_icon_background = 0x7f080145;
    public static final int notification_template_icon_bg = 0x7f080146;
    public static final int notification_template_icon_low_bg = 0x7f080147;
    public static final int notification_tile_bg = 0x7f080148;
    public static final int notify_panel_notification_icon_bg = 0x7f080149;
    /**
     * playstore is 0x7f08014b, two above notify_panel_notification_icon_bg at 0x7f080149. The
     * test_ field then sits at 0x7f080150, five above that.
     */
    public static final int playstore = 0x7f08014b;
    public static final int test_custom_background = 0x7f080150;
    public static final int tooltip_frame_dark = 0x7f080151;
    /**
     * This is the highest value in the table, 0x7f080152. The strictly rising order described
     * above holds only as long as any field added after this one has a larger value.
     */
    public static final int tooltip_frame_light = 0x7f080152;

    /**
     * The public no-argument constructor builds an object with no instance fields. Every member is
     * static, so callers read the constants through the class name and never need an instance.
     */
    public DrawableIds() {
    }
}
