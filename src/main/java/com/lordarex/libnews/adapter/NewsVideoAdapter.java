/*
 * Turns a list of Kan360Video items into RecyclerView rows. The inline LayoutProvider picks each
 * item's view type, and getLayoutId maps that type to a layout. bindItem then dispatches on the
 * holder's layout id rather than on the view type, so the two mappings must stay in step. After
 * binding, the returned root view is reported through onVideoExposed and the item is flagged
 * exposed. News and video rows forward clicks to onVideoClick and mark the item read, which dims
 * its title on the next bind.
 */
package com.lordarex.libnews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.ViewWrapper;
import com.lordarex.libnews.R;
import com.lordarex.libnews.util.DurationFormatter;
import com.lordarex.libnews.listener.OnVideoItemListener;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libnews.ui.BaseViewHolder;
import com.lordarex.libnews.ui.LayoutProvider;
import com.lordarex.rpauth.utils.MoneyFormat;

/**
 * Maps each Kan360Video to one of four row layouts; the view type chosen in getItemViewType
 * decides which layout is inflated and which bind method bindItem runs.
 */
public class NewsVideoAdapter extends MultiItemAdapter<Kan360Video> {

  /**
   * View type values returned by getItemViewType; getLayoutId sends TYPE_NEWS and any unlisted
   * value to the plain news layout.
   */
  public static final int TYPE_VIDEO_LIST = 1;
  public static final int TYPE_NEWS = 2;
  public static final int TYPE_CUSTOM = 3;
  public static final int TYPE_AD = 4;
  /**
   * May be null for exposure reporting, since bindItem checks it before use.
   */
  private OnVideoItemListener itemListener;

  public NewsVideoAdapter(Context context, OnVideoItemListener itemListener) {
    // The provider is built inside the super call, so it can reach only static members and
    // arguments, not instance fields such as itemListener.
    super(context, new LayoutProvider<Kan360Video>() {
      @Override
      public int getLayoutId(int viewType) {
        int layout;
        if (viewType == TYPE_VIDEO_LIST) {
          layout = R.layout.item_video_list;
        } else if (viewType == TYPE_CUSTOM) {
          layout = R.layout.item_news_custom;
        } else if (viewType == TYPE_AD) {
          layout = R.layout.item_news_video_ads;
        } else {
            layout = R.layout.item_news;
        }
        return layout;
      }

      @Override
      public int getItemViewType(int position, Kan360Video news) {
        // Check order decides the type: the ad id beats a custom view, and a custom view beats an
        // image. For example, an item with id "toutiao_video" and a custom view becomes TYPE_AD
        // and is bound by bindAdItem.
        if (!StringUtils.isEmpty(news.getId()) && news.getId().equalsIgnoreCase("TOUTIAO_VIDEO")) {
          return TYPE_AD;
        } else {
          if (news.getCustomView() != null) {
            return TYPE_CUSTOM;
          } else if (!StringUtils.isEmpty(news.getI())) {
            return TYPE_VIDEO_LIST;
          } else {
            return TYPE_NEWS;
          }
        }
      }
    });
    this.itemListener = itemListener;
  }

  @Override
  public void bindItem(BaseViewHolder holder, final Kan360Video news) {
    // Stays null for custom rows and for ad rows without a custom view, which skips exposure
    // reporting for them.
    View view = null;
    if (holder.getLayoutId() == R.layout.item_news) {
      view = bindNewsItem(holder, news);
    } else if (holder.getLayoutId() == R.layout.item_video_list) {
      view = bindVideoItem(holder, news);
    } else if (holder.getLayoutId() == R.layout.item_news_video_ads) {
        view = bindAdItem(holder, news);
    } else {
      view = bindCustomView(holder, news, getHolderPosition(holder));
    }
    // Runs on every bind, including rebinds of recycled rows, so an item can be reported more than
    // once.
    if (view != null && itemListener != null) {
      itemListener.onVideoExposed(view, news);
      // Toutiao ads are never marked as exposed
      if ("头条广告".equalsIgnoreCase(news.getId())) {
          return;
      }
      news.setExposed(true);
    }
  }

  /**
   * Returns rl_root for exposure reporting, or null when the item has no custom view to show.
   */
  private View bindAdItem(BaseViewHolder holder, Kan360Video news) {
      if (news == null || news.getCustomView() == null) {
        return null;
      }

      if (!StringUtils.isEmpty(news.getFromicon())) {
          holder.setVisible(R.id.iv_listitem_icon, true);
          holder.setImageUrl(R.id.iv_listitem_icon, news.getFromicon());
      } else {
          holder.setVisible(R.id.iv_listitem_icon, false);
      }

      FrameLayout layoutVideo = (FrameLayout) holder.findView(R.id.iv_listitem_video);
      View adView = news.getCustomView().getView();
      // A view can have only one parent, and adding an attached view throws. So when the ad view
      // still sits in another row's frame, that parent is emptied first; both branches then clear
      // this frame and add the view.
      if (adView.getParent() == null) {
        layoutVideo.removeAllViews();
        layoutVideo.addView(adView);
      } else {
        ((ViewGroup)adView.getParent()).removeAllViews();
        layoutVideo.removeAllViews();
        layoutVideo.addView(adView);
      }
      return holder.findView(R.id.rl_root);
  }

  /**
   * init runs on every bind. The view is added only when it is not recycled, so a recycled wrapper
   * leaves the root empty. Always returns null, so custom rows are never reported as exposed.
   */
  private View bindCustomView(BaseViewHolder holder, Kan360Video news, int position) {
    ViewGroup flRoot = (ViewGroup) holder.findView(R.id.ly_root);
    flRoot.removeAllViews();
    ViewWrapper view = news.getCustomView();
    view.init();
    ViewParent viewParent = view.getView().getParent();
    if (viewParent != null) {
      ((ViewGroup) viewParent).removeAllViews();
    }
    if (!view.isRecycled()) {
      flRoot.addView(view.getView());
    }
    return null;
  }

  private View bindNewsItem(BaseViewHolder holder, final Kan360Video news) {
    // A null title falls back to a fixed placeholder; an empty title is shown as is.
    String title = news.getT();
    if (title == null) {
      title = "最新头条";
    }
    String imgsrc = news.getRpIconUrl();
    holder.setText(R.id.news_summary_title_tv, title);
    if (news.getReadBefore()) {
      holder.setTextColorRes(R.id.news_summary_title_tv, R.color.material_gray_500);
    } else {
      holder.setTextColorRes(R.id.news_summary_title_tv, R.color.theme_black);
    }
    holder.setVisible(R.id.news_summary_ptime_tv, false);
    // With an empty source the text is cleared, so a reused holder keeps no earlier source.
    if (!StringUtils.isEmpty(news.getF())) {
      holder.setText(R.id.news_source_tv, news.getF());
    } else {
      holder.setText(R.id.news_source_tv, "");
    }

    // Hiding the photo when the URL is empty stops a reused holder from showing a stale image.
    if (!StringUtils.isEmpty(imgsrc)) {
      holder.setVisible(R.id.news_summary_photo_iv, true);
      holder.setImageUrl(R.id.news_summary_photo_iv, imgsrc);
    } else {
      holder.setVisible(R.id.news_summary_photo_iv, false);
    }
    holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click listener assumes a non-null itemListener, unlike bindItem which checks it.
        itemListener.onVideoClick(v, news);
        news.setReadBefore(true);
      }
    });
    return holder.findView(R.id.rl_root);
  }

  private View bindVideoItem(BaseViewHolder holder, final Kan360Video news) {
    if (!StringUtils.isEmpty(news.getFromicon())) {
      holder.setVisible(R.id.iv_logo, true);
      holder.loadImageUrl(R.id.iv_logo, news.getFromicon());
    } else {
      holder.setVisible(R.id.iv_logo, false);
    }
    holder.loadImageUrl(R.id.video_image, news.getI());
    if (news.getReadBefore()) {
      holder.setTextColorRes(R.id.video_summary_title_tv, R.color.material_gray_400);
    } else {
      holder.setTextColorRes(R.id.video_summary_title_tv, R.color.white);
    }
    holder.setText(R.id.video_summary_title_tv, news.getT());
    holder.setText(R.id.tv_from, news.getF());

    // For RP ads, the play icon and duration are hidden and the play-time slot shows the item id
    // instead of a count.
    if (news.isRPAds()) {
      holder.setVisible(R.id.iv_play, false);
      holder.setVisible(R.id.video_duration, false);
      holder.setText(R.id.tv_play_time, news.getId());
    } else {
      // Label priority: a play count above zero is formatted by MoneyFormat.formatCount into the
      // count text, then the date if present, then a fixed fallback text.
      if (news.getPlaycnt() > 0) {
        String playcnt = String.format("%1$s次播放", MoneyFormat.formatCount(news.getPlaycnt()));
        holder.setText(R.id.tv_play_time, playcnt);
      } else if (!StringUtils.isEmpty(news.getDate())) {
          holder.setText(R.id.tv_play_time, news.getDate());
      } else {
          holder.setText(R.id.tv_play_time, "刚刚");
      }

      holder.setVisible(R.id.iv_play, true);
      holder.setVisible(R.id.video_duration, true);
      holder.setText(R.id.video_duration, DurationFormatter.format(news.getDuration()));
    }

    // Setting readBefore does not rebind the row; the dimmer title colour appears only when the
    // row is bound again.
    holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        itemListener.onVideoClick(v, news);
        news.setReadBefore(true);
      }
    });
    return holder.findView(R.id.ll_root);
  }

}
