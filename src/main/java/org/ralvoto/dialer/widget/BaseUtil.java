/*
 * Static helpers that send the user to the home screen and start or stop the call service.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.content.Intent;

import org.ralvoto.dialer.reciver.CallService;

public final class BaseUtil {
  public static void goMobileHome(Context context) {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    // NEW_TASK lets this start from a context that is not an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void startCallService(Context context, boolean start) {
    Intent intent = new Intent(context, CallService.class);
    if (start) {
      context.startService(intent);
    } else {
      context.stopService(intent);
    }
  }
}
