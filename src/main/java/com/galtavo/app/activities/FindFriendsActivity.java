/*
 * Reads the device's contact email addresses on a background task while a loading dialog shows,
 * then sends them to the server in batches of 100 joined by "-", appending the matched users to a
 * list adapter. The adapter is attached, and the scroll listener installed, only once the contacts
 * are read, so later requests always have the contact list. The isGettingData flag lets only one
 * request run at a time, and begin moves forward by 100 on each successful response. Batches that
 * come back empty fetch the next batch automatically until the addresses run out. If no user is
 * ever found, an empty view offers a text invite or sharing of the installed package file.
 */
package com.galtavo.app.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.data.UserContact;
import com.galtavo.app.data.UserResponse;
import com.galtavo.app.endlessScroll.EndlessScrollListener;
import com.galtavo.app.endlessScroll.GenericAdapter;
import com.galtavo.app.listviewItems.ContactListViewItem;
import com.galtavo.app.serverHelper.CustomJsonArrayRequest;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.serverHelper.VolleySingleton;
import com.galtavo.app.styledObjects.StyledToast;
import com.galtavo.app.util.App;
import com.galtavo.app.util.SharedPreferencesHelper;
import com.norbsoft.typefacehelper.ActionBarHelper;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class FindFriendsActivity extends AppCompatActivity {

    /**
     * Set by getNameEmailDetails on the background thread and read later by emailsToString on the
     * UI thread. It holds one entry per address, compared without regard to case, in the query's
     * sort order.
     */
    ArrayList<UserContact> userContactList;
    /**
     * Backs the adapter. Only addData appends to it, and nothing removes from it.
     */
    final ArrayList<UserResponse> userList = new ArrayList<>();
    GenericAdapter<UserResponse> itemsAdapter;
    ListView listView;
    Dialog dialogAsyncTask;
    /**
     * Keys are contact addresses in their original case, and values are display names. Row views
     * look names up by the server's email, so an email that differs in case finds no name and
     * passes null.
     */
    HashMap<String, String> userContactMap = new HashMap<>();
    /**
     * Index in userContactList where the next batch starts. It moves forward by 100 per successful
     * response, even when the last batch was shorter.
     */
    int begin = 0;
    /**
     * Set before a request is queued and cleared in both listeners. While it is true, calls to
     * getDataFromServer are dropped, not queued.
     */
    boolean isGettingData = false;
    private ContactAsyncTask contactAsyncTask;

    private void setEmptyView() {
        // Converts 100 dp to pixels and rounds to the nearest value, for example a density of 2.0
        // gives 200.5, which becomes 200 pixels.
        final float scale = getResources().getDisplayMetrics().density;
        int pixel = (int) (100 * scale + 0.5f);
        ImageView image = (ImageView) findViewById(R.id.emptyImageView);
        image.setImageResource(R.drawable.empty_followers);
        image.getLayoutParams().height = pixel;
        image.getLayoutParams().width = pixel;
        image.requestLayout();
        TextView tv = ((TextView) findViewById(R.id.emptyTextView));
        tv.setText(R.string.no_suggestions);
        Button button = ((Button) findViewById(R.id.emptyButton));
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.send_invite);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_link));
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.send_invite_subject));
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, FindFriendsActivity.this.getResources().getString(R.string.share_via)));
                App.sendEventToFlurry(getString(R.string.share), getString(R.string.direct), getString(R.string.direct));
            }
        });
        Button button1 = ((Button) findViewById(R.id.emptyButton2));
        button1.setVisibility(View.VISIBLE);
        button1.setText(R.string.apk_link);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the installed package file to external cache storage as "galtavo.apk". If
                // copying fails the installed package file is shared.
                File source = new File(getApplicationInfo().publicSourceDir);
                // The copy gets a fixed name so that the shared file has an .apk name, whatever
                // the installed file is called.
                File dest = new File(getExternalCacheDir().toString(), "galtavo.apk");
                try {
                    // The source is a single file, so copyDirectory takes its plain file branch
                    // here.
                    copyDirectory(source, dest);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a failed copy, the installed file itself is shared instead of the copy.
                    dest = source;
                }
                try {
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("application/vnd.android.package-archive");


                    Uri u = Uri.fromFile(dest);
                    uris.add(u);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                    startActivity(Intent.createChooser(intent, FindFriendsActivity.this.getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("application/zip");
                    Uri u = Uri.fromFile(new File(getApplicationInfo().publicSourceDir));
                    uris.add(u);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                    startActivity(Intent.createChooser(intent, FindFriendsActivity.this.getResources().getString(R.string.share_via)));
                }
                App.sendEventToFlurry(getString(R.string.share), getString(R.string.apk), getString(R.string.apk));
            }
        });
    }

    /**
     * Shows empty view and hides listview
     */
    void showEmptyView() {
        findViewById(R.id.listView).setVisibility(View.GONE);
        findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
    }

    /**
     * Hides empty view and show listview
     */
    void hideEmptyView() {
        findViewById(R.id.listView).setVisibility(View.VISIBLE);
        findViewById(R.id.emptyView).setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.exit_from_right);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_friends);
        App.sendScreenName(getString(R.string.find_friends));
        setEmptyView();
        itemsAdapter = new GenericAdapter<UserResponse>(this, userList) {
            @Override
            public View getDataRow(int i, View convertView, ViewGroup parent) {
                UserResponse row = userList.get(i);
                // The name shown comes from the phone contact that has the same address as the
                // server row.
                return ContactListViewItem.getLayout(FindFriendsActivity.this, row, convertView, parent, userContactMap.get(row.getEmail()));
            }

            /**
             * adds a button to last view
             *
             * @return The last view and its button
             */
            @Override
            public View getLastView() {
                View last = View.inflate(FindFriendsActivity.this, R.layout.galtavo_small_see_more, null);
                ImageButton see_more_button = (ImageButton) last.findViewById(R.id.seeMoreButton);
                see_more_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer button asks for the batch at the current begin. The call is
                        // dropped if a request is already running.
                        String emails = emailsToString(userContactList, begin, 100);
                        getDataFromServer(emails);
                    }
                });

                return last;
            }
        };
        ActionBarHelper.setTitle(getSupportActionBar(), TypefaceHelper.typeface(getApplicationContext(), R.string.find_friends_title));
        TypefaceHelper.typeface(this);
        listView = (ListView) findViewById(R.id.listView);
        // The thread pool executor lets contact reading run in parallel with other AsyncTasks
        // instead of waiting on the serial default executor.
        contactAsyncTask = new FindFriendsActivity.ContactAsyncTask();
        contactAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The layout holds a SwipeRefreshLayout, but pull-to-refresh is turned off here.
        swipeRefreshLayout.setEnabled(false);
        overridePendingTransition(R.anim.enter_from_right, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the task is cancelled, AsyncTask skips onPostExecute, so a destroyed activity never
        // gets an adapter or scroll listener.
        contactAsyncTask.cancel(true);
        // The dialog is not cancelable and is only dismissed in onPostExecute, so it is also
        // closed here when the activity goes away first.
        if (dialogAsyncTask != null && dialogAsyncTask.isShowing()) {
            dialogAsyncTask.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button behaves like back, which finishes the activity through the finish
                // override with its exit animation.
                onBackPressed();
                value = true;
                break;
            default:
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }

    /**
     * gets name and email of users from content provider
     *
     * @return User contacts that are saved in os
     */
    @NonNull
    ArrayList<UserContact> getNameEmailDetails() {

        HashSet<String> emlRecsHS = new HashSet<>();

        userContactList = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA};
        String order = "CASE WHEN "
                + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                + ", "
                + ContactsContract.CommonDataKinds.Email.DATA
                + " COLLATE NOCASE";
        // Leaves out empty addresses. A NULL address also fails this test in SQL and is left out.
        String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
        // With no matching rows, moveToFirst returns false and the list stays empty.
        if (cur.moveToFirst()) {
            do {
                String name = cur.getString(1);
                String emlAddr = cur.getString(2);

                // HashSet.add returns false for an address already seen, in any case, so the first
                // row in sort order wins. That favours entries whose name has no "@".
                if (emlRecsHS.add(emlAddr.toLowerCase())) {
                    UserContact userContact = new UserContact();
                    userContact.setName(name);
                    userContact.setEmail(emlAddr);
                    userContactList.add(userContact);
                    userContactMap.put(emlAddr, name);
                }
            } while (cur.moveToNext());
        }

        cur.close();
        return userContactList;
    }

    /**
     * @param userContactList list of contacts
     * @param begin           list of items starts from
     * @param length          number of items to include
     * @return emails of the selected contacts joined by "-"
     */
    @NonNull
    String emailsToString(ArrayList<UserContact> userContactList, int begin, int length) {
        // Example: with 250 contacts, begin 200 and length 100, indices 200 to 249 give 50
        // addresses as "a-b-…". If begin is at or past the size, the result is "".
        String emails = "";
        int i;
        for (i = begin; i < Math.min(length + begin, userContactList.size()); i++) {
            if (i != begin) {
                emails += "-";
            }
            emails += userContactList.get(i).getEmail();
        }
        return emails;
    }

    /**
     * get User Follows of phone contact emails
     *
     * @param emails phone contact emails
     */
    void getDataFromServer(final String emails) {
        if (!isGettingData) {
            isGettingData = true;
            // The loading footer is shown before the request is queued.
            tryGetData();
            String url = URLS.USER_CONTACTS;
            HashMap<String, String> map = new HashMap<>();
            // The whole batch goes in one "email" form field.
            map.put("email", emails);
            CustomJsonArrayRequest request = new CustomJsonArrayRequest(
                    Request.Method.POST,
                    url,
                    map,
                    true, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    isGettingData = false;
                    // begin moves forward before the response is checked, so the follow-up call
                    // below asks for the next batch.
                    begin += 100;
                    UserResponse userList1[] = new Gson().fromJson(response.toString(), UserResponse[].class);
                    List<UserResponse> listUsers = Arrays.asList(userList1);
                    for (UserResponse row : listUsers) {
                        // A value of 1 marks the row as followed. Any other value leaves the
                        // follow flag as it is.
                        if (row.getDoesUserFollow() == 1) {
                            row.setFollow(true);
                        }
                    }
                    // An empty page asks for the next page while addresses remain. Otherwise it
                    // shows the empty view only if no earlier page returned users, and else the
                    // adapter footer is switched to EMPTY_VIEW.
                    if (listUsers.size() == 0 && begin < userContactList.size()) {
                        getDataFromServer(emailsToString(userContactList, begin, 100));
                    } else if (listUsers.size() == 0) {
                        if (userList.size() == 0) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                            itemsAdapter.setServerListSize(GenericAdapter.EMPTY_VIEW);
                            itemsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        addData(listUsers);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isGettingData = false;
                    StyledToast.makeText(getApplicationContext(), R.string.error_get_server, Toast.LENGTH_SHORT).show();
                    // begin is not moved forward here, so the next scroll or button press retries
                    // the same batch.
                    failGetData();
                }
            });
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * stops the loading view after a failed request
     */
    void failGetData() {
        // Replaces the loading marker with the current row count.
        itemsAdapter.setServerListSize(userList.size());
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * shows loading bar
     */
    private void tryGetData() {
        itemsAdapter.setServerListSize(GenericAdapter.LOADING_VIEW);
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * @param list of users to be added to adapter
     */
    void addData(List<UserResponse> list) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper();

        // Users are appended in server order, and the list is redrawn once after all of them are
        // added.
        for (int i = 0; i < list.size(); i++) {
            userList.add(list.get(i));
        }
        itemsAdapter.notifyDataSetChanged();
    }

    /**
     * AsyncTask for reading contacts
     */
    class ContactAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // getNameEmailDetails already sets the field, so this assignment stores the same list
            // again.
            userContactList = getNameEmailDetails();
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            // onPreExecute runs on the UI thread before doInBackground, so the dialog exists by
            // this point.
            dialogAsyncTask.dismiss();

            // Attaching the adapter only now keeps userContactList filled before any listener can
            // call emailsToString.
            listView.setAdapter(itemsAdapter);
            listView.setOnScrollListener(new EndlessScrollListener() {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    String emails = emailsToString(userContactList, begin, 100);
                    getDataFromServer(emails);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            dialogAsyncTask = new Dialog(FindFriendsActivity.this);
            dialogAsyncTask.setContentView(R.layout.dialog_loader);
            // Back presses cannot close the dialog, so it stays up until onPostExecute or
            // onDestroy dismisses it.
            dialogAsyncTask.setCancelable(false);
            ((TextView) dialogAsyncTask.findViewById(R.id.dialog_loader_text_view_wait)).setText(R.string.loading_contacts);
            dialogAsyncTask.show();
        }
    }

    // copy file to output
    void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {
        // A directory is copied by recursing into each child. A plain file is streamed after its
        // parent directory is created.
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            // make sure the parent directory of the target exists
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            try {
                OutputStream out = new FileOutputStream(targetLocation);
                try {
                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The nested finally blocks close the output first and then the input, even if
                    // reading or writing throws.
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

}
