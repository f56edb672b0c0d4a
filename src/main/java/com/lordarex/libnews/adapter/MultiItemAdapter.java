package com.lordarex.libnews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lordarex.libnews.ui.BaseViewHolder;
import com.lordarex.libnews.ui.LayoutProvider;

import java.util.List;

/**
 * Multiple item types recyclerview adapter that can handle heterogeneous list.
 *
 * @param <T> Item data type.
 */
public abstract class MultiItemAdapter<T> extends BaseListAdapter<T> {
	/**
	 * Supplies both the view type for each position and the layout for each view type.
	 */
	protected LayoutProvider<T> multiItemSupport;
	
	/**
	 * Constructor of MultiItemAdapter.
	 *
	 * @param context The context.
	 * @param data The list data.
	 * @param multiItemSupport The LayoutProvider of layouts.
	 */
	public MultiItemAdapter(Context context, List<T> data, LayoutProvider<T> multiItemSupport) {
		// The layout id -1 marks that layouts come from the LayoutProvider rather than a single
		// fixed layout.
		super(context, -1, data);
		this.multiItemSupport = multiItemSupport;
		// Fails at construction so the null branches in getItemViewType and createHolder never run
		// for a properly built adapter.
		if (this.multiItemSupport == null) {
			throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
		}
	}
	
	/**
	 * Constructor of MultiItemAdapter.
	 *
	 * @param context The context.
	 * @param multiItemSupport The LayoutProvider of layouts.
	 */
	public MultiItemAdapter(Context context, LayoutProvider<T> multiItemSupport) {
		super(context, -1);
		this.multiItemSupport = multiItemSupport;
		if (this.multiItemSupport == null) {
			throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if (multiItemSupport != null) {
			// The view type is computed from the item itself, so the same item always maps to the
			// same layout.
			return multiItemSupport.getItemViewType(position, items.get(position));
		}else {
			return super.getItemViewType(position);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	/**
	 * @param parent ViewGroup.
	 * @param viewType The viewType of BaseViewHolder.
	 * @return BaseViewHolder Inflate the correct layout if {@link MultiItemAdapter} has
	 *  {@link LayoutProvider}. Else inflate the default one.
	 */
	@Override
	public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
		if (multiItemSupport == null) {
			return super.createHolder(parent, viewType);
		}else {
			int layoutId = multiItemSupport.getLayoutId(viewType);
			// The holder is inflated with the layout chosen for this view type, then gets the
			// shared click listeners.
			BaseViewHolder holder = BaseViewHolder.create(context, null, parent, layoutId, -1);
			bindClickListeners(parent, holder, viewType);
			return holder;
		}
	}
}
