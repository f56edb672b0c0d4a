/*
 * Colours or clears the status bar, with one path for Android 5.0 and up and another for 4.4;
 * below 4.4 the bar itself is left alone. On 4.4 it fakes a coloured bar by inserting a view at
 * index 0 of the decor view and pushing the first content child down by the bar height. It marks
 * this with a Boolean true tag on the decor view, and later calls read that tag to recolour or
 * remove the view instead of adding another. The 4.4 path expects the first child of
 * android.R.id.content to use FrameLayout.LayoutParams.
 */
package com.lordarex.hbnews.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏颜色修改
 */
public class StatusBarUtil {
	public static final int STATUS_BAR_ALPHA = 112;
	private static final int TRANSPARENT_COLOR = Color.parseColor("#00000000");

	/**
	 * 设置状态栏颜色 / 5.0以上为原生方法，4.4为添加纯色View
	 *
	 * @param alpha    状态栏透明度
	 */
	public static void setStatusBarColorAlpha(Activity activity, int color, int alpha) {
		// Darkens the colour first, so the bar shows an opaque colour rather than a translucent
		// one.
		color = blendColorWithAlpha(color, alpha);
		setStatusBarColor(activity, color);// 设置状态栏颜色
	}

	/**
	 * 设置状态栏颜色 / 5.0以上为原生方法，4.4为添加纯色View
	 */
	public static void setStatusBarColor(Activity activity, int color) {

		Window window = activity.getWindow();
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				// Adding then clearing the translucent flag leaves it off. The bar colour only
				// shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent flag is
				// clear.
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);
				// Activity的ContentView的0位子view
				View view = contentView.getChildAt(0);
				// Fitting system windows keeps the content below the bar instead of under it.
				if (view != null) {
					ViewCompat.setFitsSystemWindows(view, true);
				}

			} else {

				//android 4.4
				ViewGroup decorView = (ViewGroup) window.getDecorView();
				// A true tag means the coloured view was already added, so it is only recoloured.
				if (decorView.getTag() != null && decorView.getTag() instanceof Boolean && (boolean) decorView.getTag()) {
					window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					View statusBarView = decorView.getChildAt(0);
					if (statusBarView != null) {
						statusBarView.setBackgroundColor(color);
					}
				} else {

					// 获取状态栏高度
					int statusBarHeight = getStatusBarHeight(activity);
					View view = contentView.getChildAt(0);
					if (view != null) {
						window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
						ViewCompat.setFitsSystemWindows(view, false);
						FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) view.getLayoutParams();
						// Pushing the content down by the bar height leaves room for the inserted
						// bar view; applyTranslucentStatusBar takes this margin off again.
						lp1.topMargin += statusBarHeight;
						view.setLayoutParams(lp1);

						View statusBarView = new View(activity);
						FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
						lp2.gravity = Gravity.TOP;
						statusBarView.setLayoutParams(lp2);
						statusBarView.setBackgroundColor(color);
						decorView.addView(statusBarView, 0);
						decorView.setTag(true);
					}
				}
			}
		}
	}

	/**
	 * 设置透明状态栏
	 */
	public static void setTranslucentStatusBar(Activity activity) {
		applyTranslucentStatusBar(activity, false);
	}

	/**
	 * 设置透明状态栏  之前已经有状态栏颜色的
	 */
	public static void applyTranslucentStatusBar(Activity activity, boolean transNav) {
		Window window = activity.getWindow();
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		// Activity的ContentView的0位子view
		View view = contentView.getChildAt(0);
		if (view != null) {
			// The content is let under the bar on every API level, even below 4.4, where no flags
			// are touched.
			ViewCompat.setFitsSystemWindows(view, false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = getStatusBarHeight(activity);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// transNav only adds clearing of the translucent flag; the colour set is
				// transparent either way.
				if (transNav) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.setStatusBarColor(TRANSPARENT_COLOR);
				} else {
					window.setStatusBarColor(TRANSPARENT_COLOR);
				}
				if (view != null) {
					ViewCompat.requestApplyInsets(view);
				}
			} else {
				//android 4.4
				ViewGroup decorView = (ViewGroup) window.getDecorView();
				if (decorView.getTag() != null && decorView.getTag() instanceof Boolean && (boolean) decorView.getTag()) {
					// 移除之前添加到DecorView的纯色状态栏View
					decorView.removeView(decorView.getChildAt(0));
					View view1 = contentView.getChildAt(0);
					if (view1 != null) {
						FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) view1.getLayoutParams();
						// The margin is reduced only when it is at least the bar height, so it
						// never goes negative.
						if (lp1 != null && lp1.topMargin >= statusBarHeight) {
							lp1.topMargin -= statusBarHeight;
							view1.setLayoutParams(lp1);
						}
					}
					decorView.setTag(false);
				}
			}
		}
	}




	/**
	 * 获取状态栏高度
	 *
	 * @param context context
	 * @return 状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		// 获得status_bar_height资源的ID
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is missing, so the height falls back to 0, and
		// the 4.4 path then adds a zero-height bar.
		if (resId > 0) {
			// 根据资源ID获取响应的尺寸值
			return context.getResources().getDimensionPixelOffset(resId);
		}
		return 0;
	}


	/**
	 * 颜色混合
	 *
	 * @param color1 the color to blend
	 * @param alpha  alpha to be blend with the color
	 * @return blended color
	 */
	private static int blendColorWithAlpha(int color1, int alpha) {
		// Scales each channel by 1 - alpha/255 and rounds, dropping color1's own alpha and
		// returning an opaque colour: alpha 0 keeps the colour and 255 gives black. With alpha 112
		// and 0xFF3366 the factor is about 0.5608, giving r 143, g 29 and b 57, or 0xFF8F1D39.
		float alphaFloat = 1 - alpha / (float) 0xFF;
		int r = (int) ((color1 >> 16 & 0xFF) * alphaFloat + 0.5);
		int g = (int) ((color1 >> 8 & 0xFF) * alphaFloat + 0.5);
		int b = (int) ((color1 & 0xFF) * alphaFloat + 0.5);
		return 0xFF << 24 | r << 16 | g << 8 | b;
	}

}
