/*
 * Maps drawable resource names to integer identifiers, one public static final int per drawable,
 * so other code can name a drawable by a constant rather than by a string. There are no methods,
 * no mutable state and no required call order; each field is read directly as R$drawable.name.
 * Because every field is a primitive constant initialised with a literal, Java treats it as a
 * compile-time constant and copies its value into any class that reads it, so a changed value here
 * reaches a reader only when that reader is recompiled. The 172 values together fill the range
 * 2130837504 to 2130837675 exactly once each, with no gaps and no repeats.
 */
package com.galtavo.app;

/**
 * Declared final, so it cannot be subclassed, and all of its members are static constants, so
 * callers use the class name rather than an instance. Its constants also qualify as case labels in
 * a switch statement over an int.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the class, and from here each line is one higher than the one
     * before it. For example, abc_btn_borderless_material on the next line is 2130837505, which is
     * 2130837504 + 1. That step holds in source order up to not_logged_in_empty_view_image.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int abc_btn_borderless_material = 2130837505;
    public static final int abc_btn_check_material = 2130837506;
    /**
     * The two names in this pair differ only in their numeric suffix, 000 and 015. They get the
     * consecutive values 2130837507 and 2130837508, just as the radio pair further down gets
     * 2130837511 and 2130837512.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
    public static final int abc_btn_default_mtrl_shape = 2130837509;
    public static final int abc_btn_radio_material = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
    /**
     * The switch pair follows the same pattern, but its suffixes are 00001 and 00012. Here too the
     * constants are told apart only by the suffix and by their distinct values 2130837515 and
     * 2130837516.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
    public static final int abc_cab_background_internal_bg = 2130837517;
    public static final int abc_cab_background_top_material = 2130837518;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
    public static final int abc_dialog_material_background_dark = 2130837520;
    public static final int abc_dialog_material_background_light = 2130837521;
    public static final int abc_edit_text_material = 2130837522;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
    public static final int abc_ic_clear_mtrl_alpha = 2130837524;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
    public static final int abc_item_background_holo_dark = 2130837535;
    public static final int abc_item_background_holo_light = 2130837536;
    public static final int abc_list_divider_mtrl_alpha = 2130837537;
    public static final int abc_list_focused_holo = 2130837538;
    public static final int abc_list_longpressed_holo = 2130837539;
    public static final int abc_list_pressed_holo_dark = 2130837540;
    public static final int abc_list_pressed_holo_light = 2130837541;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
    public static final int abc_list_selector_background_transition_holo_light = 2130837543;
    public static final int abc_list_selector_disabled_holo_dark = 2130837544;
    public static final int abc_list_selector_disabled_holo_light = 2130837545;
    public static final int abc_list_selector_holo_dark = 2130837546;
    public static final int abc_list_selector_holo_light = 2130837547;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
    public static final int abc_popup_background_mtrl_mult = 2130837549;
    public static final int abc_ratingbar_full_material = 2130837550;
    public static final int abc_spinner_mtrl_am_alpha = 2130837551;
    public static final int abc_spinner_textfield_background_material = 2130837552;
    public static final int abc_switch_thumb_material = 2130837553;
    public static final int abc_switch_track_mtrl_alpha = 2130837554;
    public static final int abc_tab_indicator_material = 2130837555;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
    public static final int abc_text_cursor_mtrl_alpha = 2130837557;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
    public static final int abc_textfield_default_mtrl_alpha = 2130837559;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
    public static final int abc_textfield_search_material = 2130837562;
    /**
     * From this point the names no longer share a common prefix, yet the values keep climbing by
     * one. actionbar_shadow is 2130837563, which is one above abc_textfield_search_material at
     * 2130837562.
     */
    public static final int actionbar_shadow = 2130837563;
    public static final int approved = 2130837564;
    public static final int arrow = 2130837565;
    public static final int background_tab = 2130837566;
    public static final int btn_circle_flat_normal = 2130837567;
    public static final int btn_circle_flat_pressed = 2130837568;
    public static final int btn_circle_flat_selector = 2130837569;
    public static final int btn_flat_normal = 2130837570;
    public static final int btn_flat_pressed = 2130837571;
    public static final int btn_flat_selector = 2130837572;
    /**
     * A block of names sharing the common_ prefix starts here and runs through 2130837598. Within
     * it, the sign-in button entries come in dark and light variants that sit next to each other
     * with adjacent values.
     */
    public static final int common_full_open_on_phone = 2130837573;
    public static final int common_ic_googleplayservices = 2130837574;
    public static final int common_signin_btn_icon_dark = 2130837575;
    public static final int common_signin_btn_icon_disabled_dark = 2130837576;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837577;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837578;
    public static final int common_signin_btn_icon_disabled_light = 2130837579;
    public static final int common_signin_btn_icon_focus_dark = 2130837580;
    public static final int common_signin_btn_icon_focus_light = 2130837581;
    public static final int common_signin_btn_icon_light = 2130837582;
    public static final int common_signin_btn_icon_normal_dark = 2130837583;
    public static final int common_signin_btn_icon_normal_light = 2130837584;
    public static final int common_signin_btn_icon_pressed_dark = 2130837585;
    public static final int common_signin_btn_icon_pressed_light = 2130837586;
    public static final int common_signin_btn_text_dark = 2130837587;
    public static final int common_signin_btn_text_disabled_dark = 2130837588;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837589;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837590;
    public static final int common_signin_btn_text_disabled_light = 2130837591;
    public static final int common_signin_btn_text_focus_dark = 2130837592;
    public static final int common_signin_btn_text_focus_light = 2130837593;
    public static final int common_signin_btn_text_light = 2130837594;
    public static final int common_signin_btn_text_normal_dark = 2130837595;
    public static final int common_signin_btn_text_normal_light = 2130837596;
    public static final int common_signin_btn_text_pressed_dark = 2130837597;
    public static final int common_signin_btn_text_pressed_light = 2130837598;
    /**
     * Placeholder and empty-view images fall in the same unbroken sequence. cover_place_holder is
     * 2130837599, one above the last common_ entry at 2130837598.
     */
    public static final int cover_place_holder = 2130837599;
    public static final int drafts_empty_view_image = 2130837600;
    public static final int edit_avatar_overlay = 2130837601;
    public static final int fab_plus_icon = 2130837602;
    public static final int find_friends_empty_view_image = 2130837603;
    /**
     * Most ic_ names end in a colour and a size token such as white_24dp. The value of each
     * constant depends only on its place in the sequence, not on those tokens.
     */
    public static final int ic_camera_alt_white_36dp = 2130837604;
    public static final int ic_clear_white_24dp = 2130837605;
    public static final int ic_comments_gray_24dp = 2130837606;
    public static final int ic_comments_white_24dp = 2130837607;
    public static final int ic_date_gray_24dp = 2130837608;
    public static final int ic_done_white_24dp = 2130837609;
    public static final int ic_edit_black_24dp = 2130837610;
    public static final int ic_edit_white_24dp = 2130837611;
    public static final int ic_exit_to_app_black_24dp = 2130837612;
    public static final int ic_follow_white_24dp = 2130837613;
    public static final int ic_followed_white_24dp = 2130837614;
    public static final int ic_info_outline_black_24dp = 2130837615;
    public static final int ic_launcher = 2130837616;
    public static final int ic_lock_black_24dp = 2130837617;
    public static final int ic_message_black_24dp = 2130837618;
    public static final int ic_more_vert_white_24dp = 2130837619;
    public static final int ic_notifications_none_white_24dp = 2130837620;
    public static final int ic_person_add_black_24dp = 2130837621;
    public static final int ic_plusone_medium_off_client = 2130837622;
    public static final int ic_plusone_small_off_client = 2130837623;
    public static final int ic_plusone_standard_off_client = 2130837624;
    public static final int ic_plusone_tall_off_client = 2130837625;
    public static final int ic_refresh_grey600_48dp = 2130837626;
    public static final int ic_rotate_right_white_24dp = 2130837627;
    public static final int ic_search_white_24dp = 2130837628;
    public static final int ic_send_white_24dp = 2130837629;
    public static final int ic_star_white_24dp = 2130837630;
    public static final int ic_stared_orange_24dp = 2130837631;
    public static final int icon_notif = 2130837632;
    /**
     * The md_ entries take 2130837633 through 2130837644 and include both plain and _dark
     * variants. Each variant has its own value, so choosing between them means picking a different
     * constant.
     */
    public static final int md_btn_selected = 2130837633;
    public static final int md_btn_selected_dark = 2130837634;
    public static final int md_btn_selector = 2130837635;
    public static final int md_btn_selector_dark = 2130837636;
    public static final int md_btn_selector_ripple = 2130837637;
    public static final int md_btn_selector_ripple_dark = 2130837638;
    public static final int md_btn_shape = 2130837639;
    public static final int md_item_selected = 2130837640;
    public static final int md_item_selected_dark = 2130837641;
    public static final int md_selector = 2130837642;
    public static final int md_selector_dark = 2130837643;
    public static final int md_transparent = 2130837644;
    /**
     * The values are still consecutive here: this entry is 2130837645 and the next is 2130837646.
     */
    public static final int my_galtavo_empty_view_image = 2130837645;
    public static final int not_logged_in_empty_view_image = 2130837646;
    /**
     * Source order and numeric order part ways at this line. The value jumps from 2130837646 to
     * 2130837649, and the two skipped values, 2130837647 and 2130837648, are assigned further down
     * to the notification_ constants. A value-sorted listing would therefore place those two
     * entries between not_logged_in_empty_view_image and this one.
     */
    public static final int popup_window_shape = 2130837649;
    public static final int profile_picture_place_holder = 2130837650;
    public static final int promoted = 2130837651;
    public static final int round_corner_rectangle = 2130837652;
    public static final int search_edit_text = 2130837653;
    /**
     * The tutorial_ images form numbered runs, birds 1 to 4, bottles 1 to 4, emotions 1 to 3 and
     * involve 1 to 2, each numbered one upward with consecutive values. Any code that steps
     * through a run still has to name each constant, because the values are only adjacent by
     * position and nothing here ties them to their run.
     */
    public static final int tutorial_bird_1 = 2130837654;
    public static final int tutorial_bird_2 = 2130837655;
    public static final int tutorial_bird_3 = 2130837656;
    public static final int tutorial_bird_4 = 2130837657;
    public static final int tutorial_bottle_1 = 2130837658;
    public static final int tutorial_bottle_2 = 2130837659;
    public static final int tutorial_bottle_3 = 2130837660;
    public static final int tutorial_bottle_4 = 2130837661;
    public static final int tutorial_emotion_1 = 2130837662;
    public static final int tutorial_emotion_2 = 2130837663;
    public static final int tutorial_emotion_3 = 2130837664;
    /**
     * Background images for the tutorial follow the numbered runs and use 2130837665 through
     * 2130837671 in source order.
     */
    public static final int tutorial_emotions_background_image = 2130837665;
    public static final int tutorial_invite_background_image = 2130837666;
    public static final int tutorial_involve_1 = 2130837667;
    public static final int tutorial_involve_2 = 2130837668;
    public static final int tutorial_involve_background_image = 2130837669;
    public static final int tutorial_ocean_background_image = 2130837670;
    public static final int tutorial_updated_background_image = 2130837671;
    public static final int tutorial_welcome_background_image = 2130837672;
    /**
     * The last two entries of the consecutive run end at 2130837674, after which the remaining
     * lines only fill the values skipped earlier or extend the range by one.
     */
    public static final int updated_background_image = 2130837673;
    public static final int welcome_background_image = 2130837674;
    /**
     * This constant fills the first of the two values skipped after
     * not_logged_in_empty_view_image, namely 2130837647, and the next line takes 2130837648. That
     * is why both notification_ entries appear after the alphabetical tail of the class instead of
     * in name order.
     */
    public static final int notification_background_circle_shape = 2130837647;
    public static final int notification_empty_view_image = 2130837648;
    /**
     * At 2130837675 this is the highest value in the class, one above welcome_background_image at
     * 2130837674. Any constant added here needs a value outside 2130837504 through 2130837675,
     * because every value in that range is already taken, and reusing one would make two names
     * refer to the same identifier.
     */
    public static final int notification_template_icon_bg = 2130837675;
}
