/*
 * Runs on the service's Timer thread, compares the audio mode with the last one stored in
 * CallService.callMode, and reacts to each transition. Normal to ringtone refreshes the service's
 * screen reference and may update the screen's call state. Ringtone to in-call records the answer
 * time. Normal to in-call, when the outgoing_call_screen setting is on and a number was saved,
 * asks the handler to show the dialing screen. The new mode is stored after a change, so most
 * transitions are handled once.
 */
package org.ralvoto.dialer.reciver;

import android.media.AudioManager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.util.TimerTask;

import org.ralvoto.dialer.common.PreferenceUtil;

/**
 * Polls the audio mode to follow ringing, answering, dialing and hang-up.
 */
final class CallStateTask extends TimerTask {
  final AudioManager audioManager;
  final CallService service;

  CallStateTask(CallService service, AudioManager audioManager) {
    this.service = service;
    this.audioManager = audioManager;
  }

  public final void run() {
    int mode = audioManager.getMode();
    // Nothing happens while the mode stays the same, for example throughout a call that remains in
    // MODE_IN_CALL.
    if (mode != this.service.callMode) {
      if (this.service.callMode == AudioManager.MODE_NORMAL && mode == AudioManager.MODE_RINGTONE && this.service.screenManager.getIncallScreen() != null) {
        Log.i("CallService", "============================ " + "响铃 ................");

        // Re-reads the window manager's current screen so the service works on whatever screen is
        // currently set.
        this.service.incallScreen = this.service.screenManager.getIncallScreen();
        Log.i("CallService", "call is Answer " + this.service.incallScreen.getCallIsAnswer());

        if (this.service.incallScreen.getCallIsAnswer()) {
          this.service.incallScreen.setCallState();
        }

      } else if (this.service.callMode == AudioManager.MODE_RINGTONE && mode == AudioManager.MODE_IN_CALL && this.service.screenManager.getIncallScreen() != null) {
        this.service.screenManager.getIncallScreen().setCallStartTime();
        Log.i("CallService", "============================ " + "来电接通 ................");
      } else if (this.service.callMode == AudioManager.MODE_NORMAL && mode == AudioManager.MODE_IN_CALL) {
        boolean isDialScreen = PreferenceUtil.getBoolean(service.getApplicationContext(), "outgoing_call_screen", false);
        this.service.dialing = false;

        if (isDialScreen) {
          String number = PreferenceUtil.getString(service.getApplicationContext(), "dial_number", "");

          // Returning here also skips storing the new mode, so the same transition is examined
          // again on each poll until a number is saved or the mode changes.
          if (number.equals("")) {
            return;
          }
          this.service.dialNumber = number;
          boolean isEmergency = PhoneNumberUtils.isEmergencyNumber(number);
          boolean isSimState = service.isSimReady();

          Log.i("CallService", " audio isEmergency .." + isEmergency + " isSimState " + isSimState);

          // As in CallActionReceiver, emergency numbers and a SIM that is not ready do not get the
          // custom screen.
          if (!isEmergency && isSimState) {
            this.service.handler.sendEmptyMessage(5);
          }

          Log.i("CallService", "audio number ...  " + number + " isShowIncallScreen " + service.isInCallScreenShowing());

        }
        Log.i("CallService", "audio ============================ " + "呼出 ................" + "+number");
      } else if (this.service.callMode == AudioManager.MODE_RINGTONE && mode == AudioManager.MODE_NORMAL || this.service.callMode == AudioManager.MODE_IN_CALL && mode == AudioManager.MODE_NORMAL) {
        Log.i("CallService", "============================ " + "断开 ................");
      }

      this.service.callMode = mode;
    }
  }
}
