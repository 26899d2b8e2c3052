/*
 * Lets the user crop an image given by a content URI, then uploads it as the user's profile or
 * cover picture. onCreate decodes the image, shrinks it to the screen's longer side and sets the
 * crop frame's aspect ratio from the TYPE extra. The action-bar buttons call rotate and done. done
 * shrinks the crop, writes it to a cached JPEG and sends it as a multipart request behind a
 * progress dialog. When the server reports success, updateSharedPreferences fetches the user's
 * info, stores the new picture and closes the activity; TYPE, set once in onCreate, steers both
 * done and that follow-up request.
 */
package com.galtavo.app.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.SimpleResponse;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.serverHelper.CustomJsonObjectRequest;
import com.galtavo.app.serverHelper.GsonHelper;
import com.galtavo.app.serverHelper.PhotoMultipartRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class ImageCropActivity extends AppCompatActivity {

    @SuppressWarnings("unused")
    private static final String TAG = ImageCropActivity.class.getSimpleName();

    /**
     * Read from the TYPE intent extra in onCreate: 1 selects the profile picture and 2 the cover
     * picture; done and the user-info callback both branch on it.
     */
    int TYPE;
    private ImageCropView imageCropView;
    private Point size;
    /**
     * Progress dialog created anew by each done call; hideDialog dismisses whichever one this
     * field holds at the time.
     */
    Dialog dialog;

    @Override
    public void finish() {
        // Plays the exit animation on every close path, including closing after a successful
        // upload and after a failed image read.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_fade_out);
    }

    public ImageCropView getImageCropView() {
        return imageCropView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        App.sendScreenName(getString(R.string.analytics_screen_image_crop));
        imageCropView = (ImageCropView) findViewById(R.id.imageCropView);

        Bundle extras = getIntent().getExtras();
        Uri imageUri = (Uri) extras.get("URI");

        Display display = getWindowManager().getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        // Longer screen side, used as the size limit for the decoded image; on a 1080 x 1920
        // screen it is 1920, so a 4000 x 3000 photo is shown at 1920 x 1440.
        int screenMaxSize = (size.x > size.y) ? size.x : size.y;

        InputStream imageStream = null;
        try {
            imageStream = getContentResolver().openInputStream(imageUri);
            // The whole image is decoded at full size before resizeBitmap scales it down.
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            bitmap = resizeBitmap(bitmap, screenMaxSize);
            imageCropView.setImageBitmap(bitmap);
            imageCropView.setDoubleTapEnabled(true);
        } catch (IOException e) {
            e.printStackTrace();
            // If the URI cannot be opened, the activity closes and returns before reading TYPE or
            // styling the action bar.
            finish();
            return;
        } finally {
            // Closed in finally so the stream is released on both the success and the failure
            // path; a failure while closing is ignored.
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Any TYPE other than 1 or 2 leaves the crop view's default aspect ratio.
        TYPE = (Integer) extras.get("TYPE");

        if (TYPE == 1) // profile picture
            imageCropView.setAspectRatio(1, 1);
        else if (TYPE == 2) { // cover picture
            imageCropView.setAspectRatio(3, 2);
        }

        // set the action bar title with the custom typeface
        ActionBarHelper.setTitle(this.getSupportActionBar(), TypefaceHelper
                .typeface(this, R.string.app_name_persian));
        TypefaceHelper.typeface(this);
        overridePendingTransition(R.anim.slide_in_fade_in, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each menu item uses a custom action view, so taps are wired to its inner actionItem view
        // rather than handled in onOptionsItemSelected; this needs every item in menu_image_crop
        // to have an action view containing actionItem.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_image_crop, menu);

        MenuItem doneItem = menu.findItem(R.id.action_done);
        View doneView = doneItem.getActionView();
        View doneButton = doneView.findViewById(R.id.actionItem);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        MenuItem rotateItem = menu.findItem(R.id.action_rotate);
        View rotateView = rotateItem.getActionView();
        View rotateButton = rotateView.findViewById(R.id.actionItem);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate();
            }
        });

        // tool-tip for menu item with just icon
        final MenuItem[] items = new MenuItem[menu.size()];
        // Items are copied into a final array so each long-click listener can reach the other
        // items when it computes the tool-tip position.
        for (int i = 0; i < menu.size(); i++) {
            items[i] = menu.getItem(i);
        }
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            items[i].getActionView().findViewById(R.id.actionItem).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    makeToast(items, index);
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    // make tool-tip for menu items with just icon
    final void makeToast(MenuItem[] items, int i) {
        // Shows the item title as a tool-tip just below the item. With right-top gravity, xOffset
        // counts from the screen's right edge: half this item's width plus the widths of every
        // item to its right, e.g. three 100 px items and i = 0 give 50 + 100 + 100 = 250. Items
        // with an empty title show nothing.
        String title = (String) items[i].getTitle();
        if (!title.equals("")) {
            View iv = items[i].getActionView();
            int yOffset = (int) (iv.getY() + iv.getHeight());
            int xOffset = iv.getWidth() / 2;
            for (int j = i + 1; j < items.length; j++) {
                xOffset += items[j].getActionView().getWidth();
            }
            Toast toast = StyledToast.makeText(this.getApplicationContext(), title,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.RIGHT | Gravity.TOP, xOffset, yOffset);
            toast.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button in the action bar behaves like the back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    final void rotate() {
        // Turns the bitmap currently shown by the crop view by 90 degrees, swapping width and
        // height, so 1920 x 1440 becomes 1440 x 1920. resetDisplay clears the old zoom and pan
        // before the new bitmap is set, so repeated taps keep rotating the latest view bitmap.
        Bitmap bitmap = imageCropView.getViewBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
                true);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        imageCropView.resetDisplay();
        imageCropView.setImageBitmap(rotatedBitmap);
    }

    final void done() {
        // The crop is shrunk to at most 500 px on its longer side for a profile picture or 900 px
        // for a cover, e.g. a 1200 x 800 cover crop becomes 900 x 600, and is then uploaded under
        // the multipart field picture.
        Bitmap bitmap = imageCropView.getCroppedImage();

        String url = null;

        if (TYPE == 1) { // profile picture
            bitmap = resizeBitmap(bitmap, 500);
            url = URLS.USER_ADD_AVATAR;
        } else if (TYPE == 2) {
            bitmap = resizeBitmap(bitmap, 900); // cover picture
            url = URLS.USER_ADD_COVER;
        }

        // Always writes to the same cache file, image.jpg, so each upload overwrites the previous
        // one.
        File tempFile = bitmapConvertToFile(bitmap);

        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        dialog = new Dialog(ImageCropActivity.this);

        final PhotoMultipartRequest mr = new PhotoMultipartRequest(
                sharedPreferencesHelper, url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        showToast(R.string.error_server);
                        hideDialog();
                    }
                },
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        hideDialog();
                    }
                }, tempFile, "picture") {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    if (new GsonHelper().getGson().fromJson(json, SimpleResponse.class).getSuccess()) {
                        updateSharedPreferences();
                    } else {
                        hideDialog();
                        showToast(R.string.error_server);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.parseNetworkResponse(response);
            }
        };

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        // Cancelling the dialog, for example with the back button, also cancels the upload request
        // in the Volley queue.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                showToast(R.string.cancel_background_changing);
                mr.cancel();
            }
        });
        TextView MyMsg = (TextView) dialog.findViewById(R.id.textView);
        MyMsg.setText(R.string.saving);

        dialog.show();

        // Arguments are the timeout in milliseconds, the number of retries and the backoff
        // multiplier: a timeout of 108000000 ms with one retry.
        mr.setRetryPolicy(new DefaultRetryPolicy(108000000, 1, 1f));
        VolleySingleton.getInstance().addToRequestQueue(mr);
    }

    final void updateSharedPreferences() {
        // reload the user info to store the new picture
        final SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        long userId = sharedPreferencesHelper.getId();

        HashMap<String, String> paramsGetUserInfo = new HashMap<>();
        paramsGetUserInfo.put("id", String.valueOf(userId));
        CustomJsonObjectRequest jsonObjectRequestGetUserInfo = new CustomJsonObjectRequest(
                Request.Method.POST, URLS.USER_GET_INFO,
                paramsGetUserInfo, false,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        UserResponse ur = new Gson().fromJson(
                                response.toString(), UserResponse.class);

                        if (TYPE == 1) // profile picture
                            sharedPreferencesHelper.setProfilePicture(ur
                                    .getProfilePicture());
                        else if (TYPE == 2) { // cover picture
                            sharedPreferencesHelper.setCoverPicture(ur
                                    .getCoverPicture());
                        }

                        hideDialog();
                        showToast(R.string.done);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                showToast(R.string.error_server);
            }
        });

        jsonObjectRequestGetUserInfo
                .setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));
        VolleySingleton.getInstance().addToRequestQueue(
                jsonObjectRequestGetUserInfo);
    }

    private Bitmap resizeBitmap(Bitmap bitmap, int screenMaxSize) {
        // Scales the bitmap so its longer side equals the limit, keeping the aspect ratio; bitmaps
        // whose longer side is below the limit come back unchanged, and one exactly at the limit
        // is rescaled to the same size. Example: 3000 x 4000 with limit 500 is taller, so h = 500
        // and w = 500 / 4000 * 3000 = 375.
        if (Math.max(bitmap.getHeight(), bitmap.getWidth()) >= screenMaxSize) {
            int h;
            int w;
            if (bitmap.getHeight() > bitmap.getWidth()) {
                h = screenMaxSize;
                // The float cast keeps the ratio from truncating to 0 in integer division.
                w = (int) ((float) screenMaxSize / bitmap.getHeight() * bitmap
                        .getWidth());
            } else {
                w = screenMaxSize;
                h = (int) ((float) screenMaxSize / bitmap.getWidth() * bitmap
                        .getHeight());
            }
            // Passing false for filter scales without bilinear filtering.
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        }
        return bitmap;
    }

    final void showToast(final int message) {
        // Can be called from any thread, since the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StyledToast.makeText(ImageCropActivity.this.getApplicationContext(),
                        message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    final void hideDialog() {
        // Posted to the UI thread because Volley's parse step calls it off the main thread.
        // Dismissing only while showing lets it run more than once for one upload, as the success
        // path does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private File bitmapConvertToFile(Bitmap bmp) {
        // Saves the bitmap as a JPEG at quality 100 in the app cache directory and returns that
        // file. Write failures are only logged, so the returned file may be empty; flush and close
        // run in finally whether or not compression succeeded.
        File f = null;
        try {
            f = new File(this.getCacheDir(), "image.jpg");
            f.createNewFile();
            // write the bytes in file
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }
}
