/*
 * Lets the user edit their display name, mobile number and bio, and start picking a new profile or
 * cover picture. onCreate fills the fields from the stored owner record, and textsHasChanged
 * compares them with stored preference values to decide whether back or done needs a save. done
 * posts the three texts with the stored id, email and token under a cancellable progress dialog,
 * then on success writes them back to preferences and closes. Picked images go through a chooser
 * to onActivityResult, which hands the image address and request code to ImageCropActivity, and
 * onResume reloads both pictures from preferences.
 */
package com.galtavo.app.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.galtavo.app.R;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.serverHelper.GsonHelper;
import com.galtavo.app.serverHelper.ServerRequestItem;
import com.galtavo.app.serverHelper.ServiceHelper;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.styledObjects.StyledMaterialDialog;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity {
    /**
     * Request codes for the picture chooser; onActivityResult passes whichever was used on to the
     * crop screen as its TYPE extra.
     */
    public static final int COVER = 2;
    public static final int PROFILE_PICTURE = 1;
    EditText bioEditText;
    ImageView coverImageView;
    EditText nameEditText;
    EditText numberEditText;
    ImageView profilePictureImageView;

    /**
     * With no text change it only closes. Otherwise the request runs on a ServiceHelper and the
     * screen stays open until a reply: success saves and closes, while failure or an unsuccessful
     * reply shows an error toast and keeps the edits on screen.
     */
    final void done(final Context context) {
        if (textsHasChanged()) {
            final ServiceHelper helper = new ServiceHelper();
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_progress);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    StyledToast.makeText(EditProfileActivity.this.getApplicationContext(), R.string.txt_request_cancelled, 0).show();
                    // Cancelling the dialog, by back or an outside touch, also cancels the helper
                    // running the request.
                    helper.cancel(true);
                }
            });
            ((TextView) dialog.findViewById(R.id.loading_txt)).setText(R.string.txt_loading);
            dialog.show();
            final SharedPreferencesHelper prefs = new SharedPreferencesHelper(this);
            HashMap<String, String> data = new HashMap();
            data.put("displayName", nameEditText.getText().toString());
            data.put("mobileNumber", numberEditText.getText().toString());
            data.put("description", bioEditText.getText().toString());
            // The id and both X-BT headers come from stored preferences, so the request is tied to
            // the login saved on this device.
            data.put("id", String.valueOf(prefs.getId()));
            HashMap<String, String> headers = new HashMap();
            headers.put("User-Agent", "Android-Agent");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            headers.put("X-BT-EMAIL", prefs.getEmail());
            headers.put("X-BT-TOKEN", prefs.getToken());
            ServerRequestItem request = new ServerRequestItem(URLS.EDIT_PROFILE, data, headers, 200) {
                public void afterRequestFailed() {
                    dialog.dismiss();
                    StyledToast.makeText(EditProfileActivity.this.getApplicationContext(), R.string.txt_server_error, 0).show();
                }

                public void afterRequestSuccessful(List<Object> data) {
                    dialog.dismiss();
                    List<SimpleResponse> res = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        res.add((SimpleResponse) data.get(i));
                    }
                    // Only the first parsed response decides the outcome; jsonToClass always
                    // yields exactly one item.
                    if (res.get(0).getSuccess()) {
                        StyledToast.makeText(EditProfileActivity.this.getApplicationContext(), R.string.txt_saved, 0).show();
                        // Preferences are updated from the fields only after the server confirms,
                        // so a later textsHasChanged check matches the saved values.
                        prefs.setDisplayName(nameEditText.getText().toString());
                        prefs.setMobileNumbers(numberEditText.getText().toString());
                        prefs.setDescription(bioEditText.getText().toString());
                        EditProfileActivity.this.finish();
                        return;
                    }
                    StyledToast.makeText(EditProfileActivity.this.getApplicationContext(), R.string.txt_server_error, 0).show();
                }

                public List<Object> jsonToClass(Reader reader) {
                    // The whole body is read as one SimpleResponse and wrapped in a one-item list
                    // to fit the List<Object> shape the callbacks receive.
                    List<SimpleResponse> parsed = Arrays.asList(new SimpleResponse[]{new GsonHelper().getGson().fromJson(reader, SimpleResponse.class)});
                    List<Object> result = new ArrayList<>();
                    for (int i = 0; i < parsed.size(); i++) {
                        result.add(parsed.get(i));
                    }
                    return result;
                }
            };
            helper.setRequest(request);
            helper.execute();
            // Returning here skips the finish below, so the screen closes only from the success
            // callback.
            return;
        }
        finish();
    }

    /**
     * Always names the same image.jpeg in the external cache, so each camera capture overwrites
     * the last. Returns null when the external cache directory is unavailable, in which case no
     * output extra is set.
     */
    private Uri getCaptureImageOutputUri() {
        Uri uri = null;
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            uri = Uri.fromFile(new File(getImage.getPath(), "image.jpeg"));
        }
        return uri;
    }

    /**
     * Builds one chooser offering every camera app and every image GET_CONTENT handler, each
     * pinned to its own component. Only camera intents carry the cache file as output, which is
     * how onActivityResult finds a capture that returns no data.
     */
    final Intent getPickImageChooserIntent() {
        Uri outputFileUri = getCaptureImageOutputUri();
        List<Intent> allIntents = new ArrayList();
        PackageManager packageManager = getPackageManager();
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                intent.putExtra("output", outputFileUri);
            }
            allIntents.add(intent);
        }
        Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT");
        galleryIntent.setType("image/*");
        for (ResolveInfo res2 : packageManager.queryIntentActivities(galleryIntent, 0)) {
            Intent intent2 = new Intent(galleryIntent);
            intent2.setComponent(new ComponentName(res2.activityInfo.packageName, res2.activityInfo.name));
            intent2.setPackage(res2.activityInfo.packageName);
            allIntents.add(intent2);
        }
        // Prefer the system document picker as the chooser's main intent, else the last one found
        Intent mainIntent = allIntents.get(allIntents.size() - 1);
        Iterator it = allIntents.iterator();
        while (it.hasNext()) {
            Intent intent3 = (Intent) it.next();
            if (intent3.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                mainIntent = intent3;
                break;
            }
        }
        // The main intent is removed so it is not offered twice; the rest become initial intents
        // shown beside it.
        allIntents.remove(mainIntent);
        Intent chooserIntent = Intent.createChooser(mainIntent, getResources().getString(R.string.txt_select_source));
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", allIntents.toArray(new Parcelable[allIntents.size()]));
        return chooserIntent;
    }

    /**
     * Any single differing field counts as a change; String.valueOf turns each Editable into text.
     * Example: name unchanged, number edited from 555 to 556, gives true.
     */
    private boolean textsHasChanged() {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(this);
        return !String.valueOf(this.nameEditText.getText()).equals(prefs.getDisplayName()) || !String.valueOf(this.numberEditText.getText()).equals(prefs.getMobileNumber()) || !String.valueOf(this.bioEditText.getText()).equals(prefs.getDescription());
    }

    /**
     * Every close, from done, back or discard, goes through here so the slide-down exit animation
     * plays.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.disappear_bottom);
    }

    /**
     * Every successful pick goes to the crop screen, and the request code passes through
     * unchanged. A result without a data address is treated as a camera capture that wrote to the
     * fixed cache file instead of returning data.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled or failed pick does nothing and leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                intent.putExtra("URI", imageReturnedIntent.getData());
            } else {
                intent.putExtra("URI", getCaptureImageOutputUri());
            }
            intent.putExtra("TYPE", requestCode);
            startActivity(intent);
        }
    }

    /**
     * With unsaved edits it offers apply, which runs done, discard, which closes without saving,
     * or cancel, which only dismisses the dialog. Without edits it closes at once.
     */
    public void onBackPressed() {
        if (textsHasChanged()) {
            StyledMaterialDialog materialDialog = new StyledMaterialDialog(this);
            materialDialog.title(getString(R.string.would_you_like_to));
            materialDialog.content(getString(R.string.save_or_discard));
            materialDialog.positiveText(getString(R.string.apply));
            materialDialog.negativeText(getString(R.string.discard));
            materialDialog.neutralText(getString(R.string.cancel));
            materialDialog.callback(new MaterialDialog.ButtonCallback() {
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    EditProfileActivity.this.finish();
                }

                public void onNeutral(MaterialDialog dialog) {
                    super.onNeutral(dialog);
                }

                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    EditProfileActivity.this.done(EditProfileActivity.this);
                }
            });
            materialDialog.show();
            return;
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        App.sendScreenName(getString(R.string.txt_edit_profile_analytics));
        // The owner record is read once here for the text fields; the pictures load in onResume
        // instead.
        UserResponse owner = new SharedPreferencesHelper(this).getOwner();
        ((AspectLockedFrameLayout) findViewById(R.id.coverLayout)).setAspectRatio(1.5d);
        this.profilePictureImageView = (ImageView) findViewById(R.id.profile_picture_img);
        this.profilePictureImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditProfileActivity.this.startActivityForResult(EditProfileActivity.this.getPickImageChooserIntent(), 1);
            }
        });
        this.coverImageView = (ImageView) findViewById(R.id.cover_img);
        this.coverImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditProfileActivity.this.startActivityForResult(EditProfileActivity.this.getPickImageChooserIntent(), 2);
            }
        });
        this.nameEditText = (EditText) findViewById(R.id.name_edittext);
        this.nameEditText.setFocusableInTouchMode(true);
        // The name field takes focus first, and each field's cursor is moved to the end of its
        // prefilled text.
        this.nameEditText.requestFocus();
        this.nameEditText.setText(owner.getDisplayName());
        this.nameEditText.setSelection(this.nameEditText.length());
        this.numberEditText = (EditText) findViewById(R.id.number_edittext);
        this.numberEditText.setText(owner.getMobileNumber());
        this.numberEditText.setSelection(this.numberEditText.length());
        this.bioEditText = (EditText) findViewById(R.id.bio_edittext);
        this.bioEditText.setText(owner.getDescription());
        this.bioEditText.setSelection(this.bioEditText.length());
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(this, R.string.ttf_gulim));
        TypefaceHelper.typeface(this);
        overridePendingTransition(R.anim.appear_bottom, 0);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.edit_profile, menu);
        // The done item uses a custom action view, so its click and long click are wired on the
        // inner button rather than through onOptionsItemSelected.
        final View view = menu.findItem(R.id.action_done).getActionView().findViewById(R.id.action_button);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditProfileActivity.this.done(EditProfileActivity.this);
            }
        });
        final String title = (String) menu.findItem(R.id.action_done).getTitle();
        // A long press shows the item's title as a toast placed below the button; an empty title
        // shows nothing. Y is the button's top plus its height, e.g. 10 plus 48 gives 58.
        // Returning false leaves the event unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (!title.equals("")) {
                    int Y = (int) (view.getY() + ((float) view.getHeight()));
                    int X = view.getWidth() / 2;
                    Toast toast = StyledToast.makeText(EditProfileActivity.this.getApplicationContext(), title, 0);
                    toast.setGravity(53, X, Y);
                    toast.show();
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This item id goes through onBackPressed, so it gets the same unsaved-changes prompt
            // as the back key.
            case 16908332:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads both pictures on every resume, so returning from the crop screen shows whatever the
     * stored owner record now holds; the placeholders show until each load completes.
     */
    protected void onResume() {
        super.onResume();
        UserResponse owner = new SharedPreferencesHelper(this).getOwner();
        Picasso.with(this).load(owner.getProfilePicture()).placeholder(R.drawable.profile_placeholder).into(this.profilePictureImageView);
        Picasso.with(this).load(owner.getCoverPicture()).placeholder(R.drawable.cover_placeholder).into(this.coverImageView);
    }
}
