/*
 * A RecyclerView adapter base that keeps its rows in a list, inflates one layout for every holder,
 * and wires row click and long click to an OnItemChildViewListener. Creation runs
 * onCreateViewHolder, then createHolder, then bindClickListeners. Binding runs onBindViewHolder,
 * then bindViewHolder, then runEnterAnimation, then the subclass's bindItem. The ListDataSource
 * methods change the list and refresh the whole adapter. A PageBean is kept for callers to track
 * pagination.
 */
package com.lordarex.libnews.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.lordarex.libnews.animation.AnimationProvider;
import com.lordarex.libnews.animation.FadeAnimation;
import com.lordarex.libnews.bean.PageBean;
import com.lordarex.libnews.listener.OnItemChildViewListener;
import com.lordarex.libnews.ui.BaseViewHolder;
import com.lordarex.libnews.utils.ListDataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter implements ListDataSource<T> {
  protected Context context;
  protected LayoutInflater inflater;
  protected int layoutId;
  /**
   * Starts as an empty list, but the three-argument constructor stores the caller's list itself,
   * so later add and remove calls change that list too.
   */
  protected List<T> items = new ArrayList<>();
  // Manager for list pagination
  private PageBean pageBean;
  // Listen on item's click / long click event
  private OnItemChildViewListener clickListener;
  // Animation
  private int lastAnimatedPosition = -1;
  /**
   * Animations stay off until setAnimatorProvider installs a provider and enables them, and
   * disableAnimations turns them off again.
   */
  private boolean animationEnabled = false;
  private Interpolator interpolator = new LinearInterpolator();
  private int animationDuration = 0;
  private AnimationProvider animatorProvider = new FadeAnimation();

  public BaseListAdapter(Context context, int layoutId) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
    this.pageBean = new PageBean();
  }

  public BaseListAdapter(Context context, int layoutId, List<T> items) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
    this.items = items;
    this.pageBean = new PageBean();
  }

  public void setClickListener(OnItemChildViewListener clickListener){
    this.clickListener = clickListener;
  }

  protected boolean isItemClickable(int position){
    return true;
  }

  public BaseViewHolder createHolder(final ViewGroup parent, int viewType) {
    BaseViewHolder holder = BaseViewHolder.get(context, null, parent, layoutId, -1);
    bindClickListeners(parent, holder, viewType);
    return holder;
  }

  protected int getHolderPosition(RecyclerView.ViewHolder holder){
    return holder.getAdapterPosition();
  }

  /**
   * isItemClickable is passed the view type here, so a subclass can return false for a type and
   * leave those rows with no click handlers.
   */
  protected void bindClickListeners(final ViewGroup parent, final BaseViewHolder holder, int viewType) {
    if (!isItemClickable(viewType)){
      return;
    }
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // The index given to the listener is the holder's adapter position minus two. A holder
          // at position 5 reports items.get(3) and index 3. The long-click handler below uses the
          // same offset.
          int adapterPosition = getHolderPosition(holder) - 2;
          clickListener.onItemChildClick(parent, v, items.get(adapterPosition), adapterPosition);
        }
      }
    });
    holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (clickListener != null) {
          int adapterPosition = getHolderPosition(holder) - 2;
          return clickListener.onItemChildLongClick(parent, v, items.get(adapterPosition), adapterPosition);
        }
        return false;
      }
    });
  }
  /**
   * Stores the position on the holder, runs the enter animation, then passes the item at that
   * position to the subclass's bindItem.
   */
  public void bindViewHolder(BaseViewHolder holder, int position) {
    holder.setPosition(position);
    runEnterAnimation(holder);
    bindItem(holder, items.get(position));
  }

  public abstract void bindItem(BaseViewHolder holder, T item);

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((BaseViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * Handle the basic enter animation of the views in the list.
   */
  public void runEnterAnimation(RecyclerView.ViewHolder holder) {
    if (!animationEnabled) return;
    // Only a row whose layout position is above the highest one animated so far runs the
    // animators. For example, after rows 0 to 5 animate, scrolling back to row 3 replays nothing.
    // A jump to row 9 animates it and raises the mark to 9, so rows 6 to 8 will not animate later.
    if (holder.getLayoutPosition() > lastAnimatedPosition) {
      Animator[] animators = animatorProvider.createAnimators(holder.itemView);

      for (Animator animator : animators) {
        animateView(animator, holder.getLayoutPosition());
        Log.d("animline", lastAnimatedPosition + "");
      }

      lastAnimatedPosition = holder.getLayoutPosition();
    }
  }

  protected void animateView(Animator animator, int lastAnimatedPosition) {
    animator.setDuration(animationDuration).start();
    animator.setInterpolator(interpolator);
  }

  public void setAnimatorProvider(AnimationProvider animatorProvider) {
    this.animationEnabled = true;
    this.animatorProvider = animatorProvider;
  }

  public void disableAnimations() {
    animationEnabled = false;
  }
  
  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * Each mutation below calls notifyDataSetChanged, which rebinds every visible row instead of
   * animating only the changed one.
   */
  @Override
  public void add(T item) {
    items.add(item);
    notifyDataSetChanged();
  }

  @Override
  public void insert(int index, T item) {
    items.add(index, item);
    notifyDataSetChanged();
  }

  @Override
  public void addAll(List<T> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public void insertAll(int index, List<T> items) {
    this.items.addAll(index, items);
    notifyDataSetChanged();
  }

  @Override
  public void remove(T item) {
    items.remove(item);
    notifyDataSetChanged();
  }

  @Override
  public void removeAt(int index) {
    items.remove(index);
    notifyDataSetChanged();
  }

  @Override
  public void removeAll(List<T> items) {
    this.items.removeAll(items);
    notifyDataSetChanged();
  }

  @Override
  public void clear() {
    // An already empty list is left alone and triggers no refresh.
    if (this.items != null && this.items.size() > 0) {
      this.items.clear();
      notifyDataSetChanged();
    }
  }

  @Override
  public void replace(T oldItem, T newItem) {
    int index = items.indexOf(oldItem);

    set(index, newItem);
  }

  @Override
  public void set(int index, T item) {
    items.set(index, item);
    notifyDataSetChanged();
  }

  @Override
  public void setAll(List<T> items) {
    // Replaces the contents inside the same list object, so callers holding getItems() see the new
    // rows.
    if (this.items.size() > 0) {
      this.items.clear();
    }
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public T get(int index) {
    // Returns null for an index at or past the end. A negative index still reaches List.get and
    // throws.
    if (index >= items.size()) return null;
    return items.get(index);
  }

  @Override public List<T> getItems() {
    return items;
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public boolean contains(T item) {
    return items.contains(item);
  }

  /**
   * Created once per adapter in the constructor and never replaced, so callers share one
   * pagination state for this list.
   */
  public PageBean getPageBean() {
    return pageBean;
  }

}
