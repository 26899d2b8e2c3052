/*
 * Holds app-wide settings and helpers behind one eagerly created singleton that keeps the context
 * returned by App.getContext(). Small integer preferences live in the default SharedPreferences.
 * The archive limit and free-form metadata, such as the last known server version, are stored as
 * DbSettings and UserMeta rows. Error codes are mapped to string resources named error_code_…, and
 * a 401 for a logged-in user logs them out and opens LoginActivity. checkForUpdate fetches the
 * server version, caches it through saveMeta and offers a store link when it differs from the
 * installed versionName.
 */
package com.galtavo.app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.db.data.DbSettings;
import com.galtavo.app.db.data.UserMeta;
import com.galtavo.app.fragments.LoginActivity;
import com.galtavo.app.push.PushRegisterer;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpConnectionRequest;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.data.ServerVersion;
import com.galtavo.app.styledview.StyledDialog;
import com.galtavo.app.util.App;
import com.galtavo.app.util.DialogManager;
import com.galtavo.app.util.Drawer;

import java.io.File;

public class Settings {


	public static final String ARCHIVE_MAX_COUNT = "ArchivedMax" ;

	public static final int MEGA_BYTE = 1024*1024 ;
	public static final int DEFAULT_DOWNLOAD_COUNT = 600;

	/**
	 * Read once when the singleton is built, so App.getContext() must already return a context
	 * when this class is first loaded.
	 */
	private Context context = App.getContext();

	private static final String DOWNLOAD_COUNT = "download_count";


	public static final int			DEFAULT_MAX_ARCHIVE_COUNT = 5000 ;

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Created at class load; every getInstance call returns this same object.
	 */
	private static Settings _instance = new Settings();
	private SharedPreferences sharedPreferences;

	


	private static final String SERVER_VERSION_TO_DB_KEY = "serverVersion";


	private Settings() {
	}

	public String getExternalPath() {
		// Builds a galtavo folder path on external storage and creates it, with any missing
		// parents, on first use; the path is returned even if mkdirs fails.
		File f = new File(Environment.getExternalStorageDirectory() + "/galtavo/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getPath();
	}

	public static Settings getInstance() {

		return _instance;
	}

	public MainUser getMainUser() {
		return MainUser.getInstance(context);
	}

	public NetworkInformation getNetwrokInfo() {
		return NetworkInformation.getInstance(context);
	}

	/**
	 * A missing key reads as 0, which the callers below treat as the default choice.
	 */
	public int loadIntFromSharedPref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public void saveIntToSharedPref(String key, int value) {

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}

	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	public int getMaxImageSize() {
		// 2 MB
		return 1024*1024*2;
	}

	/**
	 * An unset key loads as 0, so an unset or non-positive count is replaced by 600 and written
	 * back; later reads then find a stored value.
	 */
	public int getMaxDownloadCount() {
		int tmp = loadIntFromSharedPref(DOWNLOAD_COUNT);
		if (tmp <= 0) {
			tmp = DEFAULT_DOWNLOAD_COUNT;
			saveMaxDownloadCount(tmp);
		}
		return tmp;
	}

	public void saveMaxDownloadCount(int count) {
		saveIntToSharedPref(DOWNLOAD_COUNT, count);
	}

	public boolean canGetDataFromInternet() {

		return getNetwrokInfo().isConnected()
				&& (canAlwaysGet() || ( canGetOnWifi() && getNetwrokInfo()
						.isWifi()));
	}

	public boolean canAlwaysGet() {
		return true;
	}

	/**
	 * A radioData of 0 passes both this check and canGetOnWifi, 1 passes only canGetOnWifi, and
	 * any other value fails both; a missing key reads as 0.
	 */
	public boolean canGetOnGprs() {
		return loadIntFromSharedPref("radioData") == 0;
	}

	public boolean canGetOnWifi() {
		int dataSetting = loadIntFromSharedPref("radioData");
		return dataSetting == 0 || dataSetting == 1;
	}

	public void PrefChanged() {
		OfflineGaltavoManager.getInstance(context).callGetGaltavoCountService();
	}

	

	/**
	 * Writes a DbSettings row keyed ArchivedMax, which getMaxArchiveCount reads back by the same
	 * key.
	 */
	public void saveMaxArchiveCount(int max) {
		 DbSettings settings = new DbSettings(
		 context);
		 settings.keyword = ARCHIVE_MAX_COUNT;
		 settings.result = max;
		 settings.save();
	}

	public int getMaxArchiveCount() {
		 DbSettings settings = new
		 DbSettings(context)
				.getWithKey(Settings.ARCHIVE_MAX_COUNT);
		return settings.result;
	}
	


	

	public void saveMeta(String key, String value) {
		UserMeta data = new UserMeta(context);
		data.key = key;
		data.value = value;
		data.save();
	}

	/**
	 * Returns null when no UserMeta row exists for the key.
	 */
	public String getMeta(String key) {
		UserMeta dataMeta = new UserMeta(context).getWithKey(key);
		return dataMeta != null ? dataMeta.value : null;
	}

	// Errors
	public String getErrorStringIdentifierForError(
			int code) {
		// Builds a resource name from the code: 404 becomes error_code_404 and -5 becomes
		// error_code_neg_5, because a resource name cannot hold a minus sign.
		String toReturn = "error_code_";
		int absolute = code;
		if (absolute < 0) {
			toReturn += "neg_";
			absolute = -absolute;
		}
		toReturn += absolute;
		return toReturn;
	}

	public String getErrorMessage(String errorName) {

		// getIdentifier returns 0 when no string resource has that name, and the method then falls
		// through to the general error text.
		int id = context.getResources().getIdentifier(errorName, "string",
				context.getPackageName());
		if (id > 0)
			return context.getString(id);

		return context.getString(R.string.error_general);
	}

	public String getErrorMessage(int code) {
		// A 401 for a logged-in user gets the login-again text instead of whatever error_code_401
		// would give.
		if (code == 401 && MainUser.getInstance(context).IsloggedIn())
			return context.getString(R.string.error_login_again);
		else
			return getErrorMessage(getErrorStringIdentifierForError(code));

	}

	/**
	 * Acts only on a 401 while a user is logged in: it shows a red toast, logs the user out and
	 * opens LoginActivity; every other code does nothing.
	 */
	public void doErrorJob(int code) {
		if (code == 401
				&& MainUser.getInstance(context).IsloggedIn()) {
			MainUser
					.getInstance(context)
					.styledToast(context.getString(R.string.error_login_again), context,
							20, R.color.toast_background_red);

			MainUser.getInstance(context).logout();

			Intent intent = new Intent(context, LoginActivity.class);
			// Starting an activity from a non-Activity context needs NEW_TASK, and the stored
			// context comes from App.getContext().
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}
	}

	public void doErrorLoginJob(int code) {
		doErrorJob(code);
		// Covers a 401 when nobody is logged in, a case doErrorJob ignores, by still sending the
		// user to LoginActivity.
		if (code == 401
				&& !MainUser.getInstance(context).IsloggedIn()) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void showErrorMessage(int code) {
		// A 403 opens the verification dialog through the static Drawer.dr rather than the stored
		// context; any other code first runs doErrorJob, which may log the user out, and then
		// toasts getErrorMessage(code).
		if (code == 403) {
			DialogManager.getInstance(Drawer.dr).getVerificationErrorDialog(
					MainUser.getInstance(Drawer.dr).getDisplayName());
		} else {
			doErrorJob(code);
			MainUser
					.getInstance(context)
					.styledToast(getErrorMessage(code), context, 20,
							R.color.toast_background_red);
		}
	}

	public String getApplicationVersion() {
		// Falls back to 1.0 when the package lookup fails.
		String version = "1.0";
		PackageInfo pInfo;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private void saveServerVersion(String newVersion) {
		saveMeta(SERVER_VERSION_TO_DB_KEY, newVersion);
	}

	public String getServerVersionFromDb() {
		return getMeta(SERVER_VERSION_TO_DB_KEY);
	}

	/**
	 * The context parameter shadows the field, so the dialog and the store intent below use the
	 * caller's context.
	 */
	public void checkForUpdate(Context context) {
		HttpConnectionRequest request = new HttpRequestSample<Void, String>(
				URLS.MAIN_ADDRESS + "version/check/",
				MainUser.getInstance(context).getLoginHeaders(), null,
				3) {

			@Override
			public String failed(int code, Void preProcess) {
				// On failure the last cached server version is returned, so the update prompt can
				// still appear without a fresh response.
				return getServerVersionFromDb();
			}

			@Override
			public String successfull(String response, Void preProcess) {
				// A parsed version is cached and returned; a null parse result, as Gson gives for
				// an empty body, returns null and no dialog appears.
				Gson obj = new Gson();
				ServerVersion newVersion = obj.fromJson(response,
						ServerVersion.class);
				if (newVersion != null) {
					saveServerVersion(newVersion.getVersion());
					return newVersion.getVersion();
				}
				return null;
			}

			@Override
			public void postPorcess(boolean success, final String process) {
				// Any difference from the installed versionName triggers the prompt, including a
				// server version older than the installed one.
				if (process != null
						&& !process.equals(getApplicationVersion())) {
					final StyledDialog dialoge = new StyledDialog(context);
					dialoge.setContentView(R.layout.new_version);
					dialoge.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
					// The discard button is hidden, so tapping the subtitle, which opens the store
					// listing for this package, is the only action in the layout.
					dialoge.findViewById(R.id.discard).setVisibility(View.GONE);
					dialoge.findViewById(R.id.discard).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialoge.dismiss();

								}
							});
					dialoge.findViewById(R.id.subtitle).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialoge.dismiss();
									final Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri
											.parse("market://details?id="
													+ context.getPackageName()));
									context.startActivity(intent);
								}
							});
					((TextView) dialoge.findViewById(R.id.title)).setTextSize(
							20.0F);
					((TextView) dialoge.findViewById(R.id.subtitle)).setTextSize(
							16.0F);
					dialoge.show();

				}

			}
		};
		HttpConnectionHelper.getInstance().makeHttpConnection(request, context);

	}

	public void initPushNotif() {
		new PushRegisterer(context,2);

	}

}
