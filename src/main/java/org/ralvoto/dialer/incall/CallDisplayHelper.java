/*
 * Resolves a phone number to a contact's display name and phone type through the contacts
 * phone-lookup URI, and turns a numeric phone type into its localized label.
 */
package org.ralvoto.dialer.incall;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.ralvoto.dialer.model.CallInfo;

public final class CallDisplayHelper {
  /**
   * Looks the number up in the phone's contacts.
   */
  public static CallInfo getCallInfo(Context context, String number) {
    String name = null;
    String numberType = null;
    // Encoding keeps characters such as '+' or '#' inside a single path segment.
    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
    Cursor cursor = context.getContentResolver().query(uri,
        new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE }, null, null, null);
    // A null cursor or no row leaves both fields null, which CallInfo treats as no matching
    // contact; only the first row is read.
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        name = cursor.getString(0);
        numberType = cursor.getString(1);
      }
      cursor.close();
    }
    return new CallInfo(name, numberType);
  }

  public static String getNumberTypeLabel(Context context, int type) {
    return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, null).toString();
  }
}
