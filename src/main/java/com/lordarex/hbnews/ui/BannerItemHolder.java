/*
 * Adapts RPActivity items to the banner view: createView inflates item_banner and keeps its image
 * view, and bindView loads the item's poster into that view, so each bind must follow this
 * holder's own createView.
 */
package com.lordarex.hbnews.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.mtbannerview.BannerHolder;
import com.lordarex.rpcard.response.RPActivity;

public class BannerItemHolder implements BannerHolder<RPActivity> {

  private ImageView bannerImage;

  @Override
  public View createView(final Context context) {
    // 导入布局
    View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);

    this.bannerImage = (ImageView) view.findViewById(R.id.img_banner);
    return view;
  }

  @Override
  public void bindView(final Context context, final int position, final RPActivity item) {
    // The same horizontal loading drawable fills all three image slots that loadImage takes.
    MartianConfigSingleton.loadImage(item.getPosterImage(), bannerImage, new int[] {
        R.drawable.image_loading_default_horizontal, R.drawable.image_loading_default_horizontal,
        R.drawable.image_loading_default_horizontal });
  }

}
