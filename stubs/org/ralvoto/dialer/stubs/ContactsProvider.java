/*
 * Stand-in for the phone's contacts provider, a host's provider that Robolectric lacks. Tests
 * register it under ContactsContract.AUTHORITY and add contacts through insert() (the same number
 * again replaces the row); it answers PhoneLookup.CONTENT_FILTER_URI queries with the rows whose
 * number is the one looked up.
 */
package org.ralvoto.dialer.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactsProvider extends ContentProvider {
  private static final String[] COLUMNS = { PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE };
  private final List<ContentValues> rows = new CopyOnWriteArrayList<ContentValues>();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    for (ContentValues row : rows) {
      if (row.getAsString(PhoneLookup.NUMBER).equals(values.getAsString(PhoneLookup.NUMBER))) {
        rows.remove(row);
      }
    }
    rows.add(values);
    return uri;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
    for (ContentValues row : rows) {
      if (row.getAsString(PhoneLookup.NUMBER).equals(uri.getLastPathSegment())) {
        Object[] values = new Object[cursor.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
          values[i] = row.get(cursor.getColumnName(i));
        }
        cursor.addRow(values);
      }
    }
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }
}
