/*
 * Holds the server endpoint addresses as static strings, each formed by appending a path to
 * MAIN_ADDRESS. MAIN_ADDRESS comes from System.getProperty, so it and every address built from it
 * are fixed when URLS is first loaded. The property must therefore be set before then, and later
 * changes are not seen. Paths are joined with no separator, so the base must end in "/": a base of
 * "b/" gives LOGIN "b/user/login/", while "b" would give "buser/login/".
 */
package com.galtavo.app.serverHelper;

public class URLS {

    /**
     * Read from the system property "galtavo.main_address" when it is set (the stub server in
     * stubs/ sets it), else the service's own address.
     */
    public static final String MAIN_ADDRESS=System.getProperty("galtavo.main_address", "https://core.service.example/service/");
    /**
     * A compile-time constant, unlike the addresses derived from MAIN_ADDRESS, so other classes
     * get an inlined copy, and the system property never affects it.
     */
    public static final String MAIN_ADRESS_OF_WEBSITE="https://service.example/";

    //****************USER SERVICES*****************//
    public static final String REGISTER       =MAIN_ADDRESS+"user/register/";
    public static final String USER_ADD_AVATAR=MAIN_ADDRESS+"user/add-profile-picture/";
    /**
     * Unlike most addresses here, this one has no trailing slash, and neither do GALTAVO_INFO and
     * SEARCH_OVER_ALL.
     */
    public static final String USER_GET_INFO  =MAIN_ADDRESS+"user/info";
    public static final String USER_ADD_COVER =MAIN_ADDRESS+"user/add-cover-picture/";
    public static final String USER_CONTACTS  =MAIN_ADDRESS+"user/info-emails/";
    public static final String PASSWORD_RESET =MAIN_ADDRESS+"user/password/reset-request/";
    public static final String VERIFICATION   =MAIN_ADDRESS+"user/send-verification-email/";
    public static final String USER_REPORT    =MAIN_ADDRESS+"user/report-abuse/";
    public static final String LOGOUT         =MAIN_ADDRESS+"user/logout/";
    public static final String LOGIN          =MAIN_ADDRESS+"user/login/";
    public static final String CHANGE_PASS    =MAIN_ADDRESS+"user/change-password/";
    public static final String EDIT_PROFILE   =MAIN_ADDRESS +"user/edit/";

    //****************GALTAVO SERVICES*****************//
    public static final String GALTAVO_COMPOSE =MAIN_ADDRESS +"galtavo/add/";
    /**
     * The notification addresses sit under "activity/", although they are grouped with the galtavo
     * services.
     */
    public static final String ALL_NOTIFICATION = MAIN_ADDRESS + "activity/browse-notification/";
    public static final String NOTIFICATION = MAIN_ADDRESS + "activity/notification/";
    public static final String NOTIFICATION_COUNT = MAIN_ADDRESS + "activity/count-notification/";
    public static final String NOTIFICATION_READ = MAIN_ADDRESS + "activity/viewed-notifications/";
    public static final String MY_JOMLAKS    =MAIN_ADDRESS +"galtavo/my-galtavo-new/";
    public static final String USER_JOMLAKS   =MAIN_ADDRESS +"galtavo/list-user-jomlaks/";
    public static final String PUBLIC_CURSOR  =MAIN_ADDRESS +"galtavo/public-cursor-new/";
    public static final String TRENDING       =MAIN_ADDRESS +"galtavo/trending-new/";
    public static final String PUBLIC=MAIN_ADDRESS +"galtavo/public/";
    public static final String GALTAVO_REPORT  =MAIN_ADDRESS + "galtavo/report-abuse/";
    public static final String GALTAVO_REMOVE  =MAIN_ADDRESS + "galtavo/remove/";
    public static final String HOT_TAGS    =MAIN_ADDRESS + "galtavo/hot-tags/";
    public static final String GALTAVO_INFO    =MAIN_ADDRESS + "galtavo/info";
    public static final String GALTAVO_LIKE    =MAIN_ADDRESS + "galtavo/like/";
    public static final String GALTAVO_DISLIKE =MAIN_ADDRESS + "galtavo/dislike/";


    //****************COMMENT SERVICES*****************//
    public static final String GALTAVO_COMMENTS=MAIN_ADDRESS +"comment/list-galtavo-comments/";
    public static final String COMMENT_REMOVE =MAIN_ADDRESS+"comment/remove/";
    public static final String COMMENT_REPORT =MAIN_ADDRESS +"comment/report-abuse/";
    public static final String COMPOSE_COMMENT=MAIN_ADDRESS +"comment/add/";

    //****************SEARCH SERVICES*****************//
    public static final String SEARCH_PEOPLE =MAIN_ADDRESS+"search/user/";
    public static final String SEARCH_GALTAVO =MAIN_ADDRESS + "search/galtavo/";
    public static final String SEARCH_OVER_ALL=MAIN_ADDRESS + "search/overall";

    //****************FOLLOW SERVICES*****************//
    public static final String USER_FOLLOW=MAIN_ADDRESS + "follow/add/";
    public static final String USER_FOLLOWERS=MAIN_ADDRESS +"follow/list-followers/";
    public static final String USER_FOLLOWINGS=MAIN_ADDRESS +"follow/list-followings/";
    /**
     * Points at a galtavo/ path, although it is listed among the follow services.
     */
    public static final String USER_META=MAIN_ADDRESS +"galtavo/total-stat/";
    public static final String USER_CHECK_FOLLOWING=MAIN_ADDRESS +"follow/does-user-follow/";
    public static final String USER_UN_FOLLOW =MAIN_ADDRESS +"follow/remove/";

}
