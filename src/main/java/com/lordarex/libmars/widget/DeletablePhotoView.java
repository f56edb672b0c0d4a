/*
 * A photo slot that shows a bitmap as its background, with a delete icon pinned to the top-right
 * corner. Until a bitmap is set it shows the noimg placeholder and hides the icon.
 * setBackgroundBitmapFromFile decodes a file and goes through setBackgroundBitmap, which shows the
 * bitmap and the icon. Clicking the icon restores the placeholder, hides the icon, recycles the
 * bitmap, drops the reference and then notifies the listener.
 */
package com.lordarex.libmars.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.ScreenUtils;

import java.io.File;

public class DeletablePhotoView extends RelativeLayout{

	private OnDeleteBtnClickListener onDeleteBtnClickListener;
	/**
	 * The view takes ownership of this bitmap. A delete recycles it, so callers must not keep
	 * drawing a bitmap they passed in.
	 */
	private Bitmap backgroundBitmap;
	private ImageView deleteIcon; 

	public DeletablePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public DeletablePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DeletablePhotoView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context){
		deleteIcon = new ImageView(context);
		// Both values set the icon's size, a 20 dp square, passed to LayoutParams as width and
		// then height.
		final int paddingTop = ScreenUtils.dp2px(20.0F);
		final int paddingsRight = ScreenUtils.dp2px(20.0F);
		final LayoutParams lp = new LayoutParams(paddingsRight,paddingTop);
		// -1 is RelativeLayout.TRUE, the value addRule expects to turn on a rule that has no
		// anchor view.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		deleteIcon.setBackgroundResource(R.drawable.delete_icon);
		setBackgroundResource(R.drawable.noimg);
		deleteIcon.setOnClickListener(new OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				setBackgroundResource(R.drawable.noimg);
				deleteIcon.setVisibility(View.GONE);
				backgroundBitmap.recycle();
				backgroundBitmap = null;
				if(onDeleteBtnClickListener != null){
					onDeleteBtnClickListener.onDelete(DeletablePhotoView.this);
				}
			}  
		});
		// The icon is added hidden and shown only when a bitmap is set.
		addView(deleteIcon, lp);
		deleteIcon.setVisibility(View.GONE);
	}

	public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener listener){
		this.onDeleteBtnClickListener = listener;
	}

	public Bitmap getBackgroundBitmap() {
		// A bitmap that was recycled is reported as null, so callers never use a recycled one.
		if(backgroundBitmap != null && backgroundBitmap.isRecycled()){
			return null;
		}
		return backgroundBitmap;
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		// A null bitmap leaves the current image and the icon's visibility unchanged.
		if(backgroundBitmap == null){
			return;
		}
		this.backgroundBitmap = backgroundBitmap;
		final int mWidth = this.getWidth();
		final int mHeight = this.getHeight();
		final BitmapDrawable bd = new BitmapDrawable(backgroundBitmap);  
		setBackgroundDrawable(bd);
		// Pins the layout size to the size measured before the new drawable was set, so the
		// bitmap's own size does not resize the view. Before layout both values are 0, so the
		// layout size is then left as it is.
		if(mWidth > 0 && mHeight > 0){
			getLayoutParams().width = mWidth;
			getLayoutParams().height = mHeight;
		}
		if(deleteIcon != null){
			deleteIcon.setVisibility(View.VISIBLE);
			deleteIcon.requestFocus();
		}

	}

	public void setBackgroundBitmapFromFile(File backgroundFile){
		if(backgroundFile == null){
			return;
		}
		// decodeFile returns null for a file it cannot decode, and setBackgroundBitmap then
		// ignores it.
		Bitmap theBitmap = BitmapFactory.decodeFile(backgroundFile.getPath());
		setBackgroundBitmap(theBitmap);
	}

	public interface OnDeleteBtnClickListener{
		/**
		 * Runs after the view has already gone back to the placeholder and released its bitmap.
		 */
		public void onDelete(View view);
	}
}
