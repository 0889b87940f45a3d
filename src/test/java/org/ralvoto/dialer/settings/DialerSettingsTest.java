/*
 * Builds the settings activity in Robolectric and checks which entries its lists show in the free
 * and normal versions, what the call-screen preferences and the call service become, what each
 * entry's tap starts, and how the return button and the back key behave. It also provides
 * shownEntries and tap, which walk the view tree under the settings layout for ListViews and read
 * or click rows by their SettingInfo id. The about-screen test reuses both helpers.
 */
package org.ralvoto.dialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fmsoft.ioslikeui.SettingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.common.PreferenceUtil;
import org.ralvoto.dialer.reciver.CallService;
import org.ralvoto.dialer7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialerSettingsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private static DialerSettings start(Intent intent) {
    return Robolectric.buildActivity(DialerSettings.class, intent).setup().get();
  }

  @Test
  public void freeVersionHidesCallScreenEntriesTurnsThemOffAndStopsService() {
    // Both preferences start on, so the test can see the free version turn them off.
    PreferenceUtil.putBoolean(app, "show_call_screen", true);
    PreferenceUtil.putBoolean(app, "outgoing_call_screen", true);
    // Started with a bare intent, the activity hides the two call-screen entries, writes both
    // preferences false and stops the call service.
    DialerSettings activity = start(new Intent());

    assertEquals(Arrays.asList("about", "remove_admod_key", "ralvoto_home"), shownEntries(activity));
    assertFalse(PreferenceUtil.getBoolean(app, "show_call_screen", true));
    assertFalse(PreferenceUtil.getBoolean(app, "outgoing_call_screen", true));
    // getNextStoppedService returns the stop intent, whose component names the service class.
    assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void switchToNormalBringsEntriesBackTurnsThemOnAndStartsService() {
    DialerSettings activity = start(new Intent());
    // switchToNormal is called directly on the built activity, then the entry order, both
    // preferences and the started service are checked.
    activity.switchToNormal();

    assertEquals(Arrays.asList("show_call_screen", "outgoing_call_screen", "about", "remove_admod_key", "ralvoto_home"),
        shownEntries(activity));
    assertTrue(PreferenceUtil.getBoolean(app, "show_call_screen", false));
    assertTrue(PreferenceUtil.getBoolean(app, "outgoing_call_screen", false));
    assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void itemTapsOpenAboutGoHomeAndAskBilling() {
    ActivityController<DialerSettings> controller = Robolectric.buildActivity(DialerSettings.class).setup();
    DialerSettings activity = controller.get();

    tap(activity, "about");
    assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    tap(activity, "ralvoto_home");
    Intent home = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_MAIN, home.getAction());
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

    tap(activity, "remove_admod_key");
    // Without a purchase, the billing tap toasts that ads are not paid for, and a pause and resume
    // still leaves the remove-ads entry.
    assertEquals("Remove ads: not paid", ShadowToast.getTextOfLatestToast());
    controller.pause().resume();
    assertTrue(shownEntries(activity).contains("remove_admod_key"));
  }

  @Test
  public void adsRecordedAsRemovedHideTheRemoveAdsListOnResume() {
    // A stored true hides the remove-ads list when setup resumes the activity.
    PreferenceUtil.putBoolean(app, "is_ad_removed", true);
    DialerSettings activity = start(new Intent());

    assertEquals(Arrays.asList("about", "ralvoto_home"), shownEntries(activity));
  }

  @Test
  public void returnButtonFollowsTheExtraAndBackFinishes() {
    DialerSettings shown = start(new Intent());
    DialerSettings hidden = start(new Intent().putExtra(DialerSettings.SHOW_RETURN_BUTTON, false));

    assertTrue((shown.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    // With the extra set to false, DISPLAY_HOME_AS_UP is cleared; without the extra it is set.
    assertEquals(0, hidden.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

    // A back key-down alone is enough to finish the activity.
    shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(shown.isFinishing());
  }

  /** The ids of the entries in the lists that the screen shows, in order. */
  static List<String> shownEntries(Activity activity) {
    List<String> ids = new ArrayList<String>();
    for (ListView list : lists(activity.findViewById(R.id.ioslikeui_settings_main))) {
      // A hidden list adds no ids because isShown is checked before each row, and an empty list
      // ends the loop at once.
      for (int i = 0; list.isShown() && i < list.getCount(); i++) {
        ids.add(((SettingInfo) list.getItemAtPosition(i)).getId());
      }
    }
    return ids;
  }

  static void tap(Activity activity, String id) {
    for (ListView list : lists(activity.findViewById(R.id.ioslikeui_settings_main))) {
      for (int i = 0; i < list.getCount(); i++) {
        if (id.equals(((SettingInfo) list.getItemAtPosition(i)).getId())) {
          // Passes a null view and uses the position as the id, which is enough for listeners that
          // read the row from the adapter by position.
          list.performItemClick(null, i, i);
          return;
        }
      }
    }
    // Unlike shownEntries, tap also finds rows in hidden lists; an id that appears in no list
    // fails the test.
    fail("no entry " + id);
  }

  private static List<ListView> lists(View view) {
    List<ListView> lists = new ArrayList<ListView>();
    // Recursion stops at a ListView, so any lists nested inside a list's rows are not collected.
    if (view instanceof ListView) {
      lists.add((ListView) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
      }
    }
    return lists;
  }
}
