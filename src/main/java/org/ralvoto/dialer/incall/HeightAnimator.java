/*
 * Drives a float from 1 to 0 and feeds each value to the item's height percentage, redrawing the
 * list while the height stays positive. When the animation finishes, the list removes the item.
 * The constructor already prepares the animator and registers this object for updates and
 * completion, so only startAnimation needs calling.
 */
package org.ralvoto.dialer.incall;

import android.util.Log;

import com.animation.core.AnimationFinishListener;
import com.animation.core.AnimationUpdateListener;
import com.animation.core.FloatAnimator;

import org.ralvoto.dialer.widget.FmListView;
import org.ralvoto.dialer.widget.ItemState;

/**
 * Animates the height of an item in a {@link FmListView} and removes the item when finished.
 */
public final class HeightAnimator implements AnimationFinishListener, AnimationUpdateListener {
  private final FmListView listView;
  private final FloatAnimator animator;
  private final ItemState itemState;

  public HeightAnimator(FmListView listView, ItemState state) {
    this.listView = listView;
    this.itemState = state;
    animator = FloatAnimator.create(1f, 0f);
    animator.prepare();
    animator.addUpdateListener(this);
    animator.addFinishListener(this);
  }

  public void startAnimation() {
    animator.start();
  }

  @Override
  public void onAnimationUpdate(FloatAnimator anim) {
    itemState.setHeightPercentage((Float) anim.getAnimatedValue());
    Log.i("abc", "------height:" + anim.getAnimatedValue());
    // Skips the redraw once the height reaches zero, leaving the final step to onDeleteFinished.
    if (itemState.getHeight() > 0) {
      listView.notifyDataSetChanged();
    }
  }

  @Override
  public void onDeleteFinished() {
    listView.onItemDelete(itemState);
  }
}
