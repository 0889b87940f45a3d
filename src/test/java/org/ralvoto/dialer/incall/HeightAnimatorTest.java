/*
 * Checks in Robolectric that animating the middle row of a three-row FmListView shrinks it step by
 * step and then removes only that item from the backing list.
 */
package org.ralvoto.dialer.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.widget.FmListView;
import org.ralvoto.dialer.widget.ItemState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeightAnimatorTest {
  @Test
  public void shrinksTheRowStepByStepThenRemovesOnlyThatItem() {
    ItemState first = new ItemState(100);
    ItemState middle = new ItemState(100);
    ItemState last = new ItemState(100);
    List<ItemState> items = new ArrayList<ItemState>(Arrays.asList(first, middle, last));
    // Holds the middle row's height from every layout pass made while all three rows exist, giving
    // the sequence of heights that the animation produced.
    final List<Integer> middleHeights = new ArrayList<Integer>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FmListView list = new FmListView(activity, items) {
      @Override
      protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After the removal only two children remain, so layouts from that point on add nothing.
        if (getChildCount() == 3) {
          middleHeights.add(getChildAt(1).getHeight());
        }
      }
    };
    activity.setContentView(list);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(100), middleHeights);

    new HeightAnimator(list, middle).startAnimation();
    shadowOf(Looper.getMainLooper()).idle();

    // More than five heights, each no larger than the one before and the last under 20, mean a
    // gradual shrink rather than a single jump to removal.
    assertTrue(middleHeights.toString(), middleHeights.size() > 5);
    for (int i = 1; i < middleHeights.size(); i++) {
      assertTrue(middleHeights.toString(), middleHeights.get(i) <= middleHeights.get(i - 1));
    }
    assertTrue(middleHeights.toString(), middleHeights.get(middleHeights.size() - 1) < 20);
    assertEquals(Arrays.asList(first, last), items);
    assertEquals(2, list.getChildCount());
    // The former last row now sits second, still at its full 100.
    assertEquals(100, list.getChildAt(1).getHeight());
  }
}
