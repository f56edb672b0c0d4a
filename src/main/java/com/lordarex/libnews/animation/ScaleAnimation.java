package com.lordarex.libnews.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The scale AnimationProvider.
 */
public class ScaleAnimation implements AnimationProvider {

  /**
   * The default startScale of this ScaleAnimation.
   */
  private static final float DEFAULT_SCALE = 0.5f;

  /**
   * Scale factor on both axes at the start; it always animates to full size (1).
   */
  private final float startScale;

  public ScaleAnimation() {
    this(DEFAULT_SCALE);
  }

  /**
   * Constructor of ScaleAnimation.
   *
   * @param startScale Starting scale value for the animation.
   */
  public ScaleAnimation(float startScale) {
    this.startScale = startScale;
  }

  @Override
  public Animator[] createAnimators(View view) {
    // X and Y animate together from the same start, so the aspect ratio is kept; default 0.5 grows
    // from half size.
    return new ObjectAnimator[] {ObjectAnimator.ofFloat(view, "scaleX", startScale, 1),
        ObjectAnimator.ofFloat(view, "scaleY", startScale, 1)};
  }
}
