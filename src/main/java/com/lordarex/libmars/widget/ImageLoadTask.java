/*
 * Downloads image bytes for a URL off the main thread, decodes them scaled to the target
 * ImageView's layout size, and sets the result on that view. doInBackground downloads and decodes,
 * and onPostExecute shows the drawable. The view is held weakly, so if it is gone before decoding,
 * the result is null and nothing is shown. For a RecylingImageView, a CountedBitmapDrawable is
 * built and the view is told when the data is loaded, the drawable is created and the drawable is
 * set.
 */
package com.lordarex.libmars.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordarex.libmars.utils.UrlUtils;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private String url;
    private final WeakReference<ImageView> viewRef;

    public ImageLoadTask(ImageView imageView, String url) {
        viewRef = new WeakReference<ImageView>(imageView);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    protected BitmapDrawable decodeInBackground(Void... nothing) {
        byte[] data = UrlUtils.downloadBytes(url);
        // A failed download returns null, which showDrawable ignores.
        if (data == null) return null;
        ImageView iv = getImageView();
        if (iv instanceof RecylingImageView) {
            ((RecylingImageView)iv).onDataLoaded(url, data);
        }
        return createDrawable(data);
    }

    /**
     * Synchronized on the class, so decodes from all tasks run one at a time.
     */
    private synchronized static BitmapDrawable decodeBitmap(byte[] data, String url, ImageView target) {
        if (null == target) return null;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Layout width and height become the decode bounds; -1 is passed for both when the view
        // has no layout params.
        int maxX = params == null ? -1 : params.width, maxY = params == null ? -1 : params.height;
        Bitmap bitmap = com.lordarex.libmars.utils.BitmapUtils.decodeScaledBitmap(data, maxX, maxY);
        if (bitmap == null) return null;
        BitmapDrawable bd;
        if (target instanceof RecylingImageView) {
                Drawable d = target.getDrawable();
                UrlBitmapDrawable prev = null;
                if (d instanceof UrlBitmapDrawable) {
                    prev = (UrlBitmapDrawable)d;
                }
                // The load task of the view's current UrlBitmapDrawable, if there is one, carries
                // over to the new counted drawable.
                CountedBitmapDrawable cbd = new CountedBitmapDrawable(target.getResources(), bitmap, prev);
                ((RecylingImageView)target).onDrawableCreated(url, cbd);
                bd = cbd;
        } else {
                bd = new BitmapDrawable(target.getResources(), bitmap);
        }
        return bd;
    }

    private BitmapDrawable createDrawable(byte[] data) {
        ImageView target = getImageView();
        return decodeBitmap(data, url, target);
    }
    
    private ImageView getImageView() {
        
        return viewRef.get();
    }

    protected void showDrawable(BitmapDrawable result) {
        ImageView target = getImageView();
        // A cancelled task leaves the view unchanged.
        if (isCancelled()) return;
        if (viewRef != null && result != null && target != null) {
            target.setImageDrawable(result);
            if (target instanceof RecylingImageView) {
                ((RecylingImageView)target).onDrawableSet(url, result);
            }
        }
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        return decodeInBackground();
    }

    @Override
    protected void onPostExecute(BitmapDrawable result) {
         showDrawable(result);
    }
}
