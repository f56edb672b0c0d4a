package com.lordarex.libnews.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The alpha AnimationProvider.
 */
public class FadeAnimation implements AnimationProvider {

  /**
   * The default startAlpha of this FadeAnimation.
   */
  private static final float DEFAULT_ALPHA = 0;

  /**
   * Alpha the view starts from; it always animates up to fully opaque (1).
   */
  private final float startAlpha;

  public FadeAnimation() {
    this(DEFAULT_ALPHA);
  }

  /**
   * Constructor of FadeAnimation.
   * @param startAlpha Starting alpha value for the animation.
   */
  public FadeAnimation(float startAlpha) {
    this.startAlpha = startAlpha;
  }

  @Override
  public Animator[] createAnimators(View view) {
    // With the default, alpha goes 0 to 1, a fade in from invisible.
    return new Animator[] { ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1) };
  }
}
