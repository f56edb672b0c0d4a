package com.lordarex.libmars.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws a view into a bitmap of its size, for sharing it as an image. */
public class ViewCapture {

	/** The view as it shows; a view not laid out yet is measured at its wanted size first. */
	public static Bitmap capture(View view) {
		// A view not laid out has zero size, and a zero-size bitmap cannot be created. UNSPECIFIED
		// lets the view take its full wanted size.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
