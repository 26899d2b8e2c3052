/*
 * Maps color resource names to fixed int identifiers, one public static final int per name, so
 * other code can refer to a color through a compile-checked field instead of a bare number. The
 * class has no methods and no mutable state, and callers only ever read its fields. Fields are
 * listed in name order while their values are not, so a field's position says nothing about its
 * number. The values shown run from 0x7f0c0000 through 0x7f0c0098, and every one shares the upper
 * half 0x7f0c.
 */
package com.galtavo.app;

/**
 * Declared final so it cannot be subclassed. No constructor is written, so Java supplies a default
 * public one, but an instance would add nothing because every member is static.
 */
public final class R$color {

	/**
	 * Each field is a constant variable under Java rules, being static, final, primitive and set
	 * from a literal, so javac copies the number into every class that reads it. Changing a value
	 * here has no effect on already compiled callers until they are rebuilt as well.
	 */
	public static final int a_tutorial_background = 0x7f0c0000;
	/**
	 * Because these are compile-time constants, they may be used as case labels in a switch. Two
	 * fields holding the same number, used as labels in one switch, would fail to compile as
	 * duplicate cases.
	 */
	public static final int a_tutorial_shadow = 0x7f0c0001;
	public static final int a_tutorial_text_color = 0x7f0c0002;
	/**
	 * The numbering breaks from name order here: this field holds 0x7f0c008b although
	 * a_tutorial_text_color just above holds 0x7f0c0002. The run 0x7f0c008b to 0x7f0c0093 is
	 * spread across abc_ entries that sit between lower values.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c008b;
	public static final int abc_background_cache_hint_selector_material_light = 0x7f0c008c;
	/**
	 * The low sequence resumes at 0x7f0c0003, one past a_tutorial_text_color, and continues
	 * through the abc_search_url_text_ fields at 0x7f0c0004 to 0x7f0c0006.
	 */
	public static final int abc_input_method_navigation_guard = 0x7f0c0003;
	public static final int abc_primary_text_disable_only_material_dark = 0x7f0c008d;
	public static final int abc_primary_text_disable_only_material_light = 0x7f0c008e;
	public static final int abc_primary_text_material_dark = 0x7f0c008f;
	public static final int abc_primary_text_material_light = 0x7f0c0090;
	public static final int abc_search_url_text = 0x7f0c0091;
	public static final int abc_search_url_text_normal = 0x7f0c0004;
	public static final int abc_search_url_text_pressed = 0x7f0c0005;
	public static final int abc_search_url_text_selected = 0x7f0c0006;
	public static final int abc_secondary_text_material_dark = 0x7f0c0092;
	public static final int abc_secondary_text_material_light = 0x7f0c0093;
	/**
	 * From here the low values climb by one per field in name order, 0x7f0c0007, 0x7f0c0008 and so
	 * on. The only breaks are where a field from the high group 0x7f0c0094 to 0x7f0c0098 is
	 * slotted in.
	 */
	public static final int accent_color = 0x7f0c0007;
	public static final int accent_material_dark = 0x7f0c0008;
	public static final int accent_material_light = 0x7f0c0009;
	public static final int actionbar_shadow_start_color = 0x7f0c000a;
	public static final int background_color = 0x7f0c000b;
	public static final int background_floating_material_dark = 0x7f0c000c;
	public static final int background_floating_material_light = 0x7f0c000d;
	public static final int background_material_dark = 0x7f0c000e;
	public static final int background_material_light = 0x7f0c000f;
	public static final int background_tab_pressed = 0x7f0c0010;
	public static final int bright_foreground_disabled_material_dark = 0x7f0c0011;
	public static final int bright_foreground_disabled_material_light = 0x7f0c0012;
	public static final int bright_foreground_inverse_material_dark = 0x7f0c0013;
	public static final int bright_foreground_inverse_material_light = 0x7f0c0014;
	public static final int bright_foreground_material_dark = 0x7f0c0015;
	public static final int bright_foreground_material_light = 0x7f0c0016;
	/**
	 * This is one of the slotted-in fields. Its value 0x7f0c0094 sits between
	 * bright_foreground_material_light at 0x7f0c0016 and button_material_dark at 0x7f0c0017, so a
	 * scan of the file looking for a value cannot stop at the first larger number.
	 */
	public static final int btn_flat_selector = 0x7f0c0094;
	public static final int button_material_dark = 0x7f0c0017;
	public static final int button_material_light = 0x7f0c0018;
	public static final int cardview_dark_background = 0x7f0c0019;
	public static final int cardview_light_background = 0x7f0c001a;
	public static final int cardview_shadow_end_color = 0x7f0c001b;
	public static final int cardview_shadow_start_color = 0x7f0c001c;
	public static final int common_action_bar_splitter = 0x7f0c001d;
	public static final int common_signin_btn_dark_text_default = 0x7f0c001e;
	public static final int common_signin_btn_dark_text_disabled = 0x7f0c001f;
	public static final int common_signin_btn_dark_text_focused = 0x7f0c0020;
	public static final int common_signin_btn_dark_text_pressed = 0x7f0c0021;
	public static final int common_signin_btn_default_background = 0x7f0c0022;
	public static final int common_signin_btn_light_text_default = 0x7f0c0023;
	public static final int common_signin_btn_light_text_disabled = 0x7f0c0024;
	public static final int common_signin_btn_light_text_focused = 0x7f0c0025;
	public static final int common_signin_btn_light_text_pressed = 0x7f0c0026;
	/**
	 * The two signin text fields take 0x7f0c0095 and 0x7f0c0096, out of step with their neighbours
	 * at 0x7f0c0026 and 0x7f0c0027.
	 */
	public static final int common_signin_btn_text_dark = 0x7f0c0095;
	public static final int common_signin_btn_text_light = 0x7f0c0096;
	public static final int dark_primary_color = 0x7f0c0027;
	public static final int default_circle_indicator_fill_color = 0x7f0c0028;
	public static final int default_circle_indicator_page_color = 0x7f0c0029;
	public static final int default_circle_indicator_stroke_color = 0x7f0c002a;
	public static final int default_toast_background = 0x7f0c002b;
	public static final int dim_foreground_disabled_material_dark = 0x7f0c002c;
	public static final int dim_foreground_disabled_material_light = 0x7f0c002d;
	public static final int dim_foreground_material_dark = 0x7f0c002e;
	public static final int dim_foreground_material_light = 0x7f0c002f;
	public static final int divider_color = 0x7f0c0030;
	/**
	 * The fab_material fields form an unbroken block from 0x7f0c0031 to 0x7f0c0058. Most names
	 * come as a 500 and 900 pair on consecutive values, while black at 0x7f0c0033 and white at
	 * 0x7f0c0056 stand alone.
	 */
	public static final int fab_material_amber_500 = 0x7f0c0031;
	public static final int fab_material_amber_900 = 0x7f0c0032;
	public static final int fab_material_black = 0x7f0c0033;
	public static final int fab_material_blue_500 = 0x7f0c0034;
	public static final int fab_material_blue_900 = 0x7f0c0035;
	public static final int fab_material_blue_grey_500 = 0x7f0c0036;
	public static final int fab_material_blue_grey_900 = 0x7f0c0037;
	public static final int fab_material_brown_500 = 0x7f0c0038;
	public static final int fab_material_brown_900 = 0x7f0c0039;
	public static final int fab_material_cyan_500 = 0x7f0c003a;
	public static final int fab_material_cyan_900 = 0x7f0c003b;
	public static final int fab_material_deep_orange_500 = 0x7f0c003c;
	public static final int fab_material_deep_orange_900 = 0x7f0c003d;
	public static final int fab_material_deep_purple_500 = 0x7f0c003e;
	public static final int fab_material_deep_purple_900 = 0x7f0c003f;
	public static final int fab_material_green_500 = 0x7f0c0040;
	public static final int fab_material_green_900 = 0x7f0c0041;
	public static final int fab_material_grey_500 = 0x7f0c0042;
	public static final int fab_material_grey_900 = 0x7f0c0043;
	public static final int fab_material_indigo_500 = 0x7f0c0044;
	public static final int fab_material_indigo_900 = 0x7f0c0045;
	public static final int fab_material_light_blue_500 = 0x7f0c0046;
	public static final int fab_material_light_blue_900 = 0x7f0c0047;
	public static final int fab_material_light_green_500 = 0x7f0c0048;
	public static final int fab_material_light_green_900 = 0x7f0c0049;
	public static final int fab_material_lime_500 = 0x7f0c004a;
	public static final int fab_material_lime_900 = 0x7f0c004b;
	public static final int fab_material_orange_500 = 0x7f0c004c;
	public static final int fab_material_orange_900 = 0x7f0c004d;
	public static final int fab_material_pink_500 = 0x7f0c004e;
	public static final int fab_material_pink_900 = 0x7f0c004f;
	public static final int fab_material_purple_500 = 0x7f0c0050;
	public static final int fab_material_purple_900 = 0x7f0c0051;
	public static final int fab_material_red_500 = 0x7f0c0052;
	public static final int fab_material_red_900 = 0x7f0c0053;
	public static final int fab_material_teal_500 = 0x7f0c0054;
	public static final int fab_material_teal_900 = 0x7f0c0055;
	public static final int fab_material_white = 0x7f0c0056;
	public static final int fab_material_yellow_500 = 0x7f0c0057;
	public static final int fab_material_yellow_900 = 0x7f0c0058;
	/**
	 * After the fab_material block, the low sequence carries on without a gap at 0x7f0c0059.
	 */
	public static final int flat_disabled_text = 0x7f0c0059;
	public static final int flat_normal_text = 0x7f0c005a;
	public static final int flat_pressed = 0x7f0c005b;
	public static final int highlighted_text_material_dark = 0x7f0c005c;
	public static final int highlighted_text_material_light = 0x7f0c005d;
	public static final int hint_foreground_material_dark = 0x7f0c005e;
	public static final int hint_foreground_material_light = 0x7f0c005f;
	public static final int light_accent_color = 0x7f0c0060;
	public static final int light_primary_color = 0x7f0c0061;
	public static final int link_text_material_dark = 0x7f0c0062;
	public static final int link_text_material_light = 0x7f0c0063;
	public static final int material_blue_grey_800 = 0x7f0c0064;
	public static final int material_blue_grey_900 = 0x7f0c0065;
	public static final int material_blue_grey_950 = 0x7f0c0066;
	public static final int material_deep_teal_200 = 0x7f0c0067;
	public static final int material_deep_teal_500 = 0x7f0c0068;
	public static final int md_btn_selected = 0x7f0c0069;
	public static final int md_btn_selected_dark = 0x7f0c006a;
	public static final int md_divider_black = 0x7f0c006b;
	public static final int md_divider_white = 0x7f0c006c;
	public static final int md_edittext_error = 0x7f0c006d;
	public static final int md_material_blue_600 = 0x7f0c006e;
	public static final int md_material_blue_800 = 0x7f0c006f;
	public static final int primary_color = 0x7f0c0070;
	public static final int primary_dark_material_dark = 0x7f0c0071;
	public static final int primary_dark_material_light = 0x7f0c0072;
	public static final int primary_material_dark = 0x7f0c0073;
	public static final int primary_material_light = 0x7f0c0074;
	public static final int primary_text = 0x7f0c0075;
	public static final int primary_text_default_material_dark = 0x7f0c0076;
	public static final int primary_text_default_material_light = 0x7f0c0077;
	public static final int primary_text_disabled_material_dark = 0x7f0c0078;
	public static final int primary_text_disabled_material_light = 0x7f0c0079;
	public static final int ripple_material_dark = 0x7f0c007a;
	public static final int ripple_material_light = 0x7f0c007b;
	public static final int secondary_text = 0x7f0c007c;
	public static final int secondary_text_default_material_dark = 0x7f0c007d;
	public static final int secondary_text_default_material_light = 0x7f0c007e;
	public static final int secondary_text_disabled_material_dark = 0x7f0c007f;
	public static final int secondary_text_disabled_material_light = 0x7f0c0080;
	public static final int switch_thumb_disabled_material_dark = 0x7f0c0081;
	public static final int switch_thumb_disabled_material_light = 0x7f0c0082;
	/**
	 * The two highest values, 0x7f0c0097 and 0x7f0c0098, belong to these switch_thumb fields,
	 * which sit between entries holding 0x7f0c0082 and 0x7f0c0083.
	 */
	public static final int switch_thumb_material_dark = 0x7f0c0097;
	public static final int switch_thumb_material_light = 0x7f0c0098;
	public static final int switch_thumb_normal_material_dark = 0x7f0c0083;
	public static final int switch_thumb_normal_material_light = 0x7f0c0084;
	/**
	 * The short name text is used as it stands and is an ordinary entry at 0x7f0c0085 in the low
	 * run.
	 */
	public static final int text = 0x7f0c0085;
	public static final int vpi__background_holo_dark = 0x7f0c0086;
	public static final int vpi__background_holo_light = 0x7f0c0087;
	public static final int vpi__bright_foreground_holo_dark = 0x7f0c0088;
	public static final int vpi__bright_foreground_holo_light = 0x7f0c0089;
	/**
	 * This last field, at 0x7f0c008a, is the top of the low run of 139 fields. The next number,
	 * 0x7f0c008b, belongs to abc_background_cache_hint_selector_material_dark near the head of the
	 * class. The 14 high fields then continue up to 0x7f0c0098, so the 153 fields fill the range
	 * from 0x7f0c0000 to 0x7f0c0098 with no hole.
	 */
	public static final int warning_color = 0x7f0c008a;
}
