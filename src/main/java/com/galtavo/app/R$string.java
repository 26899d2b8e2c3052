/*
 * Maps each string resource name to a fixed int ID that Android resource APIs, such as
 * Resources.getString(int) and Context.getString(int), turn into localized text at run time. The
 * class holds only static final int constants, with no state and no methods, so there is no call
 * order to keep. Each value is exactly one greater than the value declared above it, running from
 * 2131165184 on the first field to 2131165579 on the last, 396 IDs in all.
 */
package com.galtavo.app;

/**
 * Every field is a compile-time constant, so javac copies its numeric value into any class that
 * reads it. Changing a value here without rebuilding those readers leaves them holding the old ID,
 * which may now point at a different string or at none. Being constants, these fields can also
 * serve as case labels in a switch over a resource ID.
 */
public final class R$string {
	/**
	 * Each ID follows the platform's packed layout of one package byte, one type byte and a 16-bit
	 * entry index. For example, 2131165184 is 0x7F070000, which is package 0x7F, type 0x07 and
	 * entry 0. The top byte 0x7F keeps every value positive in a signed int, and no field here is
	 * 0, the value Resources.getIdentifier returns for a name it cannot find.
	 */
	public static final int abc_action_bar_home_description = 2131165184;
	/**
	 * Entry 1, 0x7F070001, continues the abc_ run in name order. That run ends with
	 * abc_shareactionprovider_share_with_application at entry 12, 2131165196.
	 */
	public static final int abc_action_bar_up_description = 2131165185;
	public static final int abc_action_menu_overflow_description = 2131165186;
	public static final int abc_action_mode_done = 2131165187;
	public static final int abc_activity_chooser_view_see_all = 2131165188;
	public static final int abc_activitychooserview_choose_application = 2131165189;
	/**
	 * The five abc_searchview_description_ IDs are adjacent, 2131165190 through 2131165194.
	 * Nothing in the class ties a suffix such as clear or voice to an offset, so code that picks
	 * one by suffix must still name each constant.
	 */
	public static final int abc_searchview_description_clear = 2131165190;
	public static final int abc_searchview_description_query = 2131165191;
	public static final int abc_searchview_description_search = 2131165192;
	public static final int abc_searchview_description_submit = 2131165193;
	public static final int abc_searchview_description_voice = 2131165194;
	public static final int abc_shareactionprovider_share_with = 2131165195;
	public static final int abc_shareactionprovider_share_with_application = 2131165196;
	/**
	 * The common_ run starts at entry 13, 2131165197, and holds 32 IDs. It ends with
	 * common_signin_button_text_long at 2131165228, entry 44.
	 */
	public static final int common_android_wear_notification_needs_update_text = 2131165197;
	public static final int common_android_wear_update_text = 2131165198;
	public static final int common_android_wear_update_title = 2131165199;
	/**
	 * Of the common_ names, 26 share the common_google_play_services_ prefix. Some come in
	 * variants held as separate IDs, such as the _phone and _tablet install texts. Nothing in the
	 * class chooses between such variants, so that choice rests with the caller.
	 */
	public static final int common_google_play_services_api_unavailable_text = 2131165200;
	public static final int common_google_play_services_enable_button = 2131165201;
	public static final int common_google_play_services_enable_text = 2131165202;
	public static final int common_google_play_services_enable_title = 2131165203;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131165204;
	public static final int common_google_play_services_install_button = 2131165205;
	public static final int common_google_play_services_install_text_phone = 2131165206;
	public static final int common_google_play_services_install_text_tablet = 2131165207;
	public static final int common_google_play_services_install_title = 2131165208;
	public static final int common_google_play_services_invalid_account_text = 2131165209;
	public static final int common_google_play_services_invalid_account_title = 2131165210;
	public static final int common_google_play_services_needs_enabling_title = 2131165211;
	public static final int common_google_play_services_network_error_text = 2131165212;
	public static final int common_google_play_services_network_error_title = 2131165213;
	public static final int common_google_play_services_notification_needs_update_title = 2131165214;
	public static final int common_google_play_services_notification_ticker = 2131165215;
	public static final int common_google_play_services_sign_in_failed_text = 2131165216;
	public static final int common_google_play_services_sign_in_failed_title = 2131165217;
	public static final int common_google_play_services_unknown_issue = 2131165218;
	public static final int common_google_play_services_unsupported_text = 2131165219;
	public static final int common_google_play_services_unsupported_title = 2131165220;
	public static final int common_google_play_services_update_button = 2131165221;
	public static final int common_google_play_services_update_text = 2131165222;
	public static final int common_google_play_services_update_title = 2131165223;
	public static final int common_google_play_services_updating_text = 2131165224;
	public static final int common_google_play_services_updating_title = 2131165225;
	public static final int common_open_on_phone = 2131165226;
	public static final int common_signin_button_text = 2131165227;
	public static final int common_signin_button_text_long = 2131165228;
	/**
	 * These four abc_ names sit after the common_ run rather than beside the other abc_ names, so
	 * numbering follows declaration order, not a sort of all names. For example,
	 * abc_action_bar_home_description_format is entry 45, 2131165229, far from
	 * abc_action_bar_home_description at entry 0. Code must not assume that similar names have
	 * neighbouring IDs.
	 */
	public static final int abc_action_bar_home_description_format = 2131165229;
	public static final int abc_action_bar_home_subtitle_description_format = 2131165230;
	public static final int abc_search_hint = 2131165231;
	public static final int abc_toolbar_collapse_description = 2131165232;
	/**
	 * The analytics_ run holds 27 IDs, from 2131165233 to analytics_trending_fragment at
	 * 2131165259. Each is its own resource, so two names ending alike, such as the _activity and
	 * _fragment forms, never share a value.
	 */
	public static final int analytics_change_password_activity = 2131165233;
	public static final int analytics_compose_comment_activity = 2131165234;
	public static final int analytics_compose_galtavo_activity = 2131165235;
	public static final int analytics_draft_activity = 2131165236;
	public static final int analytics_edit_profile_activity = 2131165237;
	public static final int analytics_find_friends_activity = 2131165238;
	public static final int analytics_followers_activity = 2131165239;
	public static final int analytics_followings_activity = 2131165240;
	public static final int analytics_image_crop_activity = 2131165241;
	public static final int analytics_introduction_activity = 2131165242;
	public static final int analytics_galtavo_activity = 2131165243;
	public static final int analytics_main_activity = 2131165244;
	public static final int analytics_my_galtavo_fragment = 2131165245;
	public static final int analytics_notification_activity = 2131165246;
	public static final int analytics_owner_profile_activity = 2131165247;
	public static final int analytics_profile_activity = 2131165248;
	public static final int analytics_public_cursor_fragment = 2131165249;
	public static final int analytics_search_all_galtavo_activity = 2131165250;
	public static final int analytics_search_all_user_activity = 2131165251;
	public static final int analytics_search_hot_tag_activity = 2131165252;
	public static final int analytics_search_keyword = 2131165253;
	public static final int analytics_search_result_activity = 2131165254;
	public static final int analytics_setting_activity = 2131165255;
	public static final int analytics_sign_in_up_activity = 2131165256;
	public static final int analytics_splash_activity = 2131165257;
	public static final int analytics_terms_and_conditions_activity = 2131165258;
	public static final int analytics_trending_fragment = 2131165259;
	/**
	 * app_name is entry 76, 2131165260. As with every field here, it is the ID of the text, not
	 * the text itself.
	 */
	public static final int app_name = 2131165260;
	public static final int auth_google_play_services_client_facebook_display_name = 2131165261;
	public static final int auth_google_play_services_client_google_display_name = 2131165262;
	public static final int cafe_bazaar_not_installed = 2131165263;
	public static final int cafe_bazaar_not_installed_for_update = 2131165264;
	/**
	 * A single ID with no companion entries. It is read alone, not as part of a prefixed group.
	 */
	public static final int can_not_access_to_server = 2131165265;
	/**
	 * The change_pass_ run has 13 IDs, followed by change_password as a separate entry. The four
	 * _empty_ entries, for confirm, conflict, current and new, are distinct IDs. A form that
	 * checks several fields picks one constant per failing check rather than deriving it.
	 */
	public static final int change_pass_button = 2131165266;
	public static final int change_pass_confirm = 2131165267;
	public static final int change_pass_current = 2131165268;
	public static final int change_pass_empty_confirm = 2131165269;
	public static final int change_pass_empty_conflict = 2131165270;
	public static final int change_pass_empty_current = 2131165271;
	public static final int change_pass_empty_new = 2131165272;
	public static final int change_pass_failed = 2131165273;
	public static final int change_pass_interrupt_logging = 2131165274;
	public static final int change_pass_logging_dialog_message = 2131165275;
	public static final int change_pass_new = 2131165276;
	public static final int change_pass_successful = 2131165277;
	public static final int change_pass_wrong = 2131165278;
	public static final int change_password = 2131165279;
	public static final int channel_stuffs = 2131165280;
	public static final int choose_your_app = 2131165281;
	/**
	 * The comment_card_menu_ and comment_ action names form two separate pairs with distinct IDs,
	 * 2131165282 through 2131165285, even where the trailing words match.
	 */
	public static final int comment_card_menu_remove = 2131165282;
	public static final int comment_card_menu_report = 2131165283;
	public static final int comment_delete_action = 2131165284;
	public static final int comment_report_action = 2131165285;
	public static final int compose_comment_hint = 2131165286;
	/**
	 * The compose_galtavo_dialog_ group holds five IDs sorted by suffix: message, negative,
	 * neutral, positive and title. Its title, 2131165291, therefore comes four after its message,
	 * 2131165287. The same five-part pattern recurs for edit_profile_dialog_,
	 * find_friends_dialog_, login_galtavo_dialog_ and rate_on_cafe_bazaar_dialog_.
	 */
	public static final int compose_galtavo_dialog_message = 2131165287;
	public static final int compose_galtavo_dialog_negative = 2131165288;
	public static final int compose_galtavo_dialog_neutral = 2131165289;
	public static final int compose_galtavo_dialog_positive = 2131165290;
	public static final int compose_galtavo_dialog_title = 2131165291;
	public static final int compose_galtavo_hint = 2131165292;
	public static final int deleted_comment_message = 2131165293;
	public static final int deleted_message = 2131165294;
	public static final int deleting_comment_dialog_message = 2131165295;
	public static final int deleting_dialog_message = 2131165296;
	public static final int disturb_me = 2131165297;
	public static final int draft = 2131165298;
	public static final int drafts_empty_view_text = 2131165299;
	public static final int edit_photo = 2131165300;
	public static final int edit_profile = 2131165301;
	public static final int edit_profile_bio = 2131165302;
	public static final int edit_profile_dialog_message = 2131165303;
	public static final int edit_profile_dialog_negative = 2131165304;
	public static final int edit_profile_dialog_neutral = 2131165305;
	public static final int edit_profile_dialog_positive = 2131165306;
	public static final int edit_profile_dialog_title = 2131165307;
	public static final int edit_profile_display_name = 2131165308;
	public static final int edit_profile_phone_number = 2131165309;
	public static final int edit_title = 2131165310;
	public static final int edited_photo = 2131165311;
	public static final int editing_dialog_message = 2131165312;
	/**
	 * feedback_email and feedback_subject hold resource IDs only. The values seen here are
	 * integers, and whatever text they resolve to is not part of this class.
	 */
	public static final int feedback_email = 2131165313;
	public static final int feedback_subject = 2131165314;
	/**
	 * The find_friends_ run spans 2131165315 to 2131165323. It mixes a five-part dialog group with
	 * an empty-view text and two empty-view button IDs.
	 */
	public static final int find_friends = 2131165315;
	public static final int find_friends_dialog_message = 2131165316;
	public static final int find_friends_dialog_negative = 2131165317;
	public static final int find_friends_dialog_neutral = 2131165318;
	public static final int find_friends_dialog_positive = 2131165319;
	public static final int find_friends_dialog_title = 2131165320;
	public static final int find_friends_empty_view_text = 2131165321;
	public static final int find_friends_invite_empty_view_button = 2131165322;
	public static final int find_friends_send_empty_view_button = 2131165323;
	public static final int followers = 2131165324;
	public static final int followings = 2131165325;
	/**
	 * The force_update group has four parts, message, negative, positive and title, with no
	 * neutral entry. A helper that assumes every dialog group has five adjacent IDs would read
	 * past it into insulting_persons at 2131165330.
	 */
	public static final int force_update__dialog_message = 2131165326;
	public static final int force_update_dialog_negative = 2131165327;
	public static final int force_update_dialog_positive = 2131165328;
	public static final int force_update_dialog_title = 2131165329;
	public static final int insulting_persons = 2131165330;
	/**
	 * The four interaction_with_ IDs run from 2131165331 to 2131165334. Their order is not
	 * alphabetical, since interaction_with_galtavo follows interaction_with_internal_link.
	 */
	public static final int interaction_with_comment = 2131165331;
	public static final int interaction_with_internal_link = 2131165332;
	public static final int interaction_with_galtavo = 2131165333;
	public static final int interaction_with_user = 2131165334;
	/**
	 * The internal_link_ run has six IDs, 2131165335 to 2131165340. These cover actions, an
	 * invalid-link entry and separate not-found entries for galtavo and user, each distinct.
	 */
	public static final int internal_link_action_galtavo_copy = 2131165335;
	public static final int internal_link_action_opening_internal_link = 2131165336;
	public static final int internal_link_action_user_copy = 2131165337;
	public static final int internal_link_invalid_link = 2131165338;
	public static final int internal_link_galtavo_not_found = 2131165339;
	public static final int internal_link_user_not_found = 2131165340;
	/**
	 * The interrupt_ run holds nine IDs, 2131165341 to 2131165349. Comment-related ones carry a
	 * comment_ infix, so a comment and a galtavo variant of the same action always differ.
	 */
	public static final int interrupt_comment_deleting = 2131165341;
	public static final int interrupt_comment_reporting = 2131165342;
	public static final int interrupt_comment_sending = 2131165343;
	public static final int interrupt_deleting = 2131165344;
	public static final int interrupt_editing = 2131165345;
	public static final int interrupt_galtavo_reporting = 2131165346;
	public static final int interrupt_logging_out = 2131165347;
	public static final int interrupt_sending = 2131165348;
	public static final int interrupt_user_reporting = 2131165349;
	public static final int invite_friends = 2131165350;
	public static final int invite_friends_subject = 2131165351;
	public static final int invite_friends_text = 2131165352;
	/**
	 * The galtavo_ run of 13 IDs comes after invite_ and before jomlaks, so name position is no
	 * guide to value. For example, galtavo_activity is 2131165353 while invite_friends_text, which
	 * sorts later by name, is 2131165352.
	 */
	public static final int galtavo_activity = 2131165353;
	public static final int galtavo_card_menu_copy = 2131165354;
	public static final int galtavo_card_menu_copy_internal_link = 2131165355;
	public static final int galtavo_card_menu_delete = 2131165356;
	public static final int galtavo_card_menu_report = 2131165357;
	public static final int galtavo_card_menu_share = 2131165358;
	public static final int galtavo_comment_action = 2131165359;
	public static final int galtavo_copied = 2131165360;
	public static final int galtavo_delete_action = 2131165361;
	public static final int galtavo_like_action = 2131165362;
	public static final int galtavo_report_action = 2131165363;
	public static final int galtavo_share_action = 2131165364;
	public static final int galtavo_unlike_action = 2131165365;
	/**
	 * jomlaks is a single entry, 2131165366. search_in_jomlaks, further down, is a different ID,
	 * 2131165460.
	 */
	public static final int jomlaks = 2131165366;
	public static final int last_view_for_channel_text = 2131165367;
	public static final int last_view_og_channel_clicked = 2131165368;
	/**
	 * loading starts the l-names. login_galtavo_dialog_ entries follow
	 * login_invalid_username_or_password rather than preceding it.
	 */
	public static final int loading = 2131165369;
	public static final int logged_out_message = 2131165370;
	public static final int logging_out_dialog_message = 2131165371;
	public static final int login = 2131165372;
	public static final int login_action = 2131165373;
	public static final int login_invalid_username_or_password = 2131165374;
	public static final int login_galtavo_dialog_message = 2131165375;
	public static final int login_galtavo_dialog_negative = 2131165376;
	public static final int login_galtavo_dialog_neutral = 2131165377;
	public static final int login_galtavo_dialog_positive = 2131165378;
	public static final int login_galtavo_dialog_title = 2131165379;
	public static final int login_logout_category = 2131165380;
	public static final int login_success = 2131165381;
	/**
	 * The logout_dialog_ group has four parts, with no neutral entry. Its title, 2131165387, sits
	 * three above its message, 2131165384, unlike the four-apart span of five-part groups.
	 */
	public static final int logout = 2131165382;
	public static final int logout_action = 2131165383;
	public static final int logout_dialog_message = 2131165384;
	public static final int logout_dialog_negative = 2131165385;
	public static final int logout_dialog_positive = 2131165386;
	public static final int logout_dialog_title = 2131165387;
	public static final int main_activity = 2131165388;
	public static final int main_activity_exit = 2131165389;
	/**
	 * The twelve month_ IDs run 2131165390 to 2131165401 in name order. A month number cannot be
	 * turned into one of them by adding it to month_aban. For example, month_farvardin is
	 * month_aban plus 5. Code that maps a month index to text needs its own table of these
	 * constants.
	 */
	public static final int month_aban = 2131165390;
	public static final int month_azar = 2131165391;
	public static final int month_bahman = 2131165392;
	public static final int month_dey = 2131165393;
	public static final int month_esfand = 2131165394;
	public static final int month_farvardin = 2131165395;
	public static final int month_khordad = 2131165396;
	public static final int month_mehr = 2131165397;
	public static final int month_mordad = 2131165398;
	public static final int month_ordibehesht = 2131165399;
	public static final int month_shahrivar = 2131165400;
	public static final int month_tir = 2131165401;
	public static final int more_settings = 2131165402;
	/**
	 * The my_galtavo_ run has six IDs, 2131165403 to 2131165408. It includes separate empty-view
	 * texts and buttons for the logged-in and not-logged-in cases.
	 */
	public static final int my_galtavo = 2131165403;
	public static final int my_galtavo_empty_view_button = 2131165404;
	public static final int my_galtavo_empty_view_refresh_button = 2131165405;
	public static final int my_galtavo_empty_view_text = 2131165406;
	public static final int my_galtavo_not_logged_in_empty_view_button = 2131165407;
	public static final int my_galtavo_not_logged_in_empty_view_text = 2131165408;
	public static final int no_galtavo_found = 2131165409;
	public static final int no_result_found = 2131165410;
	public static final int no_user_found = 2131165411;
	/**
	 * The not_ entries from here to not_updated_profile are negative outcomes, 18 IDs. Each has a
	 * positive counterpart elsewhere, such as deleted_message, with an unrelated value.
	 */
	public static final int not_deleted_comment_message = 2131165412;
	public static final int not_deleted_message = 2131165413;
	public static final int not_edited_photo = 2131165414;
	public static final int not_logged_in = 2131165415;
	public static final int not_logged_out_message = 2131165416;
	/**
	 * The not_login_ IDs cover compose, follow, like and report, plus shared negative and positive
	 * buttons. A caller combines one context entry with the two shared button IDs.
	 */
	public static final int not_login_compose_comment_dialog = 2131165417;
	public static final int not_login_compose_galtavo_dialog = 2131165418;
	public static final int not_login_dialog_negative = 2131165419;
	public static final int not_login_dialog_positive = 2131165420;
	public static final int not_login_follow_dialog = 2131165421;
	public static final int not_login_like_dialog = 2131165422;
	public static final int not_login_report_dialog = 2131165423;
	public static final int not_reported_comment_message = 2131165424;
	public static final int not_reported_galtavo_message = 2131165425;
	public static final int not_reported_user_message = 2131165426;
	public static final int not_sent_comment = 2131165427;
	public static final int not_sent_message = 2131165428;
	public static final int not_updated_profile = 2131165429;
	/**
	 * The notification_ run holds nine IDs. follow has two variants, notification_follow_1_text at
	 * 2131165434 and notification_follow_2_text at 2131165435, so the caller decides which one
	 * applies.
	 */
	public static final int notification = 2131165430;
	public static final int notification_approved_text = 2131165431;
	public static final int notification_comment_text = 2131165432;
	public static final int notification_empty_view_text = 2131165433;
	public static final int notification_follow_1_text = 2131165434;
	public static final int notification_follow_2_text = 2131165435;
	public static final int notification_like_text = 2131165436;
	public static final int notification_reject_text = 2131165437;
	public static final int notification_removed_text = 2131165438;
	public static final int others = 2131165439;
	/**
	 * persian_numbers is a plain string resource ID, 2131165440. This class shows nothing about
	 * the form of its text.
	 */
	public static final int persian_numbers = 2131165440;
	public static final int promoted_galtavo_clicked = 2131165441;
	public static final int public_cursor = 2131165442;
	/**
	 * The rate_on_cafe_bazaar_dialog_ group follows the five-part layout. Its title is 2131165447
	 * and its message 2131165443.
	 */
	public static final int rate_on_cafe_bazaar_dialog_message = 2131165443;
	public static final int rate_on_cafe_bazaar_dialog_negative = 2131165444;
	public static final int rate_on_cafe_bazaar_dialog_neutral = 2131165445;
	public static final int rate_on_cafe_bazaar_dialog_positive = 2131165446;
	public static final int rate_on_cafe_bazaar_dialog_title = 2131165447;
	public static final int remove_from_drafts = 2131165448;
	/**
	 * The reported_ and reporting_ IDs are split by target, comment, galtavo and user.
	 * reported_previously, 2131165451, stands apart from them as a single entry.
	 */
	public static final int reported_comment_message = 2131165449;
	public static final int reported_galtavo_message = 2131165450;
	public static final int reported_previously = 2131165451;
	public static final int reported_user_message = 2131165452;
	public static final int reporting_comment_dialog_message = 2131165453;
	public static final int reporting_galtavo_dialog_message = 2131165454;
	public static final int reporting_user_dialog_message = 2131165455;
	public static final int rotate_title = 2131165456;
	public static final int save_in_drafts = 2131165457;
	/**
	 * The search IDs are adjacent, 2131165458 to 2131165462. search_hint here is distinct from
	 * abc_search_hint at 2131165231.
	 */
	public static final int search = 2131165458;
	public static final int search_hint = 2131165459;
	public static final int search_in_jomlaks = 2131165460;
	public static final int search_in_users = 2131165461;
	public static final int search_more = 2131165462;
	/**
	 * select_image_choose_your_app and choose_your_app are separate IDs, 2131165463 and
	 * 2131165281.
	 */
	public static final int select_image_choose_your_app = 2131165463;
	public static final int send_apk = 2131165464;
	public static final int send_feedback = 2131165465;
	/**
	 * The send_ entries mix actions and outcomes. The reset-password and verification-email
	 * results each have their own _fail and _success IDs.
	 */
	public static final int send_galtavo = 2131165466;
	public static final int send_reset_password_fail = 2131165467;
	public static final int send_reset_password_success = 2131165468;
	public static final int send_verification_email_fail = 2131165469;
	public static final int send_verification_email_success = 2131165470;
	public static final int sending_comment_dialog_message = 2131165471;
	public static final int sending_dialog_message = 2131165472;
	public static final int sent_comment = 2131165473;
	public static final int sent_message = 2131165474;
	public static final int share_galtavo_by = 2131165475;
	public static final int share_galtavo_subject = 2131165476;
	/**
	 * The sign_in_up_ run has 26 IDs, 2131165477 to 2131165502. It covers hints, empty-field
	 * messages, interrupt messages and dialog messages, each one its own constant rather than a
	 * format string built from parts.
	 */
	public static final int sign_in_up_activity = 2131165477;
	public static final int sign_in_up_display_name_accept = 2131165478;
	public static final int sign_in_up_display_name_hint = 2131165479;
	public static final int sign_in_up_email_hint = 2131165480;
	public static final int sign_in_up_empty_all = 2131165481;
	public static final int sign_in_up_empty_email = 2131165482;
	public static final int sign_in_up_empty_password = 2131165483;
	public static final int sign_in_up_empty_screen_name = 2131165484;
	public static final int sign_in_up_forgot_password = 2131165485;
	public static final int sign_in_up_interrupt_logging = 2131165486;
	public static final int sign_in_up_interrupt_registering = 2131165487;
	public static final int sign_in_up_interrupt_reset_password = 2131165488;
	public static final int sign_in_up_interrupt_sending_verification = 2131165489;
	public static final int sign_in_up_invalid_email = 2131165490;
	public static final int sign_in_up_logging_dialog_message = 2131165491;
	public static final int sign_in_up_login = 2131165492;
	public static final int sign_in_up_name_hint = 2131165493;
	public static final int sign_in_up_not_logged_in = 2131165494;
	public static final int sign_in_up_not_registered = 2131165495;
	public static final int sign_in_up_old_email = 2131165496;
	public static final int sign_in_up_password_hint = 2131165497;
	public static final int sign_in_up_register = 2131165498;
	public static final int sign_in_up_registering_dialog_message = 2131165499;
	public static final int sign_in_up_reset_password_dialog_message = 2131165500;
	public static final int sign_in_up_sending_verification_dialog_message = 2131165501;
	public static final int sign_in_up_signed_in = 2131165502;
	/**
	 * stars is entry 319, 2131165503.
	 */
	public static final int stars = 2131165503;
	/**
	 * status_bar_notification_info_overflow belongs to the same string type byte as the rest of
	 * the class.
	 */
	public static final int status_bar_notification_info_overflow = 2131165504;
	/**
	 * The terms_and_conditions_ bodies are numbered by section and part: one each for 0 and 1,
	 * then 2, 3, 5, 2 and 5 parts for sections 2 to 6. All body IDs come before all title IDs, so
	 * a section's title and body are not adjacent. For example, body_6_5 is 2131165524 while
	 * title_1 is 2131165525.
	 */
	public static final int terms_and_conditions = 2131165505;
	public static final int terms_and_conditions_body_0 = 2131165506;
	public static final int terms_and_conditions_body_1 = 2131165507;
	public static final int terms_and_conditions_body_2_1 = 2131165508;
	public static final int terms_and_conditions_body_2_2 = 2131165509;
	public static final int terms_and_conditions_body_3_1 = 2131165510;
	public static final int terms_and_conditions_body_3_2 = 2131165511;
	public static final int terms_and_conditions_body_3_3 = 2131165512;
	public static final int terms_and_conditions_body_4_1 = 2131165513;
	public static final int terms_and_conditions_body_4_2 = 2131165514;
	public static final int terms_and_conditions_body_4_3 = 2131165515;
	public static final int terms_and_conditions_body_4_4 = 2131165516;
	public static final int terms_and_conditions_body_4_5 = 2131165517;
	public static final int terms_and_conditions_body_5_1 = 2131165518;
	public static final int terms_and_conditions_body_5_2 = 2131165519;
	public static final int terms_and_conditions_body_6_1 = 2131165520;
	public static final int terms_and_conditions_body_6_2 = 2131165521;
	public static final int terms_and_conditions_body_6_3 = 2131165522;
	public static final int terms_and_conditions_body_6_4 = 2131165523;
	public static final int terms_and_conditions_body_6_5 = 2131165524;
	/**
	 * The six terms_and_conditions_title_ IDs run 2131165525 to 2131165530. There is no title for
	 * section 0, so title_1 pairs with the body_1 entry, not body_0.
	 */
	public static final int terms_and_conditions_title_1 = 2131165525;
	public static final int terms_and_conditions_title_2 = 2131165526;
	public static final int terms_and_conditions_title_3 = 2131165527;
	public static final int terms_and_conditions_title_4 = 2131165528;
	public static final int terms_and_conditions_title_5 = 2131165529;
	public static final int terms_and_conditions_title_6 = 2131165530;
	/**
	 * The ten test-prefixed IDs, 2131165531 to 2131165540, mix name styles, including camel case
	 * and underscores. They are read like any other entry.
	 */
	public static final int test4 = 2131165531;
	public static final int testToPersianIntegerEmpty = 2131165532;
	public static final int testToPersianNormalNumber = 2131165533;
	public static final int testToPersian_NumberAndPersianString = 2131165534;
	public static final int testToPersian_NumberAndPersianString_test = 2131165535;
	public static final int test_converter_toPersianEmpty = 2131165536;
	public static final int test_converter_toPersianNormal = 2131165537;
	public static final int test_converter_toPersianString = 2131165538;
	public static final int test_converter_toPersianStringAndNumber = 2131165539;
	public static final int test_converter_toPersian_PersianNumber = 2131165540;
	/**
	 * The four time_ IDs run 2131165541 to 2131165544 in name order: a few seconds, days, hours,
	 * then min. Elapsed-time code must pick each by name, since ID order does not follow unit
	 * size.
	 */
	public static final int time_a_few_seconds_ago = 2131165541;
	public static final int time_days_ago = 2131165542;
	public static final int time_hours_ago = 2131165543;
	public static final int time_min_ago = 2131165544;
	/**
	 * too_few_chars and too_much_chars are the bounds messages, 2131165545 and 2131165546. This
	 * class holds no limits, only the text IDs.
	 */
	public static final int too_few_chars = 2131165545;
	public static final int too_much_chars = 2131165546;
	public static final int trending = 2131165547;
	/**
	 * The tutorial_activity_ run has 14 IDs, 2131165548 to 2131165561. The invite fragment
	 * accounts for eight of them, including three numbered terms_and_conditions parts separate
	 * from the terms_and_conditions_ bodies.
	 */
	public static final int tutorial_activity_emotions_fragment_sentence_text = 2131165548;
	public static final int tutorial_activity_invite_fragment_enter = 2131165549;
	public static final int tutorial_activity_invite_fragment_first_sentence_text = 2131165550;
	public static final int tutorial_activity_invite_fragment_second_sentence_text = 2131165551;
	public static final int tutorial_activity_invite_fragment_sign_in_up_text = 2131165552;
	public static final int tutorial_activity_invite_fragment_skip_text = 2131165553;
	public static final int tutorial_activity_invite_fragment_terms_and_conditions_1_text = 2131165554;
	public static final int tutorial_activity_invite_fragment_terms_and_conditions_2_text = 2131165555;
	public static final int tutorial_activity_invite_fragment_terms_and_conditions_3_text = 2131165556;
	public static final int tutorial_activity_involve_fragment_sentence_text = 2131165557;
	public static final int tutorial_activity_ocean_fragment_sentence_text = 2131165558;
	public static final int tutorial_activity_updated_fragment_sentence_text = 2131165559;
	public static final int tutorial_activity_welcome_fragment_sentence_text = 2131165560;
	public static final int tutorial_activity_welcome_fragment_title_text = 2131165561;
	public static final int unethical_content = 2131165562;
	public static final int updated_profile = 2131165563;
	/**
	 * The user_ run has five IDs, 2131165564 to 2131165568. user_report and user_report_action are
	 * distinct entries.
	 */
	public static final int user_copy_internal_link = 2131165564;
	public static final int user_follow_action = 2131165565;
	public static final int user_report = 2131165566;
	public static final int user_report_action = 2131165567;
	public static final int user_unfollow_action = 2131165568;
	/**
	 * The seven weekday_ IDs run 2131165569 to 2131165575 in name order, not week order. As with
	 * the months, a day index needs an explicit table of these constants rather than an offset
	 * from weekday_chaharshanbe.
	 */
	public static final int weekday_chaharshanbe = 2131165569;
	public static final int weekday_doshanbe = 2131165570;
	public static final int weekday_jome = 2131165571;
	public static final int weekday_panjshanbe = 2131165572;
	public static final int weekday_seshanbe = 2131165573;
	public static final int weekday_shanbe = 2131165574;
	public static final int weekday_yekshanbe = 2131165575;
	/**
	 * The word_of_mouth run holds four IDs ending at 2131165579. Three of them end in _action.
	 */
	public static final int word_of_mouth = 2131165576;
	public static final int word_of_mouth_feedback_action = 2131165577;
	public static final int word_of_mouth_send_apk_action = 2131165578;
	/**
	 * The last entry, index 395, is 0x7F07018B, 2131165579. Readers inline these values, so if an
	 * entry is added above and later values shift to keep the one-step sequence, every reader must
	 * be rebuilt.
	 */
	public static final int word_of_mouth_share_with_friends_action = 2131165579;
}
