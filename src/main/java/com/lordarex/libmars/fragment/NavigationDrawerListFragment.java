/*
 * A drawer fragment whose content is a ListView. Choosing a row checks it, closes the drawer and
 * reports the position to the host. The position is saved in the instance state, read back in
 * onCreate, and applied again after each re-creation: onCreateView checks the row, and
 * onActivityCreated calls selectItem so the host hears the position once more. setAdapter must
 * precede onCreateView, because only there is the adapter given to the list.
 */
package com.lordarex.libmars.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lordarex.libmars.R;

public class NavigationDrawerListFragment extends NavigationDrawerFragment {

	/**
	 * Remember the position of the selected item.
	 */
	protected static final String SELECTED_POSITION_KEY = "selected_navigation_drawer_position";
  
	private ListView listView;
	private ListAdapter adapter;
	/**
	 * With the default of 0, the first row is selected on the first creation.
	 */
	private int selectedPosition = 0;

  @Override
  public int getLayoutResId() {
    return R.layout.libmars_list;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      selectedPosition = savedInstanceState.getInt(SELECTED_POSITION_KEY);
    }
  }

  @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// super runs callbacks.onDrawerReady first, so the host gets onDrawerReady before
		// onPositionSelected.
		selectItem(selectedPosition);
	}
	
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The layout root may be the ListView itself or a container that holds android.R.id.list.
		if (view instanceof ListView) {
			listView = (ListView) view;
		} else {
			listView = (ListView) view.findViewById(android.R.id.list);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}
		});
		listView.setItemChecked(selectedPosition, true);
		return view;
	}

  /**
   * Selects an item on index and notifies the callbacks.
   *
   * @param position The position of the selected item.
   */
  private void selectItem(int position) {
		selectedPosition = position;
		if (listView != null) {
			listView.setItemChecked(position, true);
		}
		// drawerLayout stays null until setUp runs, and callbacks becomes null after onDetach, so
		// each step is skipped in those states.
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onPositionSelected(position);
		}
	}

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This is read back in onCreate when the fragment is re-created.
    outState.putInt(SELECTED_POSITION_KEY, selectedPosition);
  }
  
}
