package com.lordarex.libnews.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Holder of one feed row: inflates the row layout and finds, fills and wires its views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

  /**
   * Views found by id, cached on first lookup. An id the row lacks is stored as null and searched
   * again next time.
   */
  private final SparseArray<View> views = new SparseArray<>();
  private final Context context;
  private final int layoutId;
  private int position;

  public BaseViewHolder(Context context, View itemView, int layoutId, int position) {
    super(itemView);
    this.context = context;
    this.layoutId = layoutId;
    this.position = position;
  }

  /** A holder over convertView when given, else over a new row inflated from layoutId. */
  public static BaseViewHolder get(Context context, View convertView, ViewGroup parent,
      int layoutId, int position) {
    // A given convertView is reused as is; a new holder is made either way.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
    return new BaseViewHolder(context, convertView, layoutId, position);
  }

  public static BaseViewHolder create(Context context, View convertView, ViewGroup parent,
      int layoutId, int position) {
    return get(context, convertView, parent, layoutId, position);
  }

  /**
   * The cast is unchecked: a wrong T throws ClassCastException where the result is assigned.
   */
  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

  public <T extends View> T findView(int viewId) {
    return getView(viewId);
  }

  public View getConvertView() {
    return itemView;
  }

  public int getLayoutId() {
    return layoutId;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public BaseViewHolder setText(int viewId, CharSequence text) {
    // viewId must name a TextView in this row, or the text setters throw.
    TextView view = getView(viewId);
    view.setText(text);
    return this;
  }

  public BaseViewHolder setTextColor(int viewId, int color) {
    TextView view = getView(viewId);
    view.setTextColor(color);
    return this;
  }

  public BaseViewHolder setTextColorRes(int viewId, int colorRes) {
    return setTextColor(viewId, context.getResources().getColor(colorRes));
  }

  public BaseViewHolder setVisible(int viewId, boolean visible) {
    // GONE, not INVISIBLE, so a hidden view frees its space.
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  public BaseViewHolder setImageUrl(int viewId, String url) {
    ImageView view = getView(viewId);
    // Application context: the load is tied to the app, not to the activity showing the row.
    Glide.with(context.getApplicationContext()).load(url).into(view);
    return this;
  }

  public BaseViewHolder loadImageUrl(int viewId, String url) {
    return setImageUrl(viewId, url);
  }

  public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
    getView(viewId).setOnClickListener(listener);
    return this;
  }
}
