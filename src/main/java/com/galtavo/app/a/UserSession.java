package com.galtavo.app.a;

import com.galtavo.app.util.SharedPreferencesHelper;

/**
 * The signed-in user of the reader screens. It is the app's own session (SharedPreferencesHelper),
 * so signing in or out here does so for the whole app.
 */
public class UserSession {

	public static class User {
		public String name;
	}

	public static boolean isLoggedIn() {
		return new SharedPreferencesHelper().getLoginStatus();
	}

	public static User getUser() {
		User user = new User();
		user.name = new SharedPreferencesHelper().getDisplayName();
		return user;
	}

	/**
	 * Forgets the session on this device only; the server is not told.
	 */
	public static void logout() {
		new SharedPreferencesHelper().logout();
	}
}
