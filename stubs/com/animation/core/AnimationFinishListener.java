/*
 * Stand-in for the com.animation.core animation library: told when the animation has finished.
 */
package com.animation.core;

public interface AnimationFinishListener {
  void onDeleteFinished();
}
