package com.lordarex.hbnews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordarex.apptask.data.LYSearchItem;
import com.lordarex.hbnews.R;

import java.util.List;

/**
 * The hot words of the search-bonus page, one word a grid cell.
 */
public class SearchResultAdapter extends BaseAdapter {
    private Activity activity;
    private List<LYSearchItem> items;

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the list as given, and null counts as empty. The grid shows a new list only after
     * notifyDataSetChanged.
     */
    public void setData(List<LYSearchItem> items) {
        this.items = items;
    }

    public LYSearchItem getSearchItem(int position) {
        // Returns null instead of throwing when there is no list or the position is outside it.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSearchItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached to it. A recycled cell is reused, and
            // only its word is reset.
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_result_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_item_word)).setText(getSearchItem(position).getWord());
        return convertView;
    }
}
