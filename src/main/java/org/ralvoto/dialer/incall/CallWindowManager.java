/*
 * Keeps one process-wide overlay window that hosts an IncallScreen, along with the current
 * telephony call state and a phone-state code that other components set and read. A caller first
 * hands over a screen with setIncallScreen and may fill it through updatePhoneState. It then calls
 * showWindow, which adds the screen to the window manager as a full-screen, transparent system
 * window. removeWindow detaches the window and clears the reference. Showing, removing and
 * replacing the screen are synchronized on the instance, but the call-state and code getters and
 * setters are not.
 */
package org.ralvoto.dialer.incall;

import android.content.Context;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import org.ralvoto.dialer.widget.IncallScreen;

public final class CallWindowManager {
	/**
	 * Created lazily by getInstance, so the context passed on the first call is the one kept in
	 * this static instance.
	 */
	private static CallWindowManager instance;
	private final Context context;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	private IncallScreen incallScreen;
	/**
	 * Remembers the screen last passed to showWindow, so removeWindow can still detach it when
	 * removing the current reference fails.
	 */
	private IncallScreen lastIncallScreen;

	private boolean shown = false;
	private int callState = TelephonyManager.CALL_STATE_IDLE,
			phoneState = 0;

	private CallWindowManager(Context context) {
		this.context = context;
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
	}

	public static synchronized CallWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new CallWindowManager(context);
		}
		return instance;
	}

	public synchronized void showWindow() {
		if (incallScreen != null) {
			lastIncallScreen = incallScreen;
			// Detaching first lets a second showWindow call re-add the same view; adding a view
			// that already has a parent would throw.
			if (incallScreen.getParent() != null) {
				windowManager.removeView(incallScreen);
			}

			try {
				windowManager.addView(incallScreen, layoutParams);
				// Only marks the window shown when addView succeeded; failures are printed and
				// leave the flag unchanged.
				shown = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void removeWindow() {
		if (windowManager != null && incallScreen != null) {
			try {
				windowManager.removeView(incallScreen);
				// The reference is cleared only after a successful removal, so a later showWindow
				// needs a new setIncallScreen call.
				incallScreen = null;
				shown = false;
			} catch (Exception e) {
				if (lastIncallScreen != null && lastIncallScreen.getParent() != null) {
					windowManager.removeView(lastIncallScreen);
				}
			}
		}
	}

	public synchronized void setIncallScreen(IncallScreen callScreen) {
		this.incallScreen = callScreen;
	}


	/**
	 * Requires setIncallScreen to have been given a non-null screen first, because the screen is
	 * dereferenced directly.
	 */
	public void updatePhoneState(String number, String name, String status) {
		  incallScreen.setPhoneState(name, number, status);
	}

	public IncallScreen getIncallScreen() {
		return incallScreen;
	}

	public IncallScreen getLastIncallScreen() {
		return lastIncallScreen;
	}

	public void setCallState(int callState) {
		this.callState = callState;
	}

	public int getCallState() {
		return callState;
	}

	/**
	 * 0 is set for incoming calls and 1 for outgoing ones by the receiver classes;
	 * IncomingCallListener reads it on off-hook.
	 */
	public void setPhoneStateCode(int phoneState) {
		this.phoneState = phoneState;
	}

	public int getPhoneStateCode() {
		return phoneState;
	}



}
