package com.lordarex.libmars.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways. The row is rebuilt when the adapter's data
 * changes; a tap on an item goes to the item click listener with its position (the parent
 * argument is null, this view is no AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * A change and an invalidation both rebuild the whole row.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// The row wraps its width, so it can grow wider than this view and scroll; it fills the
		// height.
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter newAdapter) {
		// The old adapter is unregistered first, so its later changes no longer rebuild this row.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	private void populate() {
		// The row is cleared before the null check, so setting a null adapter empties it.
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// No convertView is passed, so each rebuild makes new views for all items at once and
			// none are recycled.
			View item = adapter.getView(i, null, row);
			// This replaces any click listener the adapter set on the item view.
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after populating still
					// applies.
					if (itemClickListener != null) {
						itemClickListener.onItemClick(null, v, position,
								adapter.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
	}
}
