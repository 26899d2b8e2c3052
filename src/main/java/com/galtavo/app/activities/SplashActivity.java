/*
 * Routes the app's entry point. When the launching intent carries a link URI, as intent data or as
 * a "uri" string extra, its first path segment picks a user, search, galtavo or trend screen, with
 * ids and keywords taken from later segments. With no link, it reports the app-start screen name
 * and opens either the tutorial or the main screen. Every branch starts at most one activity and
 * then finishes this one.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galtavo.app.R;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.tutorial.TutorialActivity;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Used as the extras key for the boolean flag added to the user and galtavo link intents.
     */
    public static String USE_INTERNAL_LINK;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Empty body, so the back key is ignored while this screen is routing.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent's data URI is used first; only when it is null is the "uri" string extra
        // parsed into a URI.
        Uri data = getIntent().getData();
        if (data == null && getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("uri")) {
            data = Uri.parse(getIntent().getExtras().getString("uri"));
        }

        if (data != null) {
            // Any exception inside the routing is caught here, then the link error toast shows and
            // the activity finishes. Examples are an empty path or a missing segment
            // (IndexOutOfBoundsException) and a non-numeric id (NumberFormatException from
            // Long.valueOf).
            try {
                List<String> pathSegments = data.getPathSegments();

                // Example: a link with path /user/42 gives segments [user, 42], so UserActivity
                // opens with USER_ID_KEY set to 42; any later segments are ignored.
                switch (pathSegments.get(0)) {
                    case "user":
                        String userId = pathSegments.get(1);
                        Bundle bundleU = new Bundle();
                        bundleU.putLong("USER_ID_KEY", Long.valueOf(userId));
                        bundleU.putBoolean(SplashActivity.USE_INTERNAL_LINK, true);
                        Intent intentU = new Intent(SplashActivity.this, UserActivity.class);
                        intentU.putExtras(bundleU);
                        startActivity(intentU);
                        finish();
                        break;
                    // Accepts /search/galtavo/<keyword> and /search/user/<keyword>. Any other type
                    // finishes without opening a screen.
                    case "search":
                        String type = pathSegments.get(1);
                        if (type.equals("galtavo")) {
                            String keyword = pathSegments.get(2);

                            Bundle bundle = new Bundle();
                            bundle.putString("KEYWORD_KEY", keyword);
                            Intent intent = new Intent(getApplicationContext(), SearchAllJomlaksActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (type.equals("user")) {
                            String keyword = pathSegments.get(2);

                            Bundle bundle = new Bundle();
                            bundle.putString("KEYWORD_KEY", keyword);
                            Intent intent = new Intent(getApplicationContext(), SearchAllUsersActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        finish();
                        break;
                    case "galtavo":
                        String galtavoId = pathSegments.get(1);

                        Bundle bundle = new Bundle();
                        bundle.putLong("GALTAVO_RESPONSE_ID", Long.valueOf(galtavoId));
                        bundle.putBoolean(SplashActivity.USE_INTERNAL_LINK, true);
                        Intent intent = new Intent(SplashActivity.this, GaltavoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    // Only the first segment matters here; the main screen opens with no extras.
                    case "trend":
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                        break;
                    // An unknown first segment shows the error toast and opens no screen.
                    default:
                        StyledToast.makeText(getApplicationContext(), R.string.link_error, 0).show();
                        finish();
                        break;
                }
            } catch (Exception e) {
                StyledToast.makeText(getApplicationContext(), R.string.link_error, 0).show();
                finish();
            }
        } else {
            // No link means a normal launch; the app-start screen name is reported before the
            // first screen is chosen.
            App.sendScreenName(getString(R.string.ga_appStart));
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
            Intent intent;
            // The tutorial opens only when its status flag is false and the API level is at least
            // 19, parsed from the string Build.VERSION.SDK. For example, on API 18 the main screen
            // opens even if the tutorial was never shown.
            if (!sharedPreferencesHelper.getTutorialStatus() && Integer.valueOf(Build.VERSION.SDK) >= 19) {
                intent = new Intent(getApplicationContext(), TutorialActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
            overridePendingTransition(0, 0);
            startActivity(intent);
            finish();
        }
    }
}
