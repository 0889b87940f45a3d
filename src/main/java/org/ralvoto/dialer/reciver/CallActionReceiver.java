/*
 * Handles the broadcasts that CallService registers. Screen-lock broadcasts store the lock flag in
 * preferences, and the remove action takes down the call window. A new outgoing call, when the
 * outgoing_call_screen setting is on, shows the dialing screen and starts an OutgoingCallThread.
 */
package org.ralvoto.dialer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import org.ralvoto.dialer.common.PreferenceUtil;

final class CallActionReceiver extends BroadcastReceiver {
  final CallService service;

  CallActionReceiver(CallService service) {
    this.service = service;
  }

  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.e("CallService", " action  " + action);
    if (this.service.screenLockAction.equals(action) || "org.ralvoto.dial.SEND_SCREEN_LOCK".equals(action)) {
      boolean isLock = intent.getBooleanExtra("screen_locked", false);
      Log.e("CallService", "isLock  " + isLock);
      PreferenceUtil.putBoolean(service.getApplicationContext(), "is_lock", isLock);
    } else if ("org.ralvoto.dialer.REMOVE_CALL_SCREEN".equals(action)) {
      this.service.screenManager.removeWindow();
    } else if (this.service.outgoingCallAction.equals(action)) {
      boolean isReplacementDialer = PreferenceUtil.getBoolean(service.getApplicationContext(), "outgoing_call_screen", false);
      // Clearing dialing lets startOutgoingCall run for this broadcast, and its synchronized check
      // then sets the flag again.
      this.service.dialing = false;
      this.service.outgoingCall = true;

      if (isReplacementDialer) {
        this.service.dialNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        boolean isEmergency = PhoneNumberUtils.isEmergencyNumber(this.service.dialNumber);
        boolean isSimState = this.service.isSimReady();
        Log.i("CallService", "isEmergency .." + isEmergency + " isSimState " + isSimState);
        // Emergency numbers and a SIM that is not ready skip the custom dialing screen entirely.
        if (!isEmergency && isSimState) {
          // The thread starts only when startOutgoingCall reports that it showed the window; it
          // returns false while another dial is in progress.
          if (this.service.startOutgoingCall()) {
            new OutgoingCallThread(this.service.handler, service.getApplicationContext(), 1).start();
          }
        }
        Log.i("CallService", "number ...  " + this.service.dialNumber + " isShowIncallScreen " + this.service.isInCallScreenShowing());
      }
    }
  }
}
