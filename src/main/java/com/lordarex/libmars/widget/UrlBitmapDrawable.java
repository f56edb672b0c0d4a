/*
 * A BitmapDrawable that remembers the URL and the load task it came from; the task is held weakly,
 * so the drawable does not keep it alive.
 */
package com.lordarex.libmars.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class UrlBitmapDrawable extends BitmapDrawable {
   private final WeakReference<ImageLoadTask> callbackRef;
   private String url = null;
   
   public UrlBitmapDrawable(Resources res, Bitmap bitmap, ImageLoadTask callback) {
       super(res, bitmap);
       callbackRef = new WeakReference<ImageLoadTask>(callback);
       if (callback != null) {
           // The URL is copied now, so getUrl still works after the task is collected.
           url = callback.getUrl();
       }
   }
   
   public String getUrl() {
       return url;
   }
        
   public ImageLoadTask getCallback() {
       return callbackRef.get();
   }
}
