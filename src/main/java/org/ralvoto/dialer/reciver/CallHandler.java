package org.ralvoto.dialer.reciver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the call service's screen work on the main thread.
 */
final class CallHandler extends Handler {
  final CallService service;

  CallHandler(CallService service) {
    super(Looper.getMainLooper());
    this.service = service;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
      case 4:
        // Lays the last call screen again, over the phone's own call screen.
        service.screenManager.setIncallScreen(service.screenManager.getLastIncallScreen());
        service.screenManager.showWindow();
        break;
      case 5:
        service.startOutgoingCall();
        break;
    }
  }
}
