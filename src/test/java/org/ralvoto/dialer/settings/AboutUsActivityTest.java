/*
 * Opens the about screen the way the settings screen's about entry starts it, then checks its
 * list, its share and feedback intents, and the triple tap on its bottom view. It reuses the list
 * helpers from DialerSettingsTest.
 */
package org.ralvoto.dialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
  /** Opens the about screen as the settings screen's about entry does. */
  private static AboutUsActivity open() {
    DialerSettings settings = Robolectric.buildActivity(DialerSettings.class).setup().get();
    DialerSettingsTest.tap(settings, "about");
    // The intent that the settings tap started is used to build the activity, so any extras it
    // carries reach the about screen.
    return Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
  }

  @Test
  public void opensWithItsListAndTheBottomViewAtTheBottom() {
    AboutUsActivity activity = open();

    assertEquals(Arrays.asList("share", "feedback"), DialerSettingsTest.shownEntries(activity));
    View bottom = (View) activity.findViewById(R.id.about_bottom_title).getParent();
    assertTrue(bottom.isShown());
    // getRule returns RelativeLayout.TRUE only when ALIGN_PARENT_BOTTOM is set on the view's
    // layout params.
    assertEquals(RelativeLayout.TRUE,
        ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
  }

  @Test
  public void shareOpensAChooserWithAShareTextNamingTheApp() {
    AboutUsActivity activity = open();
    DialerSettingsTest.tap(activity, "share");

    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    // The share text may be either of two strings, so the check accepts both.
    assertTrue(text, Arrays.asList("I take my calls with Dialer 7. Try it!",
        "Dialer 7 lays a clean call screen over the phone's own. Get Dialer 7 too.").contains(text));
  }

  @Test
  public void feedbackViewsTheFeedbackUrlWithThePackageName() {
    AboutUsActivity activity = open();
    DialerSettingsTest.tap(activity, "feedback");

    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // The feedback intent's data carries the app's package name as its id parameter.
    assertEquals("market://details?id=org.ralvoto.dialer7", view.getDataString());
  }

  @Test
  public void threeQuickTapsOnTheBottomViewShowBuildInfoAndSpreadTapsDoNot() {
    View bottom = (View) open().findViewById(R.id.about_bottom_title).getParent();

    // Three taps 200 ms apart span 400 ms, inside the listener's 1000 ms window, so exactly one
    // build-info toast appears.
    for (int i = 0; i < 3; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      bottom.performClick();
    }
    assertEquals("Builder: ralvoto\nTime:2026-12-18", ShadowToast.getTextOfLatestToast());
    assertEquals(1, ShadowToast.shownToastCount());

    // Taps 600 ms apart put 1200 ms between the first and the third, above 1000, so the toast
    // count stays at one. The earlier reset of the tap times to zero keeps the first burst's taps
    // out of this count.
    for (int i = 0; i < 3; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
      bottom.performClick();
    }
    assertEquals(1, ShadowToast.shownToastCount());
  }
}
