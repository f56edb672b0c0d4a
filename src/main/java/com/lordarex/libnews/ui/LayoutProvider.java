package com.lordarex.libnews.ui;

/**
 * Support for multiple view types in an AdapterView. An AdapterView may
 * represent heterogeneous sets of data (such as the messages in a text
 * conversation) by associating a different layout with each different type of
 * item.
 */
@SuppressWarnings("rawtypes")
public interface LayoutProvider<T> {
  /**
   * Returns the view type for the item at <code>position</code>. Each view
   * type's layout will be inflated into a different View instance, which may
   * be reused for other items if the view types match.
   * 
   * @param position index of the item whose view we want.
   */
  int getItemViewType(int position, T t);

  /**
   * Returns the layout resource whose contents will be filled and placed into
   * a new instance of View.
   * @see android.widget.Adapter#getView(int,android.view.View,android.view.ViewGroup)
   */
  int getLayoutId(int itemType);
}
