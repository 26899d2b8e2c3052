/*
 * Stores the signed-in user's profile, session token and a few app flags in one private
 * SharedPreferences file named after the package. Every key in that file is prefixed by the file
 * name. Strings written as null or empty are stored as a single dot, and the string getters return
 * a dot for missing values, so callers always get a non-empty string. login writes the core
 * identity and raises the login flag, logout overwrites the profile fields with placeholders, and
 * getOwner reassembles the stored fields into a UserResponse. Each write goes through apply(),
 * which commits to memory at once and to disk in the background.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtavo.app.data.UserResponse;

public class SharedPreferencesHelper {


    /**
     * This is both the preferences file name and the prefix of every key below.
     */
    private String SHARED_PREFERENCES_NAME = "com.galtavo.app";
    private String SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE = "";
    /**
     * Fallbacks for missing keys: false for flags and 0 for counters and the id. Missing strings
     * come back empty and are then turned into "." by the getters.
     */
    private Boolean SHARED_PREFERENCES_NAME_DEFAULT_BOOLEAN_VALUE = false;
    private Integer SHARED_PREFERENCES_NAME_DEFAULT_INTEGER_VALUE = 0;
    /**
     * Each key is the file name plus a dotted suffix, for example com.galtavo.app.token.
     */
    private String SHARED_PREFERENCES_NAME_TOKEN = SHARED_PREFERENCES_NAME + ".token";
    private String SHARED_PREFERENCES_NAME_EMAIL = SHARED_PREFERENCES_NAME + ".email";
    private String SHARED_PREFERENCES_NAME_PROFILE_PICTURE = SHARED_PREFERENCES_NAME + ".profile.picture";
    private String SHARED_PREFERENCES_NAME_COVER_PICTURE = SHARED_PREFERENCES_NAME + ".cover.picture";
    private String SHARED_PREFERENCES_NAME_DISPLAY_NAME = SHARED_PREFERENCES_NAME + ".display.name";
    private String SHARED_PREFERENCES_NAME_ID = SHARED_PREFERENCES_NAME + ".id";
    private String SHARED_PREFERENCES_NAME_DESCRIPTION = SHARED_PREFERENCES_NAME + ".description";
    private String SHARED_PREFERENCES_NAME_MOBILE_NUMBERS = SHARED_PREFERENCES_NAME + ".mobile.numbers";
    private String SHARED_PREFERENCES_NAME_APPROVED = SHARED_PREFERENCES_NAME + ".approved";
    private String SHARED_PREFERENCES_NAME_START_APP = SHARED_PREFERENCES_NAME + ".start.app";
    /**
     * Lookups match the exact key, so changing this suffix makes any previously stored rating flag
     * read as false again.
     */
    private String SHARED_PREFERENCES_NAME_RATE_ON_CAFE_BAZAAR = SHARED_PREFERENCES_NAME + ".rate.on.cafe.bazaar_v4_1";
    private String SHARED_PREFERENCES_NAME_FIND_FRIENDS = SHARED_PREFERENCES_NAME + ".find.friends";
    private String SHARED_PREFERENCES_NAME_TUTORIAL = SHARED_PREFERENCES_NAME + ".tutorial";
    private String SHARED_PREFERENCES_LOGIN = SHARED_PREFERENCES_NAME + ".login";
    private SharedPreferences sharedPreferences;

    /**
     * Both constructors open the file through App.getContext(), so it must return a context before
     * any instance is created.
     */
    public SharedPreferencesHelper(Context context) {
        sharedPreferences = App.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferencesHelper() {
        sharedPreferences = App.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The private setters are reached only through login and logout.
     */
    private void setEmail(String email) {
        // Null or empty becomes ".", so getEmail returns the same placeholder whether the email
        // was cleared by logout or never set.
        if(email == null || email.length()==0)email=".";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_NAME_EMAIL, email).apply();
    }

    private void setID(int id) {
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_NAME_ID, id).apply();
    }

    private void setLogin(Boolean login) {
        sharedPreferences.edit().putBoolean(SHARED_PREFERENCES_LOGIN, login).apply();
    }

    private void setToken(String token) {
        if(token == null || token.length()==0)token=".";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_NAME_TOKEN, token).apply();
    }

    /**
     * Reads false until setApproved or setOwner stores true. logout resets it to false.
     */
    public boolean getApproved() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_NAME_APPROVED, SHARED_PREFERENCES_NAME_DEFAULT_BOOLEAN_VALUE);
    }

    public String getCoverPicture() {
        // A missing key yields the empty default, which is then replaced by the "." placeholder to
        // match what the setters store.
        String cover_picture = sharedPreferences.getString(SHARED_PREFERENCES_NAME_COVER_PICTURE, SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE);
        if(cover_picture == null || cover_picture.length()==0)cover_picture=".";
        return cover_picture;
    }

    public String getDescription() {
        String desc = sharedPreferences.getString(SHARED_PREFERENCES_NAME_DESCRIPTION, SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE);
        if(desc == null || desc.length()==0)desc=".";
        return desc;
    }

    public String getDisplayName() {
        String display_name = sharedPreferences.getString(SHARED_PREFERENCES_NAME_DISPLAY_NAME, SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE);
        if(display_name == null || display_name.length()==0)display_name=".";
        return display_name;
    }

    public String getEmail() {
        String email = sharedPreferences.getString(SHARED_PREFERENCES_NAME_EMAIL, SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE);
        if(email == null || email.length()==0)email=".";
        return email;
    }

    /**
     * Reads false until setFindFriends stores true. logout leaves this flag unchanged.
     */
    public boolean getFindFriends() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_NAME_FIND_FRIENDS, SHARED_PREFERENCES_NAME_DEFAULT_BOOLEAN_VALUE);
    }

    /**
     * Returns 0 both when no id was ever stored and after logout.
     */
    public int getId() {
        return sharedPreferences.getInt(SHARED_PREFERENCES_NAME_ID, SHARED_PREFERENCES_NAME_DEFAULT_INTEGER_VALUE);
    }

    /**
     * Reads false until login() runs and again after logout(). LoginBarAnimationHelper checks it
     * before every bar animation.
     */
    public boolean getLoginStatus() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_LOGIN, SHARED_PREFERENCES_NAME_DEFAULT_BOOLEAN_VALUE);
    }

    public String getMobileNumber() {
        String mobile_numbers = sharedPreferences.getString(SHARED_PREFERENCES_NAME_MOBILE_NUMBERS, SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE);
        if(mobile_numbers == null || mobile_numbers.length()==0)mobile_numbers=".";
        return mobile_numbers;
    }

    /**
     * Builds a fresh object on each call from the stored fields. The token and the login flag are
     * not copied into it.
     */
    public UserResponse getOwner() {
        UserResponse userResponse = new UserResponse();
        userResponse.setId(getId());
        userResponse.setMobileNumber(getMobileNumber());
        userResponse.setDescription(getDescription());
        userResponse.setProfilePicture(getProfilePicture());
        userResponse.setCoverPicture(getCoverPicture());
        userResponse.setEmail(getEmail());
        userResponse.setDisplayName(getDisplayName());
        userResponse.setApproved(getApproved());

        return userResponse;
    }

    public String getProfilePicture() {
        String profile_picture = sharedPreferences.getString(SHARED_PREFERENCES_NAME_PROFILE_PICTURE, SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE);
        if(profile_picture == null || profile_picture.length()==0)profile_picture=".";
        return profile_picture;
    }

    public boolean getRateOnCafeBazaar() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_NAME_RATE_ON_CAFE_BAZAAR, SHARED_PREFERENCES_NAME_DEFAULT_BOOLEAN_VALUE);
    }

    /**
     * Counts launches through incrementStartApp, or holds whatever setStartAppCounter last stored.
     */
    public int getStartAppCounter() {
        return sharedPreferences.getInt(SHARED_PREFERENCES_NAME_START_APP, SHARED_PREFERENCES_NAME_DEFAULT_INTEGER_VALUE);
    }

    public String getToken() {
        String token = sharedPreferences.getString(SHARED_PREFERENCES_NAME_TOKEN, SHARED_PREFERENCES_NAME_DEFAULT_STRING_VALUE);
        if(token == null || token.length()==0)token=".";
        return token;
    }

    public boolean getTutorialStatus() {
        return sharedPreferences.getBoolean(SHARED_PREFERENCES_NAME_TUTORIAL, SHARED_PREFERENCES_NAME_DEFAULT_BOOLEAN_VALUE);
    }

    /**
     * A stored 4 becomes 5. A missing key starts from 0, so the first call stores 1.
     */
    public void incrementStartApp() {
        int counter = sharedPreferences.getInt(SHARED_PREFERENCES_NAME_START_APP, SHARED_PREFERENCES_NAME_DEFAULT_INTEGER_VALUE);
        counter++;
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_NAME_START_APP, counter).apply();
    }

    /**
     * Each string passes through the "." placeholder rule, and the login flag is set last.
     * Description, mobile numbers and approval are not written here and keep their earlier values.
     */
    public void login(String email, String token, String profile_picture, String cover_picture, String display_name, int id) {
        setEmail(email);
        setToken(token);
        setProfilePicture(profile_picture);
        setCoverPicture(cover_picture);
        setDisplayName(display_name);
        setID(id);
        setLogin(true);
    }

    /**
     * Resets every profile field to its placeholder, the id to 0, and both approval and login to
     * false. The tutorial, find-friends, rating and launch-counter values survive logout.
     */
    public void logout() {
        setEmail(null);
        setToken(null);
        setProfilePicture(null);
        setCoverPicture(null);
        setID(0);
        setDisplayName(null);
        setDescription(null);
        setMobileNumbers(null);
        setApproved(false);
        setLogin(false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null argument throws a NullPointerException. The
     * same holds for the other Boolean setters.
     */
    public void setApproved(Boolean approved) {
        sharedPreferences.edit().putBoolean(SHARED_PREFERENCES_NAME_APPROVED, approved).apply();
    }

    /**
     * Stores "." for null or empty input, the same placeholder getCoverPicture returns for a
     * missing value.
     */
    public void setCoverPicture(String cover_picture) {
        if(cover_picture == null || cover_picture.length()==0)cover_picture=".";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_NAME_COVER_PICTURE, cover_picture).apply();
    }

    public void setDescription(String description) {
        if(description == null || description.length()==0)description=".";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_NAME_DESCRIPTION, description).apply();
    }

    public void setDisplayName(String display_name) {
        if(display_name == null || display_name.length()==0)display_name=".";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_NAME_DISPLAY_NAME, display_name).apply();
    }

    public void setFindFriends(Boolean findFriends) {
        sharedPreferences.edit().putBoolean(SHARED_PREFERENCES_NAME_FIND_FRIENDS, findFriends).apply();
    }

    /**
     * The whole string is stored under a single key, whatever number of numbers it lists.
     */
    public void setMobileNumbers(String mobile_numbers) {
        if(mobile_numbers == null || mobile_numbers.length()==0) mobile_numbers=".";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_NAME_MOBILE_NUMBERS, mobile_numbers).apply();
    }

    /**
     * Writes only the details that login does not cover, each string through the placeholder rule.
     */
    public void setOwner(String description, String mobileNumbers, Boolean approved) {
        setDescription(description);
        setMobileNumbers(mobileNumbers);
        setApproved(approved);
    }

    /**
     * Also overwrites the pictures and display name. Email, token, id and the login flag stay
     * untouched.
     */
    public void setOwner(String description, String mobileNumbers, Boolean approved, String cover_picture, String profile_picture, String display_name) {
        setDescription(description);
        setMobileNumbers(mobileNumbers);
        setApproved(approved);
        setCoverPicture(cover_picture);
        setProfilePicture(profile_picture);
        setDisplayName(display_name);
    }

    public void setProfilePicture(String profile_picture) {
        if(profile_picture == null || profile_picture.length()==0)profile_picture=".";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_NAME_PROFILE_PICTURE, profile_picture).apply();
    }

    /**
     * Once set, this flag is kept across logout, since logout never writes it.
     */
    public void setRateOnCafeBazaar(Boolean rateOnCafeBazaar) {
        sharedPreferences.edit().putBoolean(SHARED_PREFERENCES_NAME_RATE_ON_CAFE_BAZAAR, rateOnCafeBazaar).apply();
    }

    /**
     * Replaces the launch counter outright, unlike incrementStartApp, which adds one to the stored
     * value.
     */
    public void setStartAppCounter(int startAppCounter) {
        sharedPreferences.edit().putInt(SHARED_PREFERENCES_NAME_START_APP, startAppCounter).apply();
    }

    /**
     * The tutorial flag is also kept across logout.
     */
    public void setTutorialStatus(Boolean status) {
        sharedPreferences.edit().putBoolean(SHARED_PREFERENCES_NAME_TUTORIAL, status).apply();
    }
}
