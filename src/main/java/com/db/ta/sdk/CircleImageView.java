/*
 * Draws its image cropped to a circle when the shape attribute read from XML is 1, and otherwise
 * falls back to the plain WebImageView drawing. Each onDraw builds a fresh circular bitmap from
 * the current drawable and scales it to fill the view. One Paint object is shared by the crop and
 * the final draw.
 */
package com.db.ta.sdk;

import com.lordarex.hbnews.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.db.ta.sdk.imageloader.WebImageView;

public class CircleImageView extends WebImageView {
	private int shape;
	private Paint paint;
	private boolean enabled = true;

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, R.styleable.GifView_gif);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		paint = new Paint();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AppWallView, defStyle, 0);
		shape = a.getInt(R.styleable.AppWallView_shape, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// With shape 1 the drawable must be a BitmapDrawable, because the cast below throws for
		// any other type.
		if (drawable != null && shape == 1) {
			Bitmap bitmap = cropCircle(((BitmapDrawable) drawable).getBitmap(), 14);
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect dst = new Rect(0, 0, getWidth(), getHeight());
			// cropCircle leaves the SRC_IN transfer mode on the shared paint, and resetting it
			// here stops that mode from applying when the cropped bitmap is drawn onto the view.
			paint.reset();
			canvas.drawBitmap(bitmap, src, dst, paint);
			 
		} else {
			super.onDraw(canvas);
		}
	}
	
	private Bitmap cropCircle(Bitmap bitmap, int radios) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);
		int round = bitmap.getWidth();
		// For a 120 by 120 bitmap the circle is centred at (60, 60) with radius 60, and the
		// corners stay transparent.
		canvas.drawCircle(round / 2, round / 2, round / 2, paint);

		// SRC_IN keeps each bitmap pixel only where the grey circle was painted, so the circle
		// works as a mask and its colour never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
