/*
 * Sends an empty message with the given what to a handler from its own thread.
 */
package org.ralvoto.dialer.reciver;

import android.os.Handler;

final class HandlerMessageThread extends Thread {
  final Handler handler;
  final int what;

  HandlerMessageThread(Handler handler, int what) {
    this.handler = handler;
    this.what = what;
  }

  public final void run() {
    handler.sendEmptyMessage(what);
  }
}
