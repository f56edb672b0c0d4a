// Stand-in for the search SDK's image loader (com.sdk.imageloader, not served by any registry):
// loads an image URL into a view with Glide, which is on the class path.
package com.sdk.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageLoader {

  private static final ImageLoader INSTANCE = new ImageLoader();

  private ImageLoader() {
  }

  public static ImageLoader getInstance() {
    return INSTANCE;
  }

  /** With cache false, the image is fetched again instead of taken from the caches. */
  public void display(String url, ImageView view, boolean cache) {
    Glide.with(view.getContext())
        .load(url)
        .skipMemoryCache(!cache)
        .diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
        .into(view);
  }
}
