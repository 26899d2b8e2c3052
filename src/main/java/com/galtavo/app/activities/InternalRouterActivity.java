/*
 * Sends an incoming link to the screen it names and then closes, so this activity never stays on
 * screen. The link is the intent's data or, failing that, a "uri" string extra. Its first path
 * segment picks the target, and later segments carry an id or a search keyword that is copied into
 * the target's extras. Every target except ThemeActivity also gets a true flag under
 * FROM_INTERNAL_LINK_KEY. With no link at all it starts MainActivity instead.
 */
package com.galtavo.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galtavo.app.R;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ThemeRepository;
import com.galtavo.app.util.ToastManager;

import java.util.List;

public class InternalRouterActivity extends android.support.v7.app.AppCompatActivity
{
    public static String FROM_INTERNAL_LINK_KEY;
    private static final String TAG = InternalRouterActivity.class.getSimpleName();

    /**
     * Ends without an exit animation, and this covers every finish() call made in onCreate.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back presses are ignored, so the user cannot leave before the routing below has started its
     * target and finished.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // The "uri" extra is used only when the intent carries no data URI.
        if ((data == null) && (getIntent() != null) && (getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("uri")))
        {
            String uriSegment = getIntent().getExtras().getString("uri");
            data = Uri.parse(uriSegment);
        }
        if (data != null)
        {
            try
            {
                // Path segments exclude the scheme and host, so a link whose path is /user/42
                // gives the list ["user", "42"].
                List<String> segments = data.getPathSegments();

                // An empty path makes get(0) throw, which lands in the catch below and shows the
                // invalid-link toast.
                String selector = segments.get(0);
                switch (selector)
                {
                    case "theme":
                        startActivity(new Intent(getApplicationContext(), ThemeActivity.class));
                        finish();
                        break;
                    case "trend":
                        Bundle mainBundle = new Bundle();
                        mainBundle.putBoolean(FROM_INTERNAL_LINK_KEY, true);
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.putExtras(mainBundle);
                        startActivity(mainIntent);
                        finish();
                        break;
                    case "user":
                        // Example: /user/42 starts UserActivity with USER_ID_KEY 42. A missing id
                        // segment, or a non-numeric one such as /user/abc, throws and the catch
                        // treats it as an invalid link.
                        String userId = segments.get(1);
                        Bundle bundle = new Bundle();
                        bundle.putLong("USER_ID_KEY", Long.valueOf(userId));
                        bundle.putBoolean(FROM_INTERNAL_LINK_KEY, true);
                        Intent i = new Intent(this, UserActivity.class);
                        i.putExtras(bundle);
                        startActivity(i);
                        finish();
                        break;
                    case "search":
                        // Expects /search/user/<keyword> or /search/galtavo/<keyword>. Any other
                        // second segment starts nothing, and the activity just finishes.
                        String selector2 = segments.get(1);
                        if (selector2.equals("user"))
                        {
                            String userKeyword = segments.get(2);

                            Bundle bundle2 = new Bundle();
                            bundle2.putBoolean(FROM_INTERNAL_LINK_KEY, true);
                            bundle2.putString("KEYWORD_KEY", userKeyword);
                            Intent searchUsersIntent = new Intent(getApplicationContext(), SearchAllUsersActivity.class);
                            searchUsersIntent.putExtras(bundle2);
                            startActivity(searchUsersIntent);
                        } else if (selector2.equals("galtavo"))
                        {
                            String galtavoKeyword = segments.get(2);

                            Bundle galtavoSearchBundle = new Bundle();
                            galtavoSearchBundle.putString("KEYWORD_KEY", galtavoKeyword);
                            galtavoSearchBundle.putBoolean(FROM_INTERNAL_LINK_KEY, true);
                            Intent galtavoIntent = new Intent(getApplicationContext(), SearchAllJomlaksActivity.class);
                            galtavoIntent.putExtras(galtavoSearchBundle);
                            startActivity(galtavoIntent);

                        }
                        finish();
                        break;
                    case "galtavo":
                        // Parsed the same way as the user case: the second segment must be a whole
                        // number for Long.valueOf to succeed.
                        String galtavoId = segments.get(1);
                        Bundle galtavoBundle = new Bundle();
                        galtavoBundle.putLong("GALTAVO_RESPONSE_ID", Long.valueOf(galtavoId));
                        galtavoBundle.putBoolean(FROM_INTERNAL_LINK_KEY, true);
                        Intent galtavoIntent = new Intent(this, GaltavoActivity.class);
                        galtavoIntent.putExtras(galtavoBundle);
                        startActivity(galtavoIntent);
                        finish();
                        break;
                    default:
                        ToastManager.getInstance().showToast(R.string.internal_link_invalid_link);
                        finish();
                        break;
                }

            }catch(Exception ex)
            {
                // Any exception from a short path or a bad id ends here: the user sees the
                // invalid-link toast and nothing is started.
                ToastManager.getInstance().showToast(R.string.internal_link_invalid_link);
                finish();
            }
        }
        else
        {
            // Without a link this acts as the launch screen. It records the splash screen view,
            // builds a ThemeRepository whose instance is not kept, and opens MainActivity.
            App.trackScreen(getString(R.string.analytics_splash_activity));
            new ThemeRepository();
            final Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            overridePendingTransition(0, 0);
            startActivity(mainIntent);
            finish();
        }
    }
}
