/*
 * Reacts to telephony call-state changes for CallService and keeps CallWindowManager's call state
 * in step. On idle, it asks any current screen to hang up after 2000 ms and clears the incoming
 * and lock flags in preferences. On ringing, when show_call_screen is on and no call has gone
 * off-hook since the last idle, it resets and shows the shared screen for the caller. On off-hook,
 * it sets incomming_flag, so a second call ringing during an active one does not replace the
 * screen.
 */
package org.ralvoto.dialer.reciver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.ralvoto.dialer.incall.CallDisplayHelper;
import org.ralvoto.dialer.common.PreferenceUtil;
import org.ralvoto.dialer.model.CallInfo;
import org.ralvoto.dialer.widget.IncallScreen;

final class IncomingCallListener extends PhoneStateListener {
  final CallService service;
  private final String logTag = "IncomingCallReceiver";
  /**
   * Copied from the incomming_flag preference on each ring; true means a call went off-hook since
   * the last idle.
   */
  boolean incomingFlag = false;

  String phoneNumber = "";
  boolean callHandled = false;

  IncomingCallListener(CallService service) {
    this.service = service;

  }

  public void onCallStateChanged(int state, String incomingNumber) {

    switch (state) {
      case TelephonyManager.CALL_STATE_IDLE:
        Log.e(logTag, "CALL_STATE_IDLE" + incomingFlag);
        if (this.service.screenManager.getIncallScreen() != null) {
          this.service.screenManager.getIncallScreen().hangUpCall(1, 2000);
        }

        this.service.screenManager.setCallState(TelephonyManager.CALL_STATE_IDLE);
        PreferenceUtil.putBoolean(service.getApplicationContext(), "incomming_flag", false);
        PreferenceUtil.putBoolean(service.getApplicationContext(), "is_lock", false);
        break;
      case TelephonyManager.CALL_STATE_RINGING:
        incomingFlag = PreferenceUtil.getBoolean(service.getApplicationContext(), "incomming_flag", false);
        boolean isCall = PreferenceUtil.getBoolean(service.getApplicationContext(), "show_call_screen", false);

        if (isCall) {
          CallInfo callInfo = CallDisplayHelper.getCallInfo(service.getApplicationContext(), incomingNumber);

          if (callInfo.getNumberType() == null) {
            // A missing number type defaults to "1" so that the parseInt below has a value.
            callInfo.setNumberType("1");
          }

          this.service.screenManager.setCallState(TelephonyManager.CALL_STATE_RINGING);

          // A call ringing while another is active keeps the existing screen, and only the stored
          // call state changes.
          if (!incomingFlag) {
            this.service.incallScreen.reset();
            this.service.screenManager.setIncallScreen(this.service.incallScreen);
            // Code 0 marks an incoming call, which lets the off-hook branch update the screen
            // later.
            this.service.screenManager.setPhoneStateCode(0);
            this.service.screenManager.updatePhoneState(incomingNumber, callInfo.getName(), CallDisplayHelper.getNumberTypeLabel(service.getApplicationContext(), Integer.parseInt(callInfo.getNumberType())));
            this.service.screenManager.showWindow();
            // Incoming calls start with the call view hidden until they are answered.
            this.service.screenManager.getIncallScreen().setCallViewVisible(false);
          }
        }
        break;
      case TelephonyManager.CALL_STATE_OFFHOOK:
        this.service.screenManager.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        IncallScreen screen = this.service.screenManager.getIncallScreen();

        // Outgoing calls, with code 1, are skipped here, leaving the screen as startOutgoingCall
        // set it.
        if (screen != null && this.service.screenManager.getPhoneStateCode() != 1) {
          screen.setPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);
        }
        Log.e(logTag, "CALL_STATE_OFFHOOK" + incomingFlag);
        PreferenceUtil.putBoolean(service.getApplicationContext(), "incomming_flag", true);
        break;
    }
  }
}
