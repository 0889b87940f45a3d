/*
 * Compares two Uris, treating two nulls as equal and exactly one null as unequal.
 */
package org.ralvoto.dialer.incall;

import android.net.Uri;

public final class UriUtils {
  public static boolean areUrisEqual(Uri a, Uri b) {
    if (a == null && b == null) {
      return true;
    } else if (a == null || b == null) {
      return false;
    }
    return a.equals(b);
  }
}
