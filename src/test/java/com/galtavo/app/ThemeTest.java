/*
 * Tests the theme-version features against the stub Parse server, which catalogue seeds once,
 * before any test, with a theme and two suggested apps. Tests drive activities through Robolectric
 * and check what they started, the toasts shown, the events recorded in FlurryAgent.events and the
 * objects the Parse server holds. For billing, store registers a binder before ThemeActivity is
 * built: either paidStore's stub or the binder of InAppBillingServiceStandIn. Background work is
 * awaited with the inherited waitFor and settle.
 */
package com.galtavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.farsitel.bazaar.InAppBillingServiceStandIn;
import com.flurry.android.FlurryAgent;
import com.galtavo.app.activities.GaltavoActivity;
import com.galtavo.app.activities.InternalRouterActivity;
import com.galtavo.app.activities.MainActivity;
import com.galtavo.app.activities.SearchAllJomlaksActivity;
import com.galtavo.app.activities.SearchAllUsersActivity;
import com.galtavo.app.activities.SuggestedAppActivity;
import com.galtavo.app.activities.ThemeActivity;
import com.galtavo.app.activities.UserActivity;
import com.galtavo.app.theme.Utils;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ThemeRepository;
import com.google.gson.JsonPrimitive;
import com.parse.ParsePushBroadcastReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import stubserver.ParseServer;

/**
 * The theme version: push, the link router, the theme store with its purchase, suggested apps
 * and analytics, against the stub backend's Parse server and the store's billing stand-in.
 */
public class ThemeTest extends AppTest {
    /**
     * The same bytes are saved as every image file the catalogue below refers to.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** What Parse holds before the app starts: one theme on sale and two suggested apps. */
    @BeforeClass
    public static void catalogue() {
        // The purchase tests look this theme up through Utils.getThemeHash("7"), which uses the
        // themeId given here.
        ParseServer.save("Theme", "themeId", "7", "name", "Night", "description", "Dark", "price", "1000",
                "icon", ParseServer.file("night.png", PNG), "primaryColor", "#000000", "darkPrimaryColor", "#000000",
                "accentColor", "#FF0000", "backgroundColor", "#111111", "backgroundCardColor", "#222222",
                "primaryTextColor", "#FFFFFF", "secondaryTextColor", "#EEEEEE", "tabStripColor", "#000000",
                "hashtagColor", "#FF0000", "primaryFabColor", "#FF0000", "secondaryFabColor", "#000000",
                "backgroundDrawableName", "night_bg.png", "backgroundDrawableUrl", ParseServer.file("night_bg.png", PNG),
                "likeDrawableName", "night_like.png", "likeDrawableUrl", ParseServer.file("night_like.png", PNG),
                "parseChannel", "theme-night", "cardElevation", 2);
        ParseServer.save("SuggestedApp", "name", "Notes", "description", "Write it down", "iconURL",
                ParseServer.file("notes.png", PNG), "downloadLink", "https://store.example/notes", "isEnable", true);
        // This entry has isEnable false, and the suggested-apps test expects exactly one row, so
        // only Notes is listed.
        ParseServer.save("SuggestedApp", "name", "Retired", "description", "Gone", "iconURL",
                ParseServer.file("retired.png", PNG), "downloadLink", "https://store.example/retired", "isEnable", false);
    }

    @Test
    public void openedPushGoesThroughTheRouterAndSubscribes() {
        Application app = RuntimeEnvironment.getApplication();
        // Opening the push must start the router with the link, not the post itself. The router
        // then turns /galtavo/7 into a GaltavoActivity with the id 7.
        app.sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN).setPackage(app.getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, "{\"uri\":\"https://social.example/galtavo/7\",\"channelCode\":\"news\"}"));
        settle(100);
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(InternalRouterActivity.class.getName(), routed.getComponent().getClassName());
        // Only create() runs: the router has already started its target by the time create
        // returns, and that target is all the assertions read.
        Activity router = Robolectric.buildActivity(InternalRouterActivity.class, routed).create().get();
        Intent post = shadowOf(router).getNextStartedActivity();
        assertEquals(GaltavoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(7L, post.getLongExtra("GALTAVO_RESPONSE_ID", 0));
        // The push's channel code must end up on an installation saved on the server, which
        // happens later, so the test polls for it.
        waitFor(() -> subscribed("news"));
    }

    @Test
    public void routerOpensEachLinkAndRejectsOthers() {
        String[][] links = {{"theme", ThemeActivity.class.getName()}, {"trend", MainActivity.class.getName()},
                {"user/42", UserActivity.class.getName()}, {"search/user/ali", SearchAllUsersActivity.class.getName()},
                {"search/galtavo/sun", SearchAllJomlaksActivity.class.getName()}, {"galtavo/9", GaltavoActivity.class.getName()}};
        for (String[] link : links) {
            Activity router = route(Uri.parse("https://social.example/" + link[0]));
            Intent next = shadowOf(router).getNextStartedActivity();
            assertEquals(link[1], next.getComponent().getClassName());
            assertTrue(router.isFinishing());
        }
        // Ids travel as long extras and keywords as strings: /user/42 gives USER_ID_KEY 42, and
        // /search/galtavo/sun gives KEYWORD_KEY sun.
        assertEquals(42L, shadowOf(route(Uri.parse("https://social.example/user/42"))).getNextStartedActivity()
                .getLongExtra("USER_ID_KEY", 0));
        assertEquals("sun", shadowOf(route(Uri.parse("https://social.example/search/galtavo/sun"))).getNextStartedActivity()
                .getStringExtra("KEYWORD_KEY"));

        // An unknown path and a non-numeric user id are both refused: nothing is started, the
        // router finishes, and the invalid-link toast is shown.
        for (String bad : new String[]{"https://social.example/post/9", "https://social.example/user/abc"}) {
            // Cleared for each link, because showedCustomToast looks at every toast shown since
            // the last reset, so the first link's toast would otherwise satisfy the second check.
            ShadowToast.reset();
            Activity router = route(Uri.parse(bad));
            assertNull(shadowOf(router).getNextStartedActivity());
            assertTrue(router.isFinishing());
            assertTrue(ShadowToast.showedCustomToast(App.getContext().getString(R.string.internal_link_invalid_link), R.id.message));
        }

        // No link: the splash's screen view goes to the analytics services, then the home screen.
        Activity splash = route(null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Splash viewed.", FlurryAgent.events.get(FlurryAgent.events.size() - 1).name);
        // sendEventToFlurry(category, action, label) records an event named after the action, with
        // category and label as parameters: here bought, with theme and Night.
        App.sendEventToFlurry("theme", "bought", "Night");
        FlurryAgent.LoggedEvent event = FlurryAgent.events.get(FlurryAgent.events.size() - 1);
        assertEquals("bought", event.name);
        assertEquals("theme", event.params.get("category"));
        assertEquals("Night", event.params.get("label"));
    }

    @Test
    public void purchaseTheStoresKeyDoesNotVouchForIsRefused() throws Exception {
        waitFor(() -> new ThemeRepository().getThemes() != null);
        store(paidStore());
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.themeListView);
        // Two rows, though the catalogue holds one theme; the buy button is always taken from row
        // 1.
        assertEquals(2, list.getAdapter().getCount());
        buyButton(list).performClick();
        // With the paid store, clicking Buy must launch the PendingIntent from getBuyIntent for a
        // result, and the shadow records that request.
        waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // The payment screen reports a purchase, signed by a key other than the one ThemeActivity gives.
        String purchase = "{\"productId\":\"7\",\"purchaseToken\":\"night-token\"}";
        // A freshly generated RSA key signs the purchase JSON with SHA1withRSA. The signature is
        // well formed but cannot verify against the key ThemeActivity uses.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        signer.update(purchase.getBytes(StandardCharsets.UTF_8));
        // The result goes back under the recorded request code, so ThemeActivity handles it as the
        // answer to its buy request.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", purchase)
                        .putExtra("INAPP_DATA_SIGNATURE", Base64.getEncoder().encodeToString(signer.sign())));
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.purchase_not_completed), R.id.message));
        settle(100);
        // A refused purchase leaves nothing behind: no local purchase under the theme's hash, a
        // button that still reads Buy, and no Purchase object on the server.
        assertFalse(new ThemeRepository().isThemePurchased(Utils.getThemeHash("7")));
        assertEquals("Buy", buyButton(list).getText().toString());
        assertTrue(ParseServer.objects("Purchase").isEmpty());
    }

    @Test
    public void unpaidThemeStaysUnbought() {
        waitFor(() -> new ThemeRepository().getThemes() != null);
        // With this binder, the assertions require the buy path to end in the not-completed toast
        // without any payment screen being requested.
        store(Robolectric.setupService(InAppBillingServiceStandIn.class).onBind(null));
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.themeListView);
        buyButton(list).performClick();
        waitFor(() -> ShadowToast.showedCustomToast(activity.getString(R.string.purchase_not_completed), R.id.message));
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(new ThemeRepository().isThemePurchased(Utils.getThemeHash("7")));
        assertEquals("Buy", buyButton(list).getText().toString());
    }

    @Test
    public void suggestedAppsAreListedAndOpenTheirLinks() {
        SuggestedAppActivity activity = Robolectric.buildActivity(SuggestedAppActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.suggestedAppListView);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds a fresh row. Its click must start a view of that app's download link.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("https://store.example/notes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * With null, the intent is ACTION_VIEW with no data, the case that sends the router to
     * MainActivity.
     */
    private static Activity route(Uri link) {
        return Robolectric.buildActivity(InternalRouterActivity.class, new Intent(Intent.ACTION_VIEW, link)).create().get();
    }

    private static Button buyButton(ListView list) {
        // Each call builds a new row view, so the button text reflects the adapter's current
        // state, which the Buy checks after a purchase attempt rely on.
        return list.getAdapter().getView(1, null, list).findViewById(R.id.themeActivityBuy);
    }

    private static boolean subscribed(String channel) {
        // True when any installation on the Parse server has a channels array that holds the
        // channel as a JSON string.
        return ParseServer.objects("_Installation").stream()
                .anyMatch(i -> i.has("channels") && i.getAsJsonArray("channels").contains(new JsonPrimitive(channel)));
    }

    /** Puts the store's billing service where the app binds it. */
    private static void store(IBinder billing) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"),
                new ComponentName("com.farsitel.bazaar", "InAppBillingService"), billing);
    }

    /** The store set to paid, here among the tests alone: it offers its payment screen for every item. */
    private static IBinder paidStore() {
        // isBillingSupported answers 0, the billing OK code. getBuyIntent returns RESPONSE_CODE 0
        // with a PendingIntent to an empty intent, which only has to be launched, not shown.
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return 0;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", 0);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent(), PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }
        };
    }
}
