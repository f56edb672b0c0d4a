package com.lordarex.rpcard.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a prefix followed by a number that counts from an old value to a new one.
 */
public class MartianNumberAnimTextView extends TextView {

	private String prefix = "";

	public MartianNumberAnimTextView(Context context) {
		super(context);
	}

	public MartianNumberAnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPrefixString(String prefix) {
		// Null becomes empty, so the shown text never starts with "null".
		this.prefix = prefix == null ? "" : prefix;
	}

	/**
	 * Counts from one number to the other; text that is not a number is shown as it is.
	 */
	public void setNumberString(String from, String to) {
		long start;
		long end;
		try {
			// Both must parse as whole numbers; a null or decimal string takes the plain-text path
			// below.
			start = Long.parseLong(from);
			end = Long.parseLong(to);
		} catch (NumberFormatException e) {
			setText(prefix + to);
			return;
		}
		// The longs become floats, which are exact only up to 16777216; the count runs for 1000
		// ms.
		ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame's float is rounded, so only whole numbers are shown.
				setText(prefix + Math.round((Float) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
