/*
 * Wraps a ContentResolver, given directly or taken from a Context, and keeps it in a private
 * field.
 */
package com.galtavo.app.util;

import android.content.ContentResolver;
import android.content.Context;

public class ContactList {
	private ContentResolver resolver;
	
	public ContactList(Context context) {
		this(context.getContentResolver());
	}
	
	public ContactList(ContentResolver contentResolver) {
		this.resolver = contentResolver;
	}

}
