/*
 * Resolves a phone number to a contact's display name by querying the contacts provider's
 * phone-lookup URI.
 */
package com.eldalix.android.babymonitoralarm.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUtils {

	/**
	 * The display name of the contact that has this phone number, or null when none has it.
	 */
	public static String getContactName(Context context, String phoneNumber) {
		// The number is URI-encoded so that characters such as '+' or spaces become part of the
		// path segment instead of breaking it.
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String name = null;
		// An empty cursor leaves the name null; only the first matching contact is read.
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
}
