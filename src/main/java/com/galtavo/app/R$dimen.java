/*
 * Maps dimension resource names to fixed int identifiers in the same way, as public static final
 * int fields that other code reads directly. There are no methods and no state, and each use is a
 * plain field read that javac folds into the caller as a constant. Names run in alphabetical
 * order, but the low numbers 0x7f080000 to 0x7f080010 are scattered among them, while the values
 * from 0x7f080011 onward rise with the names. Values reach from 0x7f080000 to 0x7f080098, all
 * sharing the upper half 0x7f08.
 */
package com.galtavo.app;

/**
 * Final and static-only like the color class. Keeping dimensions in their own class matters
 * because the low halves overlap: both classes have an entry ending in 0000, and only the upper
 * half tells them apart.
 */
public final class R$dimen {

	/**
	 * The first field already breaks from value order by holding 0x7f08000d, while the next two
	 * hold 0x7f080001 and 0x7f080002.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f08000d;
	public static final int abc_action_bar_default_height_material = 0x7f080001;
	public static final int abc_action_bar_default_padding_material = 0x7f080002;
	/**
	 * The rising sequence starts here at 0x7f080011, and the next field takes 0x7f080012. From
	 * this point each field that is not one of the scattered low entries is one higher than the
	 * previous field of its kind.
	 */
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080011;
	public static final int abc_action_bar_navigation_padding_start_material = 0x7f08000e;
	public static final int abc_action_bar_overflow_padding_end_material = 0x7f08000f;
	public static final int abc_action_bar_overflow_padding_start_material = 0x7f080012;
	/**
	 * This is a scattered low entry, 0x7f080003, placed between 0x7f080012 and 0x7f080013 purely
	 * by its name.
	 */
	public static final int abc_action_bar_progress_bar_size = 0x7f080003;
	public static final int abc_action_bar_stacked_max_height = 0x7f080013;
	public static final int abc_action_bar_stacked_tab_max_width = 0x7f080014;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080015;
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080016;
	public static final int abc_action_button_min_height_material = 0x7f080017;
	public static final int abc_action_button_min_width_material = 0x7f080018;
	public static final int abc_action_button_min_width_overflow_material = 0x7f080019;
	/**
	 * The lowest value in the class, 0x7f080000, falls in the middle of the abc_ names rather than
	 * at the top.
	 */
	public static final int abc_alert_dialog_button_bar_height = 0x7f080000;
	public static final int abc_button_inset_horizontal_material = 0x7f08001a;
	public static final int abc_button_inset_vertical_material = 0x7f08001b;
	public static final int abc_button_padding_horizontal_material = 0x7f08001c;
	public static final int abc_button_padding_vertical_material = 0x7f08001d;
	/**
	 * The mixed-case name abc_config_prefDialogWidth is kept as a Java identifier, with the
	 * scattered low value 0x7f080006.
	 */
	public static final int abc_config_prefDialogWidth = 0x7f080006;
	public static final int abc_control_corner_material = 0x7f08001e;
	public static final int abc_control_inset_material = 0x7f08001f;
	public static final int abc_control_padding_material = 0x7f080020;
	public static final int abc_dialog_list_padding_vertical_material = 0x7f080021;
	public static final int abc_dialog_min_width_major = 0x7f080022;
	public static final int abc_dialog_min_width_minor = 0x7f080023;
	public static final int abc_dialog_padding_material = 0x7f080024;
	public static final int abc_dialog_padding_top_material = 0x7f080025;
	public static final int abc_disabled_alpha_material_dark = 0x7f080026;
	public static final int abc_disabled_alpha_material_light = 0x7f080027;
	public static final int abc_dropdownitem_icon_width = 0x7f080028;
	public static final int abc_dropdownitem_text_padding_left = 0x7f080029;
	public static final int abc_dropdownitem_text_padding_right = 0x7f08002a;
	public static final int abc_edit_text_inset_bottom_material = 0x7f08002b;
	public static final int abc_edit_text_inset_horizontal_material = 0x7f08002c;
	public static final int abc_edit_text_inset_top_material = 0x7f08002d;
	public static final int abc_floating_window_z = 0x7f08002e;
	public static final int abc_list_item_padding_horizontal_material = 0x7f08002f;
	public static final int abc_panel_menu_list_width = 0x7f080030;
	public static final int abc_search_view_preferred_width = 0x7f080031;
	public static final int abc_search_view_text_min_width = 0x7f080007;
	public static final int abc_switch_padding = 0x7f080010;
	public static final int abc_text_size_body_1_material = 0x7f080032;
	public static final int abc_text_size_body_2_material = 0x7f080033;
	public static final int abc_text_size_button_material = 0x7f080034;
	public static final int abc_text_size_caption_material = 0x7f080035;
	public static final int abc_text_size_display_1_material = 0x7f080036;
	public static final int abc_text_size_display_2_material = 0x7f080037;
	public static final int abc_text_size_display_3_material = 0x7f080038;
	public static final int abc_text_size_display_4_material = 0x7f080039;
	public static final int abc_text_size_headline_material = 0x7f08003a;
	public static final int abc_text_size_large_material = 0x7f08003b;
	public static final int abc_text_size_medium_material = 0x7f08003c;
	public static final int abc_text_size_menu_material = 0x7f08003d;
	public static final int abc_text_size_small_material = 0x7f08003e;
	public static final int abc_text_size_subhead_material = 0x7f08003f;
	/**
	 * The two toolbar text sizes take 0x7f080004 and 0x7f080005, cutting into the run that
	 * otherwise goes 0x7f08003f, 0x7f080040.
	 */
	public static final int abc_text_size_subtitle_material_toolbar = 0x7f080004;
	public static final int abc_text_size_title_material = 0x7f080040;
	public static final int abc_text_size_title_material_toolbar = 0x7f080005;
	/**
	 * The btn_flat fields continue the rising run at 0x7f080041 through 0x7f080045.
	 */
	public static final int btn_flat_corner_radius = 0x7f080041;
	public static final int btn_flat_margin = 0x7f080042;
	public static final int btn_flat_min_height = 0x7f080043;
	public static final int btn_flat_min_width = 0x7f080044;
	public static final int btn_flat_padding = 0x7f080045;
	public static final int card_profile_name = 0x7f080046;
	public static final int cardview_compat_inset_shadow = 0x7f080047;
	public static final int cardview_default_elevation = 0x7f080048;
	public static final int cardview_default_radius = 0x7f080049;
	public static final int change_pass_button = 0x7f08004a;
	public static final int change_pass_input = 0x7f08004b;
	public static final int characters_count = 0x7f08004c;
	public static final int contact_card_contact_name = 0x7f08004d;
	public static final int default_circle_indicator_radius = 0x7f08004e;
	public static final int default_circle_indicator_stroke_width = 0x7f08004f;
	/**
	 * The four dialog_fixed fields take consecutive values 0x7f080008 to 0x7f08000b, and
	 * fab_margin a few lines below takes 0x7f08000c. Together with the scattered abc_ entries,
	 * these account for every value from 0x7f080000 to 0x7f080010.
	 */
	public static final int dialog_fixed_height_major = 0x7f080008;
	public static final int dialog_fixed_height_minor = 0x7f080009;
	public static final int dialog_fixed_width_major = 0x7f08000a;
	public static final int dialog_fixed_width_minor = 0x7f08000b;
	public static final int disabled_alpha_material_dark = 0x7f080050;
	public static final int disabled_alpha_material_light = 0x7f080051;
	public static final int draft_item_draft = 0x7f080052;
	public static final int draft_item_time = 0x7f080053;
	public static final int fab_margin = 0x7f08000c;
	/**
	 * After fab_margin at 0x7f08000c, the rising run picks up again at 0x7f080054, one past
	 * draft_item_time.
	 */
	public static final int hot_tag = 0x7f080054;
	public static final int loading_text = 0x7f080055;
	public static final int main_activity_sign_in = 0x7f080056;
	/**
	 * The md_ fields form an unbroken block from 0x7f080057 to 0x7f080075 in name order.
	 */
	public static final int md_action_corner_radius = 0x7f080057;
	public static final int md_bg_corner_radius = 0x7f080058;
	public static final int md_button_frame_vertical_padding = 0x7f080059;
	public static final int md_button_height = 0x7f08005a;
	public static final int md_button_inset_horizontal = 0x7f08005b;
	public static final int md_button_inset_vertical = 0x7f08005c;
	public static final int md_button_min_width = 0x7f08005d;
	public static final int md_button_padding_frame_side = 0x7f08005e;
	public static final int md_button_padding_horizontal = 0x7f08005f;
	public static final int md_button_padding_horizontal_internalexternal = 0x7f080060;
	public static final int md_button_padding_vertical = 0x7f080061;
	public static final int md_button_textpadding_horizontal = 0x7f080062;
	public static final int md_button_textsize = 0x7f080063;
	public static final int md_content_padding_bottom = 0x7f080064;
	public static final int md_content_padding_top = 0x7f080065;
	public static final int md_content_textsize = 0x7f080066;
	public static final int md_dialog_frame_margin = 0x7f080067;
	public static final int md_divider_height = 0x7f080068;
	public static final int md_icon_margin = 0x7f080069;
	public static final int md_icon_max_size = 0x7f08006a;
	public static final int md_listitem_control_margin = 0x7f08006b;
	public static final int md_listitem_height = 0x7f08006c;
	public static final int md_listitem_margin_left = 0x7f08006d;
	public static final int md_listitem_textsize = 0x7f08006e;
	public static final int md_neutral_button_margin = 0x7f08006f;
	public static final int md_notitle_vertical_padding = 0x7f080070;
	public static final int md_simplelist_icon = 0x7f080071;
	public static final int md_simplelist_icon_margin = 0x7f080072;
	public static final int md_simplelistitem_padding_top = 0x7f080073;
	public static final int md_title_frame_margin_bottom = 0x7f080074;
	public static final int md_title_textsize = 0x7f080075;
	public static final int menu_item = 0x7f080076;
	public static final int not_found = 0x7f080077;
	public static final int notification_count = 0x7f080078;
	public static final int notification_date = 0x7f080079;
	/**
	 * The notification_large_icon height and width fields sit on consecutive values, 0x7f08007a
	 * and 0x7f08007b, following their names.
	 */
	public static final int notification_large_icon_height = 0x7f08007a;
	public static final int notification_large_icon_width = 0x7f08007b;
	public static final int notification_message = 0x7f08007c;
	public static final int notification_subtext_size = 0x7f08007d;
	public static final int profile_bio = 0x7f08007e;
	public static final int profile_meta = 0x7f08007f;
	public static final int profile_name = 0x7f080080;
	public static final int profile_name_popup_window = 0x7f080081;
	public static final int search_text_view = 0x7f080082;
	public static final int sending_dialog_message = 0x7f080083;
	public static final int setting_item = 0x7f080084;
	public static final int setting_items = 0x7f080085;
	public static final int sign_in_up_button = 0x7f080086;
	public static final int sign_in_up_forgot_password = 0x7f080087;
	public static final int sign_in_up_input = 0x7f080088;
	public static final int terms_and_condition_body = 0x7f080089;
	public static final int terms_and_condition_title = 0x7f08008a;
	/**
	 * The text_galtavo_card fields continue the sequence at 0x7f08008b and 0x7f08008c, with no low
	 * entry between them and the end of the class.
	 */
	public static final int text_galtavo_card_galtavo = 0x7f08008b;
	public static final int text_galtavo_card_time = 0x7f08008c;
	public static final int text_normal = 0x7f08008d;
	public static final int toast_font_size = 0x7f08008e;
	public static final int tutorial_emotional_fragment_text = 0x7f08008f;
	public static final int tutorial_invite_fragment_button_text = 0x7f080090;
	public static final int tutorial_invite_fragment_sentence_text = 0x7f080091;
	public static final int tutorial_invite_fragment_terms_and_conditions_text = 0x7f080092;
	public static final int tutorial_involve_fragment_text = 0x7f080093;
	public static final int tutorial_ocean_fragment_text = 0x7f080094;
	public static final int tutorial_updated_fragment_text = 0x7f080095;
	public static final int tutorial_welcome_fragment_galtavo = 0x7f080096;
	public static final int tutorial_welcome_fragment_slogan = 0x7f080097;
	/**
	 * This is the last and highest field at 0x7f080098. Like the color class, it ends at low half
	 * 0x0098 while the upper half differs, so 0x7f080098 here stands apart from 0x7f0c0098 for
	 * switch_thumb_material_light.
	 */
	public static final int user_card_user_name = 0x7f080098;
}
