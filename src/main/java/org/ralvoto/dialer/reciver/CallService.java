/*
 * A long-running foreground service that watches calls in three ways and drives the overlay
 * in-call screen through the shared CallWindowManager. onCreate registers CallActionReceiver for
 * screen-lock, remove-screen and new-outgoing-call broadcasts. It also attaches
 * IncomingCallListener to call-state changes and schedules CallStateTask to poll the audio mode.
 * These collaborators read and write the package-private fields here directly and send work to
 * CallHandler through handler. onDestroy stops the timer, detaches the listener, unregisters the
 * receiver and leaves the foreground state.
 */
package org.ralvoto.dialer.reciver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;
import java.util.Timer;

import org.ralvoto.dialer.incall.CallDisplayHelper;
import org.ralvoto.dialer.incall.CallWindowManager;
import org.ralvoto.dialer.common.PreferenceUtil;
import org.ralvoto.dialer.model.CallInfo;
import org.ralvoto.dialer.widget.IncallScreen;
import org.ralvoto.dialer7.R;

public class CallService extends Service {
  public final String screenLockAction = "mobil.ralvoto.launcher.screenlocker.SCREENLOCK";
  public final String outgoingCallAction = Intent.ACTION_NEW_OUTGOING_CALL;
  public final String tag = "CallService";

  public TelephonyManager telephonyManager;

  /**
   * Created during construction, so it is bound to the main thread that instantiates the service;
   * the receiver, the timer task and helper threads post messages to it.
   */
  final Handler handler = new CallHandler(this);

  /**
   * A single screen instance built in onCreate and reset before each reuse for an incoming or
   * outgoing call.
   */
  IncallScreen incallScreen;

  public IncomingCallListener phoneListener;

  public CallActionReceiver callReceiver;
  CallWindowManager screenManager;
  /**
   * The last audio mode seen by CallStateTask, which compares each poll against it to detect
   * transitions.
   */
  int callMode = AudioManager.MODE_NORMAL;
  /**
   * Guards startOutgoingCall so only one dial shows the screen at a time; set there, and cleared
   * by CallActionReceiver and CallStateTask.
   */
  boolean dialing = false;

  String dialNumber = "";
  boolean outgoingCall = false;
  private Timer timer;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, Service.START_STICKY, startId);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Log.i("dev", "service onCreate  ...................... ");

    Notification notification = new Notification();
    notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
    // Runs in the foreground with notification id 1, which makes the system less likely to stop
    // the service.
    startForeground(1, notification);

    callReceiver = new CallActionReceiver(this);
    IntentFilter filters = new IntentFilter();
    filters.addAction(screenLockAction);
    filters.addAction("org.ralvoto.dialer.REMOVE_CALL_SCREEN");
    filters.addAction("org.ralvoto.dial.SEND_SCREEN_LOCK");
    filters.addAction(outgoingCallAction);

    registerReceiver(callReceiver, filters);

    incallScreen = new IncallScreen(getApplicationContext());
    screenManager = CallWindowManager.getInstance(getApplicationContext());

    phoneListener = new IncomingCallListener(this);
    telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    timer = new Timer();
    // The first poll runs after 500 ms and then every 500 ms on the Timer's own thread, not the
    // main thread.
    timer.schedule(new CallStateTask(this, audioManager), 500, 500);

  }

  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    Log.i("dev", "service onStart  ...................... ");
  }

  /**
   * Shows the dialing screen for dialNumber, falling back to the number saved under dial_number
   * when dialNumber is empty. Returns false without doing anything while a dial is already in
   * progress, and true once the window is shown.
   */
  public synchronized boolean startOutgoingCall() {
    if (this.dialing) {
      return false;
    } else {
      this.dialing = true;
    }

    if (dialNumber.equals("")) {
      dialNumber = PreferenceUtil.getString(getApplicationContext(), "dial_number", "");
    }

    CallInfo callInfo = CallDisplayHelper.getCallInfo(getApplicationContext(), dialNumber);

    incallScreen.reset();
    this.screenManager.setIncallScreen(incallScreen);
    // Code 1 marks an outgoing call, so IncomingCallListener leaves the screen's state alone on
    // off-hook.
    this.screenManager.setPhoneStateCode(1);
    this.screenManager.updatePhoneState(dialNumber, callInfo.getName(), this.getApplicationContext().getResources().getString(R.string.ed_dialing));

    this.screenManager.showWindow();
    // Outgoing calls show the call view, whereas incoming ones hide it.
    screenManager.getIncallScreen().setCallViewVisible(true);
    // The saved number is cleared so that a later empty dialNumber does not reuse it.
    PreferenceUtil.putString(getApplicationContext(), "dial_number", "");
    return true;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.i("dev", "service onDestroy  ...................... ");

    stopForeground(true);
    timer.cancel();

    if (telephonyManager != null) {
      telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }
    if (callReceiver != null) {
      unregisterReceiver(callReceiver);
    }
  }

  public final boolean isInCallScreenShowing() {
    boolean showing = false;
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    // Only the top task is checked; the screen counts as showing when that task's top activity is
    // one of the two listed in-call classes.
    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(2);
    ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
    if (componentInfo != null) {
      if ("com.android.phone.InCallScreen".equals(componentInfo.getClassName()) || "com.android.phone.SemcInCallScreen".equals(componentInfo.getClassName())) {
        showing = true;
      }
    }

    return showing;
  }

  public synchronized void startCallScreen() {
    Log.i("CallService", "startCallScreen  ..........");
    new HandlerMessageThread(handler, 4).start();
  }

  /**
   * Any exception from the telephony service is treated as the SIM not being ready.
   */
  final boolean isSimReady() {
    try {
      TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
      return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    } catch (Exception e) {
      return false;
    }
  }

}
