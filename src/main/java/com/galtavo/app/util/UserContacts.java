/*
 * Loads every email row from the device contacts provider into a list of Contact entries that is
 * cached on the instance. getContacts(Context) queries once and hands back the same list later;
 * getContactsAsync runs that load off the main thread, then calls the callback.
 */
package com.galtavo.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class UserContacts {
    final String[] PROJECTION = new String[] { ContactsContract
            .CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email
            .DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA,
            ContactsContract.CommonDataKinds.Email.DATA };

    /**
     * Null until the first load; once set it is reused, so contacts added later are not seen by
     * this instance.
     */
    private List<Contact> contacts = null;

    /**
     * Holds one email row, not one person: a contact with two addresses yields two entries with
     * the same id.
     */
    public class Contact {
        public int id;
        public String name;
        public String email;

        public Contact(int id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }
    }

    /**
     * Returns null until getContacts(Context) or getContactsAsync has run.
     */
    public List<Contact> getContacts() {
        return contacts;
    }

    public List<Contact> getContacts(Context context) {
        if(contacts != null)
            return contacts;

        contacts = new ArrayList<Contact>();
        ContentResolver cr = context.getContentResolver();
        // No selection is passed, so all email rows come back, sorted by contact id.
        Cursor cursor = cr.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                PROJECTION,
                null,//Filtering
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID);
        // A null cursor leaves the cached list empty, not null, so later calls don't retry the
        // query.
        if(cursor != null) {
            try {
                final int contactIdIdx = cursor.getColumnIndex(ContactsContract
                        .CommonDataKinds.Email.CONTACT_ID);
                final int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                final int dataIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

                int id;
                String name;
                String email;

                while (cursor.moveToNext()) {
                    id = cursor.getInt(contactIdIdx);
                    name = cursor.getString(nameIdx);
                    email = cursor.getString(dataIdx);

                    contacts.add(new Contact(id, name, email));
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }
        return contacts;
    }

    public interface asyncCallback {
        void done();
    }

    public void getContactsAsync(final Context context, final asyncCallback callback) {
        AsyncTask<Void, Void, Void> tsk = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                getContacts(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread after loading ends, so done() can update
                // views and read the filled list.
                callback.done();
            }
        };
        tsk.execute();
    }
}
