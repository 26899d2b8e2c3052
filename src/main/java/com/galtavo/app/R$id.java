/*
 * Maps names of views, menu items and layout options to fixed int ids, in the shape of an Android
 * R.id table, so code can name an element by a constant instead of a raw number. Every member is a
 * public static final int set to a literal, so each is a compile-time constant that Java copies
 * into any class that reads it. A changed value reaches such classes only when they are compiled
 * again. There is no mutable state and no call order to follow. Ids that belong to one screen or
 * card mostly sit in runs of consecutive values.
 */
package com.galtavo.app;

/**
 * Declared final so it cannot be subclassed; it holds the constants below and an empty no-argument
 * constructor.
 */
public final class R$id
{
    /**
     * The upper-case BIG, DEFAULT and MINI take 2131558422 to 2131558424, one apart. MINI is a
     * separate field from the lower-case mini below at 2131558425 because Java names are
     * case-sensitive, so mixing the two up in a lookup gives a different id.
     */
    public static final int BIG = 2131558422;
    public static final int DEFAULT = 2131558423;
    public static final int MINI = 2131558424;
    /**
     * Field order does not follow value order, so neighbouring lines can hold far-apart ids:
     * action0 is 2131558607 while action_bar on the next line is 2131558484. To find the
     * neighbours of an id, sort by value.
     */
    public static final int action0 = 2131558607;
    public static final int action_bar = 2131558484;
    /**
     * 2131558400 is the smallest value in this table and userActivityPopupMenuItem's 2131558736
     * the largest. The run from 2131558400 to 2131558408 goes to action_bar_activity_content,
     * action_bar_spinner, action_menu_divider, action_menu_presenter, home, progress_circular,
     * progress_horizontal, split_action_bar and up, in that order.
     */
    public static final int action_bar_activity_content = 2131558400;
    public static final int action_bar_container = 2131558483;
    public static final int action_bar_root = 2131558479;
    public static final int action_bar_spinner = 2131558401;
    public static final int action_bar_subtitle = 2131558456;
    public static final int action_bar_title = 2131558455;
    public static final int action_context_bar = 2131558485;
    public static final int action_divider = 2131558611;
    public static final int action_menu_divider = 2131558402;
    public static final int action_menu_presenter = 2131558403;
    public static final int action_mode_bar = 2131558481;
    public static final int action_mode_bar_stub = 2131558480;
    public static final int action_mode_close_button = 2131558457;
    public static final int activity_chooser_view_content = 2131558458;
    /**
     * Option-style names share one run from invisible at 2131558426 to wrap_content at 2131558441,
     * with visible next at 2131558427, off and on at 2131558428 and 2131558429, and adjust_height
     * and adjust_width side by side at 2131558432 and 2131558433.
     */
    public static final int adjust_height = 2131558432;
    public static final int adjust_width = 2131558433;
    public static final int alertTitle = 2131558468;
    public static final int always = 2131558434;
    public static final int beginning = 2131558430;
    /**
     * buttonDefaultNeutral, buttonDefaultNegative and buttonDefaultPositive are 2131558593,
     * 2131558594 and 2131558595, so their value order differs from the order of these three lines.
     */
    public static final int buttonDefaultNegative = 2131558594;
    public static final int buttonDefaultNeutral = 2131558593;
    public static final int buttonDefaultPositive = 2131558595;
    public static final int buttonPanel = 2131558474;
    public static final int cancel_action = 2131558608;
    public static final int center = 2131558409;
    /**
     * The change-password ids run one apart in screen order: current 2131558499, new 2131558500,
     * confirm 2131558501 and the button 2131558502.
     */
    public static final int changePassActivityButton = 2131558502;
    public static final int changePassActivityConfirmEditText = 2131558501;
    public static final int changePassActivityCurrentEditText = 2131558499;
    public static final int changePassActivityNewEditText = 2131558500;
    public static final int charactersCountComposeActivityTextView = 2131558503;
    public static final int checkbox = 2131558476;
    public static final int chronometer = 2131558614;
    public static final int collapseActionView = 2131558435;
    /**
     * The commentCard and comment ids fill 2131558504 through 2131558512, starting with
     * commentCardMainCardView, and topRow at 2131558510 sits between the time text view at
     * 2131558509 and the remove menu item at 2131558511.
     */
    public static final int commentCardApprovedImageView = 2131558507;
    public static final int commentCardMainCardView = 2131558504;
    public static final int commentCardRemoveMenuItem = 2131558511;
    public static final int commentCardReportMenuItem = 2131558512;
    public static final int commentCommentTextView = 2131558508;
    public static final int commentProfileImageView = 2131558506;
    public static final int commentTimeTextView = 2131558509;
    public static final int commentUserNameTextView = 2131558505;
    /**
     * composeActivity's action-bar profile image, action-bar profile text and edit text take
     * 2131558513 to 2131558515, while its send image button is 2131558661 and its characters-count
     * and send menu items are 2131558728 and 2131558729.
     */
    public static final int composeActivityActionbarProfileImageView = 2131558513;
    public static final int composeActivityActionbarProfileTextView = 2131558514;
    public static final int composeActivityCharactersCountMenuItem = 2131558728;
    public static final int composeActivityEditText = 2131558515;
    public static final int composeActivitySendItemImageButton = 2131558661;
    public static final int composeActivitySendMenuItem = 2131558729;
    /**
     * Each contactCard state uses a layout and a button one id apart, the layout first: loading
     * 2131558517 and 2131558518, follow 2131558519 and 2131558520, followed 2131558521 and
     * 2131558522. The userCard ids repeat the same layout at 2131558717 to 2131558722, with
     * different values.
     */
    public static final int contactCardApprovedImageView = 2131558526;
    public static final int contactCardContactNameTextView = 2131558524;
    public static final int contactCardFollowImageButton = 2131558520;
    public static final int contactCardFollowRelativeLayout = 2131558519;
    public static final int contactCardFollowedImageButton = 2131558522;
    public static final int contactCardFollowedRelativeLayout = 2131558521;
    public static final int contactCardGaltavoUserNameTextView = 2131558523;
    public static final int contactCardLoadingImageButton = 2131558518;
    public static final int contactCardLoadingRelativeLayout = 2131558517;
    public static final int contactCardMainCardView = 2131558516;
    public static final int contactCardProfileImageView = 2131558525;
    public static final int content = 2131558587;
    public static final int contentListView = 2131558591;
    public static final int contentListViewFrame = 2131558590;
    public static final int contentPanel = 2131558469;
    public static final int contentScrollView = 2131558586;
    public static final int control = 2131558592;
    /**
     * The crop screen's two ids here are menu items: rotate at 2131558730 and done at 2131558731.
     */
    public static final int cropActivityMenuDoneMenuItem = 2131558731;
    public static final int cropActivityMenuRotateMenuItem = 2131558730;
    public static final int custom = 2131558473;
    public static final int customPanel = 2131558472;
    public static final int customViewFrame = 2131558588;
    public static final int custom_toast_layout = 2131558692;
    public static final int decor_content_parent = 2131558482;
    public static final int default_activity_button = 2131558461;
    public static final int dialog = 2131558439;
    public static final int disableHome = 2131558415;
    /**
     * itemImageButton at 2131558527 comes just before the draft row's time text view at 2131558528
     * and draft text view at 2131558529, and source follows at 2131558530.
     */
    public static final int draftItemDraftTextView = 2131558529;
    public static final int draftItemTimeTextView = 2131558528;
    public static final int dropdown = 2131558440;
    public static final int editProfileActivityDoneMenuItem = 2131558732;
    /**
     * The editProfile views take 2131558531 to 2131558535 as cover, profile picture, name, phone
     * number and bio, while editProfileActivityDoneMenuItem sits with the other menu items at
     * 2131558732.
     */
    public static final int editProfileBioEditText = 2131558535;
    public static final int editProfileCoverImageView = 2131558531;
    public static final int editProfileNameEditText = 2131558533;
    public static final int editProfilePhoneNumberEditText = 2131558534;
    public static final int editProfileProfilePictureImageView = 2131558532;
    public static final int edit_query = 2131558486;
    /**
     * The tutorial fragments pair a background image with a sentence one id later: emotions
     * 2131558699 and 2131558700, involve 2131558704 and 2131558705, ocean 2131558706 and
     * 2131558707, updated 2131558708 and 2131558709. Welcome puts its title at 2131558711 between
     * background 2131558710 and sentence 2131558712, and invite follows its background at
     * 2131558701 with the skip and terms buttons.
     */
    public static final int emotionsFragmentBackgroundImageView = 2131558699;
    public static final int emotionsFragmentSentenceTextView = 2131558700;
    public static final int end = 2131558410;
    public static final int end_padder = 2131558619;
    public static final int expand_activities_button = 2131558459;
    public static final int expanded_menu = 2131558475;
    public static final int failedRefreshImageButton = 2131558536;
    public static final int home = 2131558404;
    public static final int homeAsUp = 2131558416;
    public static final int hotTagFragmentTextView = 2131558694;
    public static final int icon = 2131558463;
    public static final int ifRoom = 2131558436;
    public static final int image = 2131558460;
    public static final int info = 2131558618;
    public static final int invisible = 2131558426;
    public static final int inviteFragmentBackgroundImageView = 2131558701;
    public static final int inviteFragmentSkipButton = 2131558702;
    public static final int inviteFragmentTermsAndConditionsButton = 2131558703;
    public static final int involveFragmentBackgroundImageView = 2131558704;
    public static final int involveFragmentSentenceTextView = 2131558705;
    public static final int itemImageButton = 2131558527;
    /**
     * galtavoActivity ids run from the loading layout at 2131558537 to the floating action button
     * at 2131558542, but 2131558539 inside that run belongs to userActivityRefreshImageButton, so
     * a name's prefix does not mark the run its id lies in.
     */
    public static final int galtavoActivityFloatingActionButton = 2131558542;
    public static final int galtavoActivityListView = 2131558541;
    public static final int galtavoActivityLoadingLinearLayout = 2131558537;
    public static final int galtavoActivityRefreshLinearLayout = 2131558538;
    public static final int galtavoActivitySwipeRefreshLayout = 2131558540;
    /**
     * The galtavoCard ids span 2131558543 for the main layout to 2131558562 for the delete menu
     * item. Comment and like each use three in a row, layout, image and count: 2131558549 to
     * 2131558551 and 2131558552 to 2131558554. The menu items share, copy, copy internal link,
     * report and delete take 2131558558 to 2131558562.
     */
    public static final int galtavoCardApprovedImageView = 2131558547;
    public static final int galtavoCardCommentCountTextView = 2131558551;
    public static final int galtavoCardCommentImageView = 2131558550;
    public static final int galtavoCardCommentLayout = 2131558549;
    public static final int galtavoCardCopyInternalLinkMenuItem = 2131558560;
    public static final int galtavoCardCopyMenuItem = 2131558559;
    public static final int galtavoCardDeleteMenuItem = 2131558562;
    public static final int galtavoCardGaltavoTextView = 2131558548;
    public static final int galtavoCardLikeCountTextView = 2131558554;
    public static final int galtavoCardLikeImageView = 2131558553;
    public static final int galtavoCardLikeLayout = 2131558552;
    public static final int galtavoCardMainLayout = 2131558543;
    public static final int galtavoCardProfileImageView = 2131558546;
    public static final int galtavoCardPromotionImageView = 2131558557;
    public static final int galtavoCardReportMenuItem = 2131558561;
    public static final int galtavoCardShareMenuItem = 2131558558;
    public static final int galtavoCardTimeImageView = 2131558556;
    public static final int galtavoCardTimeTextView = 2131558555;
    public static final int galtavoCardUserNameTextView = 2131558545;
    public static final int galtavoCardViewLayout = 2131558544;
    public static final int label = 2131558596;
    public static final int lastViewForChannel = 2131558563;
    public static final int line1 = 2131558612;
    public static final int line3 = 2131558616;
    public static final int listMode = 2131558412;
    public static final int list_item = 2131558462;
    /**
     * loading_layout, loadingProgressBar and loadingTextView take 2131558564 to 2131558566 in that
     * order, right after lastViewForChannel at 2131558563.
     */
    public static final int loadingProgressBar = 2131558565;
    public static final int loadingTextView = 2131558566;
    public static final int loading_layout = 2131558564;
    /**
     * loginActivityRegisterDialogLayout and its edit text take 2131558567 and 2131558568, the
     * layout first.
     */
    public static final int loginActivityRegisterDialogEditText = 2131558568;
    public static final int loginActivityRegisterDialogLayout = 2131558567;
    /**
     * mainActivity ids mostly form one run from the view pager at 2131558569 to this more-option
     * button at 2131558585, with the profile, star, draft, invite friends, send APK and setting
     * buttons at 2131558578 to 2131558583. The notification button and its count views sit apart
     * at 2131558604 to 2131558606, and the search button at 2131558649.
     */
    public static final int mainActivityActionItemImageButtonMoreOption = 2131558585;
    public static final int mainActivityActionItemImageButtonNotification = 2131558604;
    public static final int mainActivityActionItemImageButtonSearch = 2131558649;
    public static final int mainActivityFloatingActionButton = 2131558571;
    public static final int mainActivityFloatingPagerTitleStrip = 2131558570;
    public static final int mainActivityMenuItemDraftButton = 2131558580;
    public static final int mainActivityMenuItemInviteFriendsButton = 2131558581;
    public static final int mainActivityMenuItemNotificationCountBackgroundImageView = 2131558605;
    public static final int mainActivityMenuItemNotificationCountTextView = 2131558606;
    public static final int mainActivityMenuItemProfile = 2131558575;
    public static final int mainActivityMenuItemProfileApprovedImageView = 2131558577;
    public static final int mainActivityMenuItemProfileButton = 2131558578;
    public static final int mainActivityMenuItemProfileImageView = 2131558576;
    public static final int mainActivityMenuItemSendAPKButton = 2131558582;
    public static final int mainActivityMenuItemSettingButton = 2131558583;
    public static final int mainActivityMenuItemStarButton = 2131558579;
    public static final int mainActivityMenuMoreRelativeLayout = 2131558584;
    public static final int mainActivityMoreActionbarPopupWindow = 2131558574;
    public static final int mainActivityNotLogIn = 2131558573;
    public static final int mainActivityNotLoggedInRelativeLayout = 2131558572;
    /**
     * Ids 2131558728 to 2131558736 all belong to fields whose names end in MenuItem, from
     * composeActivityCharactersCountMenuItem to userActivityPopupMenuItem; the mainActivity ones
     * are search 2131558733, notification 2131558734 and popup 2131558735.
     */
    public static final int mainActivityNotificationMenuItem = 2131558734;
    public static final int mainActivityPopupMenuItem = 2131558735;
    public static final int mainActivitySearchMenuItem = 2131558733;
    public static final int mainActivityViewPager = 2131558569;
    public static final int media_actions = 2131558610;
    public static final int middle = 2131558431;
    public static final int minMax = 2131558589;
    public static final int mini = 2131558425;
    public static final int multiply = 2131558442;
    public static final int never = 2131558437;
    public static final int none = 2131558417;
    public static final int normal = 2131558413;
    /**
     * notificationMainLayout at 2131558598 opens the notification row's run, followed by the date,
     * message, image and approved views up to 2131558602 and notificationItemMenuLayout at
     * 2131558603.
     */
    public static final int notificationItemMenuLayout = 2131558603;
    public static final int notificationLayoutApprovedImageView = 2131558602;
    public static final int notificationLayoutDateTextView = 2131558599;
    public static final int notificationLayoutImageView = 2131558601;
    public static final int notificationLayoutMessageTextView = 2131558600;
    public static final int notificationMainLayout = 2131558598;
    public static final int oceanFragmentBackgroundImageView = 2131558706;
    public static final int oceanFragmentSentenceTextView = 2131558707;
    public static final int off = 2131558428;
    public static final int on = 2131558429;
    public static final int oval = 2131558453;
    public static final int ownerActivityMenuItemEditButton = 2131558621;
    public static final int parentPanel = 2131558465;
    /**
     * profileActivity pairs each count button with its text view one id later: followings
     * 2131558627 and 2131558628, followers 2131558629 and 2131558630, jomlaks 2131558631 and
     * 2131558632. The follow and unfollow floating action buttons are 2131558625 and 2131558626,
     * and two userActivity layouts at 2131558635 and 2131558636 sit inside this run.
     */
    public static final int profileActivityApprovedImageView = 2131558624;
    public static final int profileActivityCoverImageView = 2131558622;
    public static final int profileActivityFakeActionbarRelativeLayout = 2131558639;
    public static final int profileActivityFakeActionbarTextView = 2131558640;
    public static final int profileActivityFollowFloatingActionButton = 2131558625;
    public static final int profileActivityFollowersButton = 2131558629;
    public static final int profileActivityFollowersTextView = 2131558630;
    public static final int profileActivityFollowingsButton = 2131558627;
    public static final int profileActivityFollowingsTextView = 2131558628;
    public static final int profileActivityJomlaksButton = 2131558631;
    public static final int profileActivityJomlaksTextView = 2131558632;
    public static final int profileActivityListView = 2131558638;
    public static final int profileActivityProfileBioTextView = 2131558634;
    public static final int profileActivityProfileNameTextView = 2131558633;
    public static final int profileActivityProfilePictureImageView = 2131558623;
    public static final int profileActivityUnFollowFloatingActionButton = 2131558626;
    public static final int profile_layoutSwipeRefreshLayout = 2131558637;
    public static final int progress_circular = 2131558405;
    public static final int progress_horizontal = 2131558406;
    public static final int radio = 2131558478;
    public static final int rect = 2131558454;
    /**
     * The four report choices run 2131558641 to 2131558644 as unethical content, insulting
     * persons, disturbing me and others, which differs from the order of these lines.
     */
    public static final int reportMenuDisturbingMeMenuItem = 2131558643;
    public static final int reportMenuInsultingPersonsMenuItem = 2131558642;
    public static final int reportMenuOthersMenuItem = 2131558644;
    public static final int reportMenuUnethicalContentMenuItem = 2131558641;
    public static final int screen = 2131558443;
    public static final int scrollView = 2131558470;
    /**
     * searchActivity's clear button, edit text and search button take 2131558645 to 2131558647,
     * and searchItemMenuLayout follows at 2131558648.
     */
    public static final int searchActivityClearImageButton = 2131558645;
    public static final int searchActivitySearchEditText = 2131558646;
    public static final int searchActivitySearchImageButton = 2131558647;
    public static final int searchItemMenuLayout = 2131558648;
    /**
     * Search results use paired ids for each section, a main layout and an inner layout. The
     * galtavo section uses 2131558655 and 2131558657, and the user section uses 2131558658 and
     * 2131558660. The more-buttons, 2131558656 and 2131558659, sit between each pair.
     */
    public static final int searchResultActivityJomlaksLinearLayout = 2131558657;
    public static final int searchResultActivityJomlaksMainLinearLayout = 2131558655;
    /**
     * Ahead of the section ids come the loading layout at 2131558650, the refresh layout and its
     * button at 2131558651 and 2131558652, the scroll view at 2131558653 and the not-found text at
     * 2131558654.
     */
    public static final int searchResultActivityLoadingLinearLayout = 2131558650;
    public static final int searchResultActivityMoreGaltavoButton = 2131558656;
    public static final int searchResultActivityMoreUserButton = 2131558659;
    public static final int searchResultActivityNotFoundTextView = 2131558654;
    public static final int searchResultActivityRefreshImageButton = 2131558652;
    public static final int searchResultActivityRefreshLinearLayout = 2131558651;
    public static final int searchResultActivityScrollView = 2131558653;
    public static final int searchResultActivityUsersLinearLayout = 2131558660;
    public static final int searchResultActivityUsersMainLinearLayout = 2131558658;
    /**
     * The lower-case search_ ids form their own run from search_bar at 2131558487 to
     * search_voice_btn at 2131558497, with submit_area at 2131558495 among them, apart from the
     * searchActivity ids.
     */
    public static final int search_badge = 2131558488;
    public static final int search_bar = 2131558487;
    public static final int search_button = 2131558489;
    public static final int search_close_btn = 2131558494;
    public static final int search_edit_frame = 2131558490;
    public static final int search_go_btn = 2131558496;
    public static final int search_mag_icon = 2131558491;
    public static final int search_plate = 2131558492;
    public static final int search_src_text = 2131558493;
    public static final int search_voice_btn = 2131558497;
    public static final int select_dialog_listview = 2131558498;
    /**
     * Each settings entry has a layout and a button, the layout one id lower: edit profile
     * 2131558662 and 2131558663, change password 2131558664 and 2131558665, on to logout at
     * 2131558672 and 2131558673. Every layout id here is even and its button's is the next number.
     */
    public static final int settingActivityChangePasswordButton = 2131558665;
    public static final int settingActivityChangePasswordLayout = 2131558664;
    public static final int settingActivityEditProfileButton = 2131558663;
    public static final int settingActivityEditProfileLayout = 2131558662;
    public static final int settingActivityFindFriendsButton = 2131558667;
    public static final int settingActivityFindFriendsLayout = 2131558666;
    public static final int settingActivityLogoutButton = 2131558673;
    public static final int settingActivityLogoutLayout = 2131558672;
    public static final int settingActivitySendFeedbackButton = 2131558669;
    public static final int settingActivitySendFeedbackLayout = 2131558668;
    public static final int settingActivityTermsAndConditionsButton = 2131558671;
    public static final int settingActivityTermsAndConditionsLayout = 2131558670;
    public static final int shortcut = 2131558477;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo take 2131558415 to
     * 2131558421 in that order, after center, end and start at 2131558409 to 2131558411 and
     * listMode, normal and tabMode at 2131558412 to 2131558414.
     */
    public static final int showCustom = 2131558418;
    public static final int showHome = 2131558419;
    public static final int showTitle = 2131558420;
    /**
     * Sign-in and sign-up ids run 2131558674 to 2131558683: sign-in email and password, the
     * forgot-password and login buttons, tabs at 2131558678, the view pager at 2131558679, then
     * name, sign-up email, sign-up password and register.
     */
    public static final int signInActivityEmailEditText = 2131558674;
    public static final int signInActivityPasswordEditText = 2131558675;
    public static final int signInUpActivityForgotPasswordButton = 2131558676;
    public static final int signInUpActivityLoginButton = 2131558677;
    public static final int signInUpActivityNameEditText = 2131558680;
    public static final int signInUpActivityRegisterButton = 2131558683;
    public static final int signInUpMainLayoutViewPager = 2131558679;
    public static final int signUpActivityEmailEditText = 2131558681;
    public static final int signUpActivityPasswordEditText = 2131558682;
    /**
     * The singleListView ids span 2131558684 for the main layout to 2131558691 for the list view;
     * the empty-view relative layout, image, text and first and second buttons fill 2131558685 to
     * 2131558689, and the swipe layout takes 2131558690.
     */
    public static final int singleListViewEmptyViewFirstButton = 2131558688;
    public static final int singleListViewEmptyViewImageView = 2131558686;
    public static final int singleListViewEmptyViewRelativeLayout = 2131558685;
    public static final int singleListViewEmptyViewSecondButton = 2131558689;
    public static final int singleListViewEmptyViewTextView = 2131558687;
    public static final int singleListViewListView = 2131558691;
    public static final int singleListViewMainLayout = 2131558684;
    public static final int singleListViewSwipeRefreshLayout = 2131558690;
    public static final int source = 2131558530;
    public static final int split_action_bar = 2131558407;
    /**
     * multiply and screen are 2131558442 and 2131558443, and src_atop, src_in and src_over follow
     * at 2131558444 to 2131558446.
     */
    public static final int src_atop = 2131558444;
    public static final int src_in = 2131558445;
    public static final int src_over = 2131558446;
    public static final int start = 2131558411;
    public static final int status_bar_latest_event_content = 2131558609;
    public static final int submit_area = 2131558495;
    public static final int tabMode = 2131558414;
    public static final int tabs = 2131558678;
    public static final int termsAndConditionsActivityHTML32 = 2131558695;
    public static final int termsAndConditionsActivityHTML44 = 2131558696;
    public static final int text = 2131558617;
    public static final int text2 = 2131558615;
    public static final int textSpacerNoButtons = 2131558471;
    public static final int textToShow = 2131558693;
    public static final int time = 2131558613;
    public static final int title = 2131558464;
    public static final int titleFrame = 2131558597;
    public static final int title_template = 2131558467;
    public static final int topPanel = 2131558466;
    public static final int topRow = 2131558510;
    /**
     * The tutorial view pager and page indicator take 2131558697 and 2131558698, right after the
     * two termsAndConditionsActivity ids at 2131558695 and 2131558696.
     */
    public static final int tutorialActivityMainViewPager = 2131558697;
    public static final int tutorialActivityPageIndicator = 2131558698;
    public static final int up = 2131558408;
    public static final int updatedFragmentBackgroundImageView = 2131558708;
    public static final int updatedFragmentSentenceTextView = 2131558709;
    public static final int useLogo = 2131558421;
    /**
     * userActivity ids are scattered: the refresh image button at 2131558539, the loading and
     * refresh layouts at 2131558635 and 2131558636, the copy-internal-link item at 2131558620, and
     * the report button, more-menu layout and action button at 2131558713 to 2131558715.
     */
    public static final int userActivityActionItemImageButton = 2131558715;
    public static final int userActivityLoadingLinearLayout = 2131558635;
    public static final int userActivityMenuItemCopyInternalLink = 2131558620;
    public static final int userActivityMenuItemReportButton = 2131558713;
    public static final int userActivityMenuMoreRelativeLayout = 2131558714;
    public static final int userActivityPopupMenuItem = 2131558736;
    public static final int userActivityRefreshImageButton = 2131558539;
    public static final int userActivityRefreshLinearLayout = 2131558636;
    /**
     * userCardMainCardView at 2131558716 opens the user card's run, which ends with the user name,
     * profile image and approved views at 2131558723 to 2131558725.
     */
    public static final int userCardApprovedImageView = 2131558725;
    public static final int userCardFollowImageButton = 2131558720;
    public static final int userCardFollowRelativeLayout = 2131558719;
    public static final int userCardFollowedImageButton = 2131558722;
    public static final int userCardFollowedRelativeLayout = 2131558721;
    public static final int userCardLoadingImageButton = 2131558718;
    public static final int userCardLoadingRelativeLayout = 2131558717;
    public static final int userCardMainCardView = 2131558716;
    public static final int userCardProfileImageView = 2131558724;
    public static final int userCardUserNameTextView = 2131558723;
    public static final int visible = 2131558427;
    /**
     * The waiting dialog's progress bar and text view take 2131558726 and 2131558727.
     */
    public static final int waitingDialogProgressBar = 2131558726;
    public static final int waitingDialogTextView = 2131558727;
    public static final int welcomeFragmentBackgroundImageView = 2131558710;
    public static final int welcomeFragmentSentenceTextView = 2131558712;
    public static final int welcomeFragmentTitleTextView = 2131558711;
    public static final int withText = 2131558438;
    public static final int wrap_content = 2131558441;
    /**
     * z_depth0 to z_depth5 take 2131558447 to 2131558452, so z_depthN equals 2131558447 plus N,
     * for example z_depth3 is 2131558450; oval and rect follow at 2131558453 and 2131558454.
     */
    public static final int z_depth0 = 2131558447;
    public static final int z_depth1 = 2131558448;
    public static final int z_depth2 = 2131558449;
    public static final int z_depth3 = 2131558450;
    public static final int z_depth4 = 2131558451;
    public static final int z_depth5 = 2131558452;

    /**
     * Public and empty; every field is static, so an instance holds no data of its own.
     */
    public R$id()
    {
    }
}
