/*
 * Shows one string at a time from an array, swapping lines with in and out animations and
 * reporting the shown index when a line is tapped. The constructor reads color, size, animations
 * and gravity from layout attributes. It then installs a factory that builds single-line TextViews
 * with those settings. setTexts loads the array and shows its first entry. nextTip and previousTip
 * step a shared index with wraparound and redraw, and taps report that same index to the callback.
 */
package com.lordarex.rpcard.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lordarex.rpcard.R;

public class TipsTextSwitcher extends TextSwitcher {

	private Context context;
	private String[] texts = new String[]{};
	private int index;
	
	public interface OnTipClickListener {

		/**
		 * 提示点击事件
		 * @param idx 点击位置
		 */
		void onTipClick(int idx);
	}
	
	/**
	 * The default listener ignores taps, so clicks that arrive before setCallback do nothing.
	 */
	private OnTipClickListener callback = new OnTipClickListener() {

		@Override
		public void onTipClick(int idx) {
		}
	};
	
	public TipsTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		// Indices into this array follow the order given, so index 0 is textColor and index 4 is
		// gravity. The defaults are black, 20 px and the two bundled animations.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { 
			android.R.attr.textColor, R.attr.textSize, android.R.attr.inAnimation, 
			android.R.attr.outAnimation, R.attr.gravity });
		final int textColor = a.getColor(0, Color.BLACK);
		final float textSize = a.getDimensionPixelSize(1, 20);
		final int animIn = a.getResourceId(2, R.anim.fade_in_slide_in);
		final int animOut = a.getResourceId(3, R.anim.fade_out_slide_out);
		// Gravity is tested as bit flags. A value of 3 sets left, right and center all true, and
		// center wins because it is checked first. A value of 1 gives left, 2 gives right, and 0
		// leaves gravity at 0.
		final boolean left = (a.getInt(4, 0) & 0x00000001) == 1;
		final boolean right = (a.getInt(4, 0) & 0x00000002) == 2;
		final boolean center = (a.getInt(4, 0) & 0x00000003) == 3;
		a.recycle();
		
		int gravity = 0;
		if (center) gravity = Gravity.CENTER;
		else if (left) gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		else if (right) gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

		final int viewGravity = gravity;
		setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				TextView t = new TextView(TipsTextSwitcher.this.context);
				t.setGravity(viewGravity);
				// The size was read in pixels, so it is applied as pixels to avoid a second
				// scaling.
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				t.setTextColor(textColor);
				t.setSingleLine();
				t.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reports the current index, not the text on this view, so after showText
						// the index still points at the last rotated tip.
						notifyTipClicked();
					}
				});
				return t;
			}
		});
		
		Animation in = AnimationUtils.loadAnimation(this.context, animIn);
		Animation out = AnimationUtils.loadAnimation(this.context, animOut);
		setInAnimation(in);
		setOutAnimation(out);		
	}
	
	public void showText(String text) {
		setText(text);
	}
	
	/**
	 * 设置动画，根据动画资源ID加载动画
	 * @param inAnimId		显示时的动画
	 * @param outAnimId		隐藏时的动画
	 */
	public void setAnimationIds(int inAnimId, int outAnimId) {
		
		Animation in = AnimationUtils.loadAnimation(this.context, inAnimId);
		Animation out = AnimationUtils.loadAnimation(this.context, outAnimId);
		
		setInAnimation(in);
		setOutAnimation(out);		
	}
	
	/*
	 * 设置动画，直接传入一个Animation对象
	 */
	public void setAnimations(Animation in, Animation out) {
		
		setInAnimation(in);
		setOutAnimation(out);
	}
	
	/**
	 * 设置动态文本
	 * @param texts
	 */
	public void setTexts(String[] texts) {
	    
		// An empty array keeps the previous texts and index, and the current tip is shown again. A
		// null array throws when its length is read.
		if (texts.length > 0) {
			this.texts = texts;
			this.index = 0;
		}
		if (this.texts.length > 0) {
			refreshText();
		}
	}
	
	/**
	 * 设置动态文本点击回调
	 * @param callback
	 */
	public void setCallback(OnTipClickListener callback) {
		// Clicks call this listener directly, so it must not be null.
		this.callback = callback;
	}
	
	/*
	 * 切换到下一个提示内容，相当于被自动轮播一次
	 */
	public void nextTip() {
		if (texts.length > 0) {
			// Wraps at the end, so with three texts index 2 steps to 0.
			if (index < texts.length - 1) {
				index++;
			} else {
				index = 0;
			}
			
			refreshText();
		}		
	}
	
	public void previousTip() {
		if (texts.length > 0) {
			if (index > 0) {
				index--;
			} else {
				// Wraps at the start, so with three texts index 0 steps back to 2.
				index = texts.length - 1;
			}
			
			refreshText();
		}		
	}

	private void refreshText() {
		setText(texts[index]);
	}
	
	private void notifyTipClicked() {
		callback.onTipClick(index);
	}
}
