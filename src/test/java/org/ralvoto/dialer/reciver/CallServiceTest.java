/*
 * Drives CallService in Robolectric through simulated telephony and audio-mode changes and checks
 * the call screen its screen manager lays. Setup installs a stub contacts provider with one
 * contact, turns both call-screen preferences on, builds the service, marks the SIM ready and
 * reports the phone app's in-call screen as the top task. Some steps take effect on the service's
 * own threads, so those tests poll with waitFor, which sleeps and then drains the main looper; the
 * others need only idle.
 */
package org.ralvoto.dialer.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.common.PreferenceUtil;
import org.ralvoto.dialer.stubs.ContactsProvider;
import org.ralvoto.dialer.widget.IncallScreen;
import org.ralvoto.dialer7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private CallService service;

  @Before
  public void setUp() {
    // Registers the stub provider under the contacts authority so the service's phone lookup finds
    // the rows that addContact inserts.
    Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    addContact("5551234", "Alice");
    // As the normal version sets them.
    PreferenceUtil.putBoolean(app, "show_call_screen", true);
    PreferenceUtil.putBoolean(app, "outgoing_call_screen", true);
    service = Robolectric.buildService(CallService.class).create().get();
    shadowOf(service.telephonyManager).setSimState(TelephonyManager.SIM_STATE_READY);
    ActivityManager.RunningTaskInfo phone = new ActivityManager.RunningTaskInfo();
    // Reports the phone app's in-call activity as the only running task.
    phone.topActivity = new ComponentName("com.android.phone", "com.android.phone.InCallScreen");
    shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(phone));
  }

  /** CallWindowManager outlives the service: the next service's first idle state must find no screen. */
  @After
  public void tearDown() {
    service.onDestroy();
    service.screenManager.setIncallScreen(null);
  }

  @Test
  public void ringingContactShowsTheScreenOffhookTurnsToTheCallIdleRemovesItAfterTwoSeconds() {
    // The screen is checked with no idling, so the ringing state reaches the service and lays the
    // screen synchronously.
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    IncallScreen screen = service.screenManager.getIncallScreen();
    assertShows(screen, "Alice", "5551234", "Mobile");
    // While the phone rings the timer view stays hidden; going offhook shows it and switches the
    // status to the in-call text.
    assertEquals(View.GONE, screen.findViewById(R.id.incall_time).getVisibility());

    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    assertShows(screen, "Alice", "5551234", "In call");
    assertEquals(View.VISIBLE, screen.findViewById(R.id.incall_time).getVisibility());

    // Idle shows the ended status at once but keeps the window for the 2000 ms hang-up delay: it
    // is still attached at 1900 ms and detached at 2000 ms, and the manager's screen is cleared as
    // well.
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
    assertShows(screen, "Alice", "5551234", "Call ended");
    idle(1900);
    assertNotNull(screen.getParent());
    idle(100);
    assertNull(screen.getParent());
    assertNull(service.screenManager.getIncallScreen());
  }

  @Test
  public void aCallRingingWithinTheHangUpDelayKeepsItsScreen() {
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
    idle(1000);
    // The second call rings 1000 ms into the first call's 2000 ms removal delay; 3000 ms later its
    // screen must still be attached, so the pending removal must not take it down.
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550000");
    idle(3000);
    // An unknown number shows as both the name and the number.
    assertShows(service.screenManager.getIncallScreen(), "5550000", "5550000", "Home");
  }

  @Test
  public void aDestroyedServiceNoLongerFollowsTheAudioMode() throws Exception {
    // The service is destroyed before the dial number and audio mode change, then given 1200 ms of
    // real time in which to react, and the screen must stay unattached.
    service.onDestroy();
    PreferenceUtil.putString(app, "dial_number", "5551234");
    ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
    Thread.sleep(1200);
    idle(0);
    assertNull(service.incallScreen.getParent());
    // A new service replaces the destroyed one, so tearDown has a live service to destroy.
    service = Robolectric.buildService(CallService.class).create().get();
  }

  @Test
  public void thePollFollowsARingThatComesBeforeItsScreenAndAnAnswerAfterTheScreenWasRemoved() {
    AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    // The mode changes first and callMode is awaited, so the poll has seen the ring before the
    // ringing state lays the screen.
    audio.setMode(AudioManager.MODE_RINGTONE);
    waitFor(() -> service.callMode == AudioManager.MODE_RINGTONE);
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    assertShows(service.screenManager.getIncallScreen(), "Alice", "5551234", "Mobile");

    // After the broadcast removes the screen, the switch to in-call mode must still reach
    // callMode, so the poll keeps running with no screen attached.
    app.sendBroadcast(new Intent("org.ralvoto.dialer.REMOVE_CALL_SCREEN"));
    idle(0);
    audio.setMode(AudioManager.MODE_IN_CALL);
    waitFor(() -> service.callMode == AudioManager.MODE_IN_CALL);
  }

  @Test
  public void ringingFromAnUnknownNumberShowsTheNumber() {
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550000");
    assertShows(service.screenManager.getIncallScreen(), "5550000", "5550000", "Home");
  }

  @Test
  public void timerCountsFromTheAnswer() {
    AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    audio.setMode(AudioManager.MODE_RINGTONE);
    waitFor(() -> service.callMode == AudioManager.MODE_RINGTONE);
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    audio.setMode(AudioManager.MODE_IN_CALL);
    TextView time = (TextView) service.incallScreen.findViewById(R.id.incall_time);
    // 00:00 marks the moment the timer started after the answer.
    waitFor(() -> "00:00".equals(time.getText().toString()));

    // 10500 ms of looper time runs the one-second tick repeatedly; 10500 / 1000 floors to 10
    // seconds, formatted as 00:10.
    idle(10500);
    assertEquals("00:10", time.getText().toString());
  }

  @Test
  public void renamedContactShowsTheNewNameThroughTheLoader() {
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    // The contact is renamed after the screen is shown, and updatePhoneState still passes the old
    // name, so only the loader's new lookup can put the new name in the view.
    addContact("5551234", "Alicia");
    service.screenManager.updatePhoneState("5551234", "Alice", "Mobile");
    TextView name = (TextView) service.incallScreen.findViewById(R.id.incall_name);
    waitFor(() -> "Alicia".equals(name.getText().toString()));
  }

  @Test
  public void outgoingCallBroadcastShowsTheDialingScreenExceptForAnEmergencyNumber() {
    // A broadcast for an emergency number leaves the screen unattached.
    app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "112"));
    idle(0);
    assertNull(service.incallScreen.getParent());

    service.dialing = false;
    // On newer platforms a service is handed no running tasks.
    shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
    app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
    idle(0);
    // With no running tasks reported, the dialing screen still appears and its timer view is
    // visible.
    assertShows(service.screenManager.getIncallScreen(), "Alice", "5551234", "Dialing");
    assertEquals(View.VISIBLE, service.incallScreen.findViewById(R.id.incall_time).getVisibility());

    // Once the call is under way, OutgoingCallThread lays the screen again.
    service.screenManager.removeWindow();
    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    // waitFor allows up to 3000 ms, which matches the thread's cap of 30 waits of 100 ms.
    waitFor(() -> service.incallScreen.getParent() != null);
    assertShows(service.screenManager.getIncallScreen(), "Alice", "5551234", "Dialing");
  }

  @Test
  public void audioModeInCallWithAStoredDialNumberShowsItThroughMessageFive() {
    // A stored dial number plus in-call audio mode leads the service to the dialing screen through
    // message 5. The stored number is consumed and reads back as an empty string.
    PreferenceUtil.putString(app, "dial_number", "5551234");
    ((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
    waitFor(() -> service.incallScreen.getParent() != null);

    assertShows(service.screenManager.getIncallScreen(), "Alice", "5551234", "Dialing");
    assertEquals("", PreferenceUtil.getString(app, "dial_number", null));
  }

  @Test
  public void broadcastsStoreTheLockAndRemoveTheScreenAndStartCallScreenShowsItAgain() {
    // The lock broadcast's boolean extra is stored as the is_lock preference.
    app.sendBroadcast(new Intent(service.screenLockAction).putExtra("screen_locked", true));
    idle(0);
    assertTrue(PreferenceUtil.getBoolean(app, "is_lock", false));

    shadowOf(service.telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
    // A remove broadcast while the ringing screen is attached detaches it.
    app.sendBroadcast(new Intent("org.ralvoto.dialer.REMOVE_CALL_SCREEN"));
    idle(0);
    assertNull(service.incallScreen.getParent());
    // As when the window could not be laid: the screen is set but not attached.
    service.screenManager.setIncallScreen(service.incallScreen);
    // A second remove, for a screen that is set but not attached, must pass without an exception.
    app.sendBroadcast(new Intent("org.ralvoto.dialer.REMOVE_CALL_SCREEN"));
    idle(0);

    // startCallScreen takes effect off the test thread, hence waitFor; the screen returns with the
    // ringing status it had.
    service.startCallScreen();
    waitFor(() -> service.incallScreen.getParent() != null);
    assertShows(service.screenManager.getIncallScreen(), "Alice", "5551234", "Mobile");
  }

  /**
   * Inserts one mobile-type contact row through the resolver, where the stub provider serves it.
   */
  private void addContact(String number, String name) {
    ContentValues values = new ContentValues();
    values.put(PhoneLookup.NUMBER, number);
    values.put(PhoneLookup.DISPLAY_NAME, name);
    values.put(PhoneLookup.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
    app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
  }

  /** The screen is laid over the phone's and shows these texts. */
  private static void assertShows(IncallScreen screen, String name, String number, String status) {
    assertNotNull(screen.getParent());
    assertEquals(name, ((TextView) screen.findViewById(R.id.incall_name)).getText().toString());
    assertEquals(number, ((TextView) screen.findViewById(R.id.incall_number)).getText().toString());
    assertEquals(status, ((TextView) screen.findViewById(R.id.incall_status)).getText().toString());
  }

  private static void idle(long millis) {
    // idleFor advances the paused main looper's clock and runs whatever falls due in that time, so
    // delayed posts such as the hang-up removal fire at exact points.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Runs the main looper until the work of the service's own threads shows, for at most three seconds. */
  private static void waitFor(BooleanSupplier shown) {
    // 60 rounds of 50 ms give the service's threads up to 3000 ms of real time, and each round
    // then drains the main looper so the messages they posted run.
    for (int i = 0; i < 60 && !shown.getAsBoolean(); i++) {
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      idle(0);
    }
    // Fails the test if the condition is still false after the last round.
    assertTrue(shown.getAsBoolean());
  }
}
