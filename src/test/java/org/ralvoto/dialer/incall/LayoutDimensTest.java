package org.ralvoto.dialer.incall;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutDimensTest {
  /** A 720x1280 display at twice the density; the dimens are 88dp and 56dp, the status bar 24dp. */
  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void dialpadSizesComeFromTheDimensAndTheDisplay() {
    Context context = RuntimeEnvironment.getApplication();

    assertEquals(176, LayoutDimens.getCallButtonLayoutHeight(context));
    assertEquals(320, LayoutDimens.getButtonWidth(context));
    assertEquals(-4, LayoutDimens.getKeypadOffset(context));
    // (1280 - 48 status bar - 112 tab - (320 - 4) - 176 - 4 * 10) / 6
    assertEquals(98, LayoutDimens.computeItemSpacing(context, 10));
  }
}
