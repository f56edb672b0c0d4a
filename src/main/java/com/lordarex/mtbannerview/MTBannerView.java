package com.lordarex.mtbannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordarex.mtbannerview.shape.ShapeFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages made by holders, in a ViewPager with a dot for each page, cut to the shape of
 * its MTAttrs. Once started it turns to the next page every few seconds, back to the first after
 * the last, until paused.
 */
public class MTBannerView extends ShapeFrameLayout {

  /**
   * Milliseconds between page turns.
   */
  public static final long ROTATE_INTERVAL = 3000;

  public interface BannerPageClickListener {
    void onPageClick(View view, int position);
  }

  private final ViewPager viewPager;
  private final LinearLayout indicator;
  /**
   * Bound to the main looper, so rotation runs on the UI thread whichever thread calls start.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private List<?> pages = new ArrayList<>();
  private BannerHolderCreator creator;
  private BannerPageClickListener pageClickListener;

  private final Runnable rotate = new Runnable() {
    @Override
    public void run() {
      // A single page is never turned, but the runnable keeps reposting, so pages set later still
      // rotate.
      if (pages.size() > 1) {
        // Wraps from the last page to the first: with 3 pages, page 2 goes to 0.
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
      }
      // Reposts itself every time, so rotation stops only when pause or detaching removes it.
      handler.postDelayed(this, ROTATE_INTERVAL);
    }
  };

  public MTBannerView(Context context) {
    this(context, null);
  }

  public MTBannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.mtbannerview_banner, this);
    viewPager = (ViewPager) findViewById(R.id.mtbannerview_pager);
    indicator = (LinearLayout) findViewById(R.id.mtbannerview_indicator);
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        selectIndicator(position);
      }
    });
  }

  public void setBannerPageClickListener(BannerPageClickListener listener) {
    pageClickListener = listener;
  }

  public void setPages(List<?> pages, BannerHolderCreator creator) {
    // Copied, so later changes to the caller's list can't shift pages under the adapter. Null
    // becomes an empty banner.
    this.pages = pages == null ? new ArrayList<>() : new ArrayList<>(pages);
    this.creator = creator;
    // A fresh adapter makes the pager drop the old pages and build the new ones.
    viewPager.setAdapter(new BannerAdapter());
    // Old dots are removed, so there is always exactly one dot per page.
    indicator.removeAllViews();
    for (int i = 0; i < this.pages.size(); i++) {
      ImageView dot = new ImageView(getContext());
      dot.setImageResource(R.drawable.mtbannerview_indicator);
      int margin = getResources().getDimensionPixelSize(R.dimen.mtbannerview_indicator_margin);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(margin, 0, margin, 0);
      indicator.addView(dot, params);
    }
    // Marks the first dot by hand, since the new adapter starts on page 0.
    selectIndicator(0);
  }

  public void start() {
    // Removing first keeps repeated start calls from stacking several rotations.
    handler.removeCallbacks(rotate);
    handler.postDelayed(rotate, ROTATE_INTERVAL);
  }

  public void pause() {
    handler.removeCallbacks(rotate);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the reposting once detached, so the handler no longer keeps turning a view that isn't
    // shown.
    pause();
  }

  private void selectIndicator(int position) {
    for (int i = 0; i < indicator.getChildCount(); i++) {
      // At most one dot is selected; a position out of range selects none.
      indicator.getChildAt(i).setSelected(i == position);
    }
  }

  private class BannerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page's view is its own key object.
      return view == object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      // creator must have been given through setPages; every page gets a new holder.
      BannerViewHolder holder = creator.createViewHolder();
      View view = holder.createView(container.getContext());
      holder.bindView(container.getContext(), position, pages.get(position));
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (pageClickListener != null) {
            // Reports the position the page was created for.
            pageClickListener.onPageClick(v, position);
          }
        }
      });
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }
}
