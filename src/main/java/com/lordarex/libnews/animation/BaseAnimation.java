/*
 * Contract for item animations: returns the animators to run on a view.
 */
package com.lordarex.libnews.animation;

import android.animation.Animator;
import android.view.View;

/**
 * 动画实现
 */
public interface BaseAnimation {

    Animator[] getAnimators(View view);

}
