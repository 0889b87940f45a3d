package org.ralvoto.dialer.reciver;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

/**
 * Sends what to the handler once the outgoing call is under way, or after about three seconds.
 */
final class OutgoingCallThread extends Thread {
  final Handler handler;
  final Context context;
  final int what;

  OutgoingCallThread(Handler handler, Context context, int what) {
    this.handler = handler;
    this.context = context;
    this.what = what;
  }

  public final void run() {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    try {
      for (int i = 0; i < 30 && tm.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK; i++) {
        Thread.sleep(100);
      }
    } catch (InterruptedException e) {
    }
    handler.sendEmptyMessage(what);
  }
}
