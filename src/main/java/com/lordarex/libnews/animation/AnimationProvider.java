package com.lordarex.libnews.animation;

import android.animation.Animator;
import android.view.View;

/**
 * The base interface of AnimationProvider.
 */
public interface AnimationProvider {

  /**
   * @param view The view on which an animation is going to be performed.
   * @return The created Animators.
   */
  Animator[] createAnimators(View view);

}
