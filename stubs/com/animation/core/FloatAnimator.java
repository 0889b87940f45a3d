/*
 * Stand-in for the com.animation.core animation library: animates a float between two values,
 * handing the work on to android.animation.ValueAnimator.
 */
package com.animation.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public final class FloatAnimator {
  private final ValueAnimator animator;
  private final List<AnimationUpdateListener> updateListeners = new ArrayList<AnimationUpdateListener>();
  private final List<AnimationFinishListener> finishListeners = new ArrayList<AnimationFinishListener>();

  private FloatAnimator(float from, float to) {
    animator = ValueAnimator.ofFloat(from, to);
  }

  public static FloatAnimator create(float from, float to) {
    return new FloatAnimator(from, to);
  }

  /** Joins the ValueAnimator's updates and end to the listeners added here. */
  public void prepare() {
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        for (AnimationUpdateListener listener : updateListeners) {
          listener.onAnimationUpdate(FloatAnimator.this);
        }
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator valueAnimator) {
        for (AnimationFinishListener listener : finishListeners) {
          listener.onDeleteFinished();
        }
      }
    });
  }

  public void start() {
    animator.start();
  }

  public Object getAnimatedValue() {
    return animator.getAnimatedValue();
  }

  public void addUpdateListener(AnimationUpdateListener listener) {
    updateListeners.add(listener);
  }

  public void addFinishListener(AnimationFinishListener listener) {
    finishListeners.add(listener);
  }
}
