/*
 * Stand-in for the ad-removal purchase (a billing service). Its store always answers unpaid: ads
 * are never removed, and unless quiet the user is told so.
 */
package org.ralvoto.dialer.common;

import android.content.Context;
import android.widget.Toast;

public final class AdRemoveManager {
  private final Context context;

  private AdRemoveManager(Context context) {
    this.context = context;
  }

  public static AdRemoveManager getInstance(Context context) {
    return new AdRemoveManager(context);
  }

  public void removeAds(boolean quiet) {
    if (!quiet) {
      Toast.makeText(context, "Remove ads: not paid", Toast.LENGTH_SHORT).show();
    }
  }
}
