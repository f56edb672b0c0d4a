/*
 * Binds news items into five row layouts on top of MultiItemAdapter. A LayoutProvider picks a view
 * type from each item's news type, custom view and image lists, and maps that type to a layout.
 * bindItem then dispatches on the holder's layout to one bind method. Each bind method fills the
 * title, time, source and images, and sets a row click that forwards to the
 * OnNewsItemClickListener only when the item has a content URL. After binding, a non-null row view
 * is reported to that listener as shown, and the item is marked exposed.
 */
package com.lordarex.libnews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.ViewWrapper;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.ImageLoader;
import com.lordarex.libnews.R;
import com.lordarex.libnews.listener.OnNewsItemClickListener;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.ui.BaseViewHolder;
import com.lordarex.libnews.ui.LayoutProvider;
import com.lordarex.libnews.utils.DurationFormatter;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.MoneyFormat;

import java.util.List;

public class NewsListAdapter extends MultiItemAdapter<RPNewsItem> {
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_PHOTO = 1;
  public static final int TYPE_CUSTOM = 2;
  public static final int TYPE_TEXT = 3;
  public static final int TYPE_VIDEO = 4;
  private MartianActivity activity;
  /**
   * Separate from the base class listener, it receives item clicks and shown events together with
   * channelIndex.
   */
  private OnNewsItemClickListener clickListener2;
  /**
   * Holds the channelId passed to the constructor and is only forwarded to the listener.
   */
  private int channelIndex;

  public NewsListAdapter(MartianActivity context, List<RPNewsItem> items, int channelId,
      OnNewsItemClickListener clickListener) {
    super(context, items, new LayoutProvider<RPNewsItem>() {
      @Override
      public int getLayoutId(int type) {
        // Any type not matched below, TYPE_NORMAL included, falls back to the item_news layout.
        if (type == TYPE_PHOTO) {
          return R.layout.item_news_photo;
        } else if (type == TYPE_CUSTOM) {
          return R.layout.item_news_custom;
        }else if (type == TYPE_TEXT) {
          return R.layout.item_news_text;
        }else if (type == TYPE_VIDEO) {
          return R.layout.item_news_video;
        }

        return R.layout.item_news;
      }

      @Override
      public int getItemViewType(int position, RPNewsItem data) {
        // The checks run in order and the first match wins, so a TOUTIAO_VIDEO news type beats a
        // custom view, which beats the image checks. Examples: one imageUrl and no poster view
        // gives TYPE_NORMAL. Three imageUrls give TYPE_PHOTO. Null imageUrls with two post images
        // and no poster view still gives TYPE_NORMAL, because only imageUrls is counted there. A
        // null item falls through to TYPE_PHOTO.
        if (data != null && "TOUTIAO_VIDEO".equalsIgnoreCase(data.getNewsType()) ){
          return TYPE_VIDEO;
        }
        if (data!=null && data.getCustomView()!=null) {
          return TYPE_CUSTOM;
        }
        // An item with no images in either list is a text row even if it is a poster view, since
        // this check comes before the poster flag.
        if (data != null && ((data.getImageUrls() == null || data.getImageUrls().size() == 0)&&(data.getPostImageUrls()==null ||data.getPostImageUrls().size() == 0))) {
          return TYPE_TEXT;
        }
        // Having at most one imageUrl is not enough on its own: a poster view still goes to the
        // photo layout.
        if (data != null && (data.getImageUrls() == null || data.getImageUrls().size() <= 1) && !data.isPosterView()) {
          return TYPE_NORMAL;
        }
        return TYPE_PHOTO;
      }
    });
    this.activity = context;
    this.channelIndex = channelId;
    this.clickListener2 = clickListener;
  }

  /**
   * Fills the single-image row and returns its root view. A null item returns null, so bindItem
   * skips the shown report.
   */
  private View bindNormalItem(BaseViewHolder holder, final RPNewsItem item, int position) {
    if (item==null) {
      return null;
    }
    String title = item.getTitle();
    if (StringUtils.isEmpty(title)) {
      // An empty title falls back to a fixed placeholder text.
      title = "最新头条";
    }
    final long time;
    // A post time of -1000 puts the summary in the time slot instead of a time. A post time of 0
    // is replaced by RPAuthManager2's current time. Any other value is formatted as given.
    if (item.getPostTime() == -1000) {
      holder.setText(R.id.news_summary_ptime_tv, item.getSummary());
    } else {
      time = item.getPostTime() == 0 ? RPAuthManager2.getCurrentTime() : item.getPostTime();
      holder.setText(R.id.news_summary_ptime_tv, MoneyFormat.formatTime(time));
    }
    String digest = item.getSummary();
    String photo = "";
    // The thumbnail is the first imageUrl, and the first post image is used only when imageUrls is
    // null or empty.
    if (item.getImageUrls() != null && item.getImageUrls().size() > 0) {
      photo = item.getImageUrls().get(0);
    } else if (item.getPostImageUrls() != null && item.getPostImageUrls().size() > 0) {
      photo = item.getPostImageUrls().get(0);
    }
    holder.setText(R.id.news_summary_title_tv, title);
    if (item.getReadBefore()) {
      holder.setTextColor(R.id.news_summary_title_tv, DurationFormatter.getAttrColor(activity, R.attr.textColorSecondary));
    } else {
      holder.setTextColor(R.id.news_summary_title_tv, DurationFormatter.getAttrColor(activity, R.attr.textColorPrimary));
    }

    if (item.getStickOnTop()) {
      holder.setVisible(R.id.news_rc_hint, true);
    } else {
      holder.setVisible(R.id.news_rc_hint, false);
    }

    if (!StringUtils.isEmpty(item.getAuthor())) {
      holder.setText(R.id.news_source_tv, item.getAuthor());
    } else {
      holder.setText(R.id.news_source_tv, "");
    }

    // An empty photo URL hides the thumbnail instead of loading nothing into a visible view.
    if (!StringUtils.isEmpty(photo)) {
      holder.setVisible(R.id.news_summary_photo_iv, true);
      holder.setImageUrl(R.id.news_summary_photo_iv, photo);
    } else {
      holder.setVisible(R.id.news_summary_photo_iv, false);
    }
    holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only items with a content URL open. The read flag is set after the listener runs, and
        // this row's title color reflects it only the next time the row is bound.
        if (!StringUtils.isEmpty(item.getContentUrl())) {
          if (clickListener2 != null) {
            clickListener2.onNewsItemClick(v, activity, item, true, channelIndex);
          }
          item.setReadBefore(true);
        } else {
          activity.showToast("获取资讯详情失败");
        }
      }
    });

    return holder.getView(R.id.rl_root);
  }

  /**
   * Unlike the normal row, this one keeps an empty title as is and hides the source view when
   * there is no author instead of blanking it.
   */
  private View bindPhotoItem(BaseViewHolder holder, final RPNewsItem item, int position) {
    if (item==null) {
      return null;
    }
    String title = item.getTitle();
    long time;
    if (item.getPostTime() == -1000) {
      holder.setText(R.id.news_summary_ptime_tv, item.getSummary());
    } else {
      time = item.getPostTime() == 0 ? RPAuthManager2.getCurrentTime() : item.getPostTime();
      holder.setText(R.id.news_summary_ptime_tv, MoneyFormat.formatTime(time));
    }

    holder.setText(R.id.news_summary_title_tv, title);
    if (item.getReadBefore()) {
      holder.setTextColor(R.id.news_summary_title_tv, DurationFormatter.getAttrColor(activity, R.attr.textColorSecondary));
    } else {
      holder.setTextColor(R.id.news_summary_title_tv, DurationFormatter.getAttrColor(activity, R.attr.textColorPrimary));
    }

    if (!StringUtils.isEmpty(item.getAuthor())) {
      holder.setVisible(R.id.news_source, true);
      holder.setText(R.id.news_source, item.getAuthor());
    } else {
      holder.setVisible(R.id.news_source, false);
    }

    if (item.getStickOnTop()) {
      holder.setVisible(R.id.news_rc_hint, true);
    } else {
      holder.setVisible(R.id.news_rc_hint, false);
    }
    bindPhotoImages(holder, item);

    holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!StringUtils.isEmpty(item.getContentUrl())) {
          if (clickListener2 != null) {
            clickListener2.onNewsItemClick(v, activity, item, true, channelIndex);
          }
          item.setReadBefore(true);
          // Rebinding every row switches this title to the secondary color at once.
          notifyDataSetChanged();
        } else {
          activity.showToast("获取资讯详情失败");
        }
      }
    });
    return holder.getView(R.id.ll_root);
  }

  /**
   * Picks up to three URLs and sets the frame height from how many there are: three or more give
   * 86 dp, two give 128 dp and one gives 190 dp. For example, five imageUrls show the first three
   * at 86 dp.
   */
  private void bindPhotoImages(BaseViewHolder holder, RPNewsItem item) {
    int smallHeight = ImageLoader.dpToPx(86.0F);
    int midHeight = ImageLoader.dpToPx(128.0F);
    int bigHeight = ImageLoader.dpToPx(190.0F);

    String leftPhotoUrl = null, middlePhotoUrl = null, rightPhotoUrl = null;
    LinearLayout photoFrame = (LinearLayout) holder.getView(R.id.news_summary_photo_iv_group);
    ViewGroup.LayoutParams lp = photoFrame.getLayoutParams();
    List<String> imgUrls = item.getImageUrls();
    // imageUrls wins whenever it is non-null, even when empty. In that case postImageUrls is
    // ignored, and with zero URLs all three views are hidden while the frame keeps whatever height
    // it already had.
    if (imgUrls != null) {
      int imgUrlsSize = item.getImageUrls().size();
      if (imgUrlsSize >= 3) {
        leftPhotoUrl = item.getImageUrls().get(0);
        middlePhotoUrl = item.getImageUrls().get(1);
        rightPhotoUrl = item.getImageUrls().get(2);
        lp.height = smallHeight;
      } else if (imgUrlsSize >= 2) {
        leftPhotoUrl = item.getImageUrls().get(0);
        middlePhotoUrl = item.getImageUrls().get(1);
        rightPhotoUrl = null;
        lp.height = midHeight;
      } else if (imgUrlsSize >= 1) {
        leftPhotoUrl = item.getImageUrls().get(0);
        rightPhotoUrl = null;
        middlePhotoUrl = null;
        lp.height = bigHeight;
      }
    } else if (item.getPostImageUrls() != null) {
      int imgUrlsSize = item.getPostImageUrls().size();
      if (imgUrlsSize >= 3) {
        leftPhotoUrl = item.getPostImageUrls().get(0);
        middlePhotoUrl = item.getPostImageUrls().get(1);
        rightPhotoUrl = item.getPostImageUrls().get(2);
        lp.height = smallHeight;
      } else if (imgUrlsSize >= 2) {
        leftPhotoUrl = item.getPostImageUrls().get(0);
        middlePhotoUrl = item.getPostImageUrls().get(1);
        rightPhotoUrl = null;
        lp.height = midHeight;
      } else if (imgUrlsSize >= 1) {
        leftPhotoUrl = item.getPostImageUrls().get(0);
        rightPhotoUrl = null;
        middlePhotoUrl = null;
        lp.height = bigHeight;
      }
    } else {
      // With both lists null, the empty URL makes the left view visible while the middle and right
      // views hide.
      leftPhotoUrl = "";
    }
    bindPhotoViews(holder, leftPhotoUrl, middlePhotoUrl, rightPhotoUrl);
    // Writing lp back after changing its height is what makes the new height take effect.
    photoFrame.setLayoutParams(lp);
  }

  private void bindPhotoViews(BaseViewHolder holder, String leftPhotoUrl, String middlePhotoUrl,
      String rightPhotoUrl) {
    // Visibility depends only on null, so an empty string still shows the view.
    if (leftPhotoUrl != null) {
      holder.setVisible(R.id.news_summary_photo_iv_left, true);
      holder.setImageUrl(R.id.news_summary_photo_iv_left, leftPhotoUrl);
    } else {
      holder.setVisible(R.id.news_summary_photo_iv_left, false);
    }

    if (middlePhotoUrl != null) {
      holder.setVisible(R.id.news_summary_photo_iv_middle, true);
      holder.setImageUrl(R.id.news_summary_photo_iv_middle, middlePhotoUrl);
    } else {
      holder.setVisible(R.id.news_summary_photo_iv_middle, false);
    }
    if (rightPhotoUrl != null) {
      holder.setVisible(R.id.news_summary_photo_iv_right, true);
      holder.setImageUrl(R.id.news_summary_photo_iv_right, rightPhotoUrl);
    } else {
      holder.setVisible(R.id.news_summary_photo_iv_right, false);
    }
  }

  /**
   * The text row has no image, source or pinned hint, only the title and time. Its click behaves
   * like the normal row's.
   */
  private View bindTextItem(BaseViewHolder holder, final RPNewsItem item, int position) {
    if (item==null) {
      return null;
    }
    String title = item.getTitle();
    if (StringUtils.isEmpty(title)) {
      title = "最新头条";
    }
    long time;
    if (item.getPostTime() == -1000) {
      holder.setText(R.id.news_summary_ptime_tv, item.getSummary());
    } else {
      time = item.getPostTime() == 0 ? RPAuthManager2.getCurrentTime() : item.getPostTime();
      // Uses the short time format, where the other rows use formatTime.
      holder.setText(R.id.news_summary_ptime_tv, MoneyFormat.formatShortTime(time));
    }

    holder.setText(R.id.news_summary_title_tv, title);

    if (item.getReadBefore()) {
      holder.setTextColor(R.id.news_summary_title_tv, DurationFormatter.getAttrColor(activity, R.attr.textColorSecondary));
    } else {
      holder.setTextColor(R.id.news_summary_title_tv, DurationFormatter.getAttrColor(activity, R.attr.textColorPrimary));
    }

    holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!StringUtils.isEmpty(item.getContentUrl())) {
          if (clickListener2 != null) {
            clickListener2.onNewsItemClick(v, activity, item, true, channelIndex);
          }
          item.setReadBefore(true);
        } else {
          activity.showToast("获取资讯详情失败");
        }
      }
    });

    return holder.getView(R.id.rl_root);
  }

  /**
   * Needs the item's custom view. Without one it returns null, so a TOUTIAO_VIDEO item that lacks
   * a custom view fills no content and is not reported as shown.
   */
  private View bindVideoItem(BaseViewHolder holder, final RPNewsItem item, int position) {
    if (item == null || item.getCustomView() == null) {
      return null;
    }
    String title = item.getTitle();
    if (StringUtils.isEmpty(title)) {
      title = "最新头条";
    }
    holder.setText(R.id.tv_listitem_ad_title, title);
    // The row icon comes from the item's share image URL.
    holder.setImageUrl(R.id.iv_listitem_icon, item.getShareImageUrl());
    if (item.getReadBefore()) {
      holder.setTextColor(R.id.tv_listitem_ad_title, DurationFormatter.getAttrColor(activity, R.attr.textColorSecondary));
    } else {
      holder.setTextColor(R.id.tv_listitem_ad_title, DurationFormatter.getAttrColor(activity, R.attr.textColorPrimary));
    }

    FrameLayout flView = (FrameLayout)holder.getView(R.id.iv_listitem_video);
    View customContentView = item.getCustomView().getView();

    // A View can have only one parent, and adding one that is still attached elsewhere throws, so
    // any old parent is emptied first. The reused frame is cleared in both branches so that only
    // this item's view remains.
    if (customContentView.getParent() == null) {
      flView.removeAllViews();
      flView.addView(customContentView);
    } else {
      ((ViewGroup) customContentView.getParent()).removeAllViews();
      flView.removeAllViews();
      flView.addView(customContentView);
    }
    holder.setText(R.id.tv_listitem_ad_desc, item.getSummary());
    return holder.getView(R.id.rl_root);
  }

  @Override
  public void bindItem(BaseViewHolder holder, RPNewsItem item) {
    View itemView = null;
    // Dispatch uses the holder's layout id rather than the view type, following the same mapping
    // as the LayoutProvider.
    if (holder.getLayoutId()== R.layout.item_news) {
      itemView = bindNormalItem(holder, item, getHolderPosition(holder));
    }else if (holder.getLayoutId()== R.layout.item_news_photo) {
      itemView = bindPhotoItem(holder, item, getHolderPosition(holder));
    }else if (holder.getLayoutId()== R.layout.item_news_custom) {
      itemView = bindCustomItem(holder, item, getHolderPosition(holder));
    }else if (holder.getLayoutId()== R.layout.item_news_text) {
      itemView = bindTextItem(holder, item, getHolderPosition(holder));
    }else if (holder.getLayoutId()== R.layout.item_news_video) {
      itemView = bindVideoItem(holder, item, getHolderPosition(holder));
    }

    // Only rows whose bind method returned a view are reported. Custom rows always return null, as
    // do null items.
    if (itemView != null && clickListener2 != null) {
      clickListener2.onNewsItemShown(itemView, activity, item, channelIndex);
      // Items whose news id is toutiao, in any letter case, are reported as shown but never marked
      // exposed.
      if ("toutiao".equalsIgnoreCase(item.getNewsId())) {
        return;
      }
      item.setExposed();
    }
  }

  /**
   * Clears the container, initialises the wrapper, and detaches its view from any earlier parent.
   * It then adds the view unless the wrapper reports it is recycled, in which case the row stays
   * empty.
   */
  private View bindCustomItem(BaseViewHolder holder, RPNewsItem item, int position) {
    ViewGroup feedAdContainer = (ViewGroup) holder.getView(R.id.ly_root);
    feedAdContainer.removeAllViews();
    ViewWrapper customView = item.getCustomView();
    customView.init();
    ViewParent parent = customView.getView().getParent();
    if (parent != null) {
      ((ViewGroup) parent).removeAllViews();
    }

    if(!customView.isRecycled()) {
      feedAdContainer.addView(customView.getView());
    }
    return null;
  }
}
