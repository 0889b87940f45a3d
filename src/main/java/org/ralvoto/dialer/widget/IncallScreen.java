package org.ralvoto.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import org.ralvoto.dialer.incall.CallWindowManager;
import org.ralvoto.dialer.incall.ContactNameLoader;
import org.ralvoto.dialer7.R;

/**
 * The call screen that CallWindowManager lays over the phone's own: the caller's name (the number
 * where there is none), the number, a status line and, as its in-call part, the call timer. The
 * call service's poll calls it from its timer thread, so timer work is posted to the main thread.
 */
public class IncallScreen extends FrameLayout {
  private final TextView nameView;
  private final TextView numberView;
  private final TextView statusView;
  private final TextView timeView;
  private final ContactNameLoader nameLoader;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean callIsAnswer = false;
  private long callStartTime = 0;

  private final Runnable timerTick = new Runnable() {
    @Override
    public void run() {
      long seconds = (SystemClock.elapsedRealtime() - callStartTime) / 1000;
      timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
      handler.postDelayed(this, 1000);
    }
  };

  private final Runnable ringingState = new Runnable() {
    @Override
    public void run() {
      callIsAnswer = false;
      handler.removeCallbacks(timerTick);
      setCallViewVisible(false);
    }
  };

  private final Runnable removeWindow = new Runnable() {
    @Override
    public void run() {
      CallWindowManager.getInstance(getContext()).removeWindow();
    }
  };

  public IncallScreen(Context context) {
    super(context);
    inflate(context, R.layout.incall_screen, this);
    nameView = findViewById(R.id.incall_name);
    numberView = findViewById(R.id.incall_number);
    statusView = findViewById(R.id.incall_status);
    timeView = findViewById(R.id.incall_time);
    nameLoader = new ContactNameLoader(context);
  }

  /** Clears the screen, its timer and a pending removal for the next call. */
  public void reset() {
    handler.removeCallbacksAndMessages(null);
    callIsAnswer = false;
    nameView.setText("");
    nameView.setTag(null);
    numberView.setText("");
    statusView.setText("");
    timeView.setText("");
  }

  public void setPhoneState(String name, String number, String status) {
    nameView.setText(TextUtils.isEmpty(name) ? number : name);
    nameView.setTag(number);
    numberView.setText(number);
    statusView.setText(status);
    nameLoader.queryContactName(name, number, nameView);
  }

  public void setPhoneState(int state) {
    if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
      callIsAnswer = true;
      statusView.setText(R.string.ed_in_call);
      setCallViewVisible(true);
    }
  }

  public void setCallViewVisible(boolean visible) {
    timeView.setVisibility(visible ? VISIBLE : GONE);
  }

  public boolean getCallIsAnswer() {
    return callIsAnswer;
  }

  /** A call rings while the screen still shows an answered one: back to ringing. */
  public void setCallState() {
    handler.post(ringingState);
  }

  public void setCallStartTime() {
    callStartTime = SystemClock.elapsedRealtime();
    handler.removeCallbacks(timerTick);
    handler.post(timerTick);
  }

  public void hangUpCall(int type, int delayMs) {
    handler.removeCallbacks(timerTick);
    statusView.setText(R.string.ed_call_ended);
    handler.postDelayed(removeWindow, delayMs);
  }
}
