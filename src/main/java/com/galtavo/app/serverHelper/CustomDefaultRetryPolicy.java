/*
 * Holds static retry counts and backoff multipliers, named per kind of server call; every count is
 * 3 and every multiplier is 1.
 */
package com.galtavo.app.serverHelper;

public class CustomDefaultRetryPolicy {
    /**
     * Non-final and an int, unlike the others, so any code can reassign it for every later reader.
     */
    public static int isFollowingBackoffMultiplier=1;
    public static final int getGaltavoInfoMaxNumRetries = 3 ;
    public static final float getGaltavoInfobackofMultiplier= 1f ;

    public static final int getUserMaxNumRetries = 3 ;
    public static final float getUserBackoffMultiplier= 1f ;

    public static final int getUserMetaMaxNumRetries = 3 ;
    public static final float getUserMetabackofMultiplier= 1f ;

    public static final int isFollowingMaxNumRetries = 3 ;

    public static final int readNotificationMaxNumRetries =3;
    public static final float readNotificationbackofMultiplier=1f;
}
