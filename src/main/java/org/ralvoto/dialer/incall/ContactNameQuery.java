/*
 * Looks up the display name for a number in the contacts provider on the loader's worker thread.
 * It posts a ContactNameUpdate to the loader's handler only when the shown text should change.
 */
package org.ralvoto.dialer.incall;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

final class ContactNameQuery implements Runnable {
  String currentName = null;
  final String number;
  final TextView textView;
  final ContactNameLoader loader;

  ContactNameQuery(ContactNameLoader loader, String currentName, String number, TextView textView) {
    this.loader = loader;
    this.currentName = currentName;
    this.number = number;
    this.textView = textView;
  }

  public final void run() {
    boolean showName = false;

    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
    Cursor cursor = loader.context.getContentResolver().query(uri, new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);

    // A match is posted only if it differs from currentName; for example, currentName "Ann" and a
    // match "Ann" post nothing.
    if (cursor != null && cursor.getCount() > 0) {
      showName = true;
      cursor.moveToFirst();
      if (!TextUtils.equals(currentName, cursor.getString(0))) {
        currentName = cursor.getString(0);
      } else {
        showName = false;
      }
    } else {
      // With no match, a non-empty current name is replaced by the raw number; an empty current
      // name leaves nothing to post.
      if (!TextUtils.isEmpty(currentName)) {
        showName = true;
        currentName = number;
      }
    }
    // The cursor is closed before posting, whichever branch was taken.
    if (cursor != null) {
      cursor.close();
    }

    Log.i("lookup", "------- display  run  name " + currentName);

    if (showName) {
      loader.handler.post(new ContactNameUpdate(this, currentName));
    }
  }
}
