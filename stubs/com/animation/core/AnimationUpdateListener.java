/*
 * Stand-in for the com.animation.core animation library: told of each new animated value.
 */
package com.animation.core;

public interface AnimationUpdateListener {
  void onAnimationUpdate(FloatAnimator animator);
}
