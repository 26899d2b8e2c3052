package com.galtavo.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.galtavo.com.app.R;

import com.galtavo.app.data.UserResponse;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the activity through a WeakReference so a lingering listener does not keep it alive.
 * Clicks that arrive after it is collected are ignored.
 */
class MainActivity$OnClickListener implements View.OnClickListener {
    private WeakReference<MainActivity> mainActivityWeakReference;

    public MainActivity$OnClickListener(MainActivity theActivity) {
        mainActivityWeakReference = new WeakReference<MainActivity>(theActivity);
    }

    @Override
    public void onClick(View view) {
        final MainActivity mainActivity = mainActivityWeakReference.get();
        // Built on each click, so the login status read below is current.
        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        if (mainActivity != null) {
            switch (view.getId()) {
                case R.id.action_button: {
                    // Signed-out users get a prompt instead of the composer. The return skips the
                    // composer launch below.
                    if (!sharedPreferencesHelper.getLoginStatus()) {
                        new StyledMaterialDialog(mainActivity)
                                .content(R.string.alert_must_be_signed_in)
                                .positiveText(R.string.sign_in_up)
                                .negativeText(R.string.cancel)
                                .callback(new MainActivity$OnClickListener$1(this, mainActivity))
                                .show();
                        return;
                    }
                    final Intent intent = new Intent(App.getContext(), ComposeGaltavoActivity.class);
                    mainActivity.startActivity(intent);
                    break;
                }
                case R.id.friend_requests: {
                    mainActivity.startActivity(new Intent(App.getContext(), NotificationsActivity.class));
                    break;
                }
                case R.id.open_drafts: {
                    mainActivity.startActivity(new Intent(App.getContext(), DraftsActivity.class));
                    break;
                }
                case R.id.settings: {
                    mainActivity.startActivity(new Intent(App.getContext(), SettingActivity.class));
                    break;
                }
                case R.id.sign_in_up_button: {
                    mainActivity.startActivity(new Intent(App.getContext(), SignInUpActivity.class));
                    break;
                }
                case R.id.starred_jomlaks: {
                    mainActivity.startActivity(new Intent(App.getContext(), StarredJomlaksActivity.class));
                    break;
                }
                case R.id.login_bar_imageView: {
                    // The stored owner is passed to UserActivity as a Serializable under
                    // "USER_KEY". That key must match what UserActivity reads.
                    final UserResponse owner = sharedPreferencesHelper.getOwner();

                    final Bundle args = new Bundle();
                    args.putSerializable("USER_KEY", owner);
                    final Intent intent = new Intent(App.getContext(), UserActivity.class);
                    intent.putExtras(args);
                    mainActivity.startActivity(intent);
                    break;
                }
                case R.id.share_app: {
                    final Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, App.getContext().getResources().getString(R.string.share_app_text));
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getResources().getString(R.string.share_app_subject));
                    sendIntent.setType("text/plain");
                    // The analytics event is sent after the chooser is started, whether or not the
                    // user actually shares. The same string is used for both the action and the
                    // label.
                    mainActivity.startActivity(Intent.createChooser(sendIntent, App.getContext().getResources().getString(R.string.share)));
                    App.sendEventToFlurry(App.getContext().getString(R.string.flurry_click_event), App.getContext().getString(R.string.flurry_click_share_app), App.getContext().getString(R.string.flurry_click_share_app));
                    break;
                }
                case R.id.share_apk: {

                    // The installed package file is copied into the external cache as "galtavo.apk"
                    // and that copy is shared.
                    File sourceFile = new File(mainActivity.getApplicationInfo().publicSourceDir);
                    File yourAPK = new File(mainActivity.getExternalCacheDir().toString(), "galtavo.apk");
                    try {
                        mainActivity.copyDirectory(sourceFile, yourAPK);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        // If building or starting the chooser throws, the catch below retries with
                        // the original package path as a zip type.
                        shareIntent.setType("application/vnd.android.package-archive");
                        uris.add(Uri.fromFile(yourAPK));
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        mainActivity.startActivity(Intent.createChooser(shareIntent, App.getContext().getResources().getString(R.string.share)));
                    } catch (Exception e) {
                        // Fall back to sharing the installed package file directly
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("application/zip");
                        uris.add(Uri.fromFile(new File(mainActivity.getApplicationInfo().publicSourceDir)));
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        mainActivity.startActivity(Intent.createChooser(shareIntent, App.getContext().getResources().getString(R.string.share)));
                    }
                    // Sent after either share path, including the fallback.
                    App.sendEventToFlurry(App.getContext().getString(R.string.flurry_click_event), App.getContext().getString(R.string.flurry_click_share_apk), App.getContext().getString(R.string.flurry_click_share_apk));
                    break;
                }
                case R.id.more: {
                    mainActivity.showPopupMenu(mainActivity);
                    break;
                }
                case R.id.top_search_edit_text: {
                    Intent intent = new Intent(App.getContext(), SearchHotTagActivity.class);
                    mainActivity.startActivity(intent);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
