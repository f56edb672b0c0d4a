/*
 * Hosts a navigation drawer whose contents come from a fragment made by createDrawerFragment and
 * placed in the drawer container, while screen content arrives as fragments in the content
 * container. The drawer fragment reports back through onDrawerReady, and the activity then posts
 * the fragment's setUp call onto the drawer layout's queue, handing over the current drawer icon.
 * A saved title, set to the app name by default, is put back into the action bar each time the
 * options menu is built while the drawer is closed.
 */
package com.lordarex.libmars.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.lordarex.libmars.R;
import com.lordarex.libmars.fragment.NavigationDrawerFragment;

public abstract class NavigationDrawerActivity extends MartianActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment drawerFragment;
	private DrawerLayout drawerLayout;
	/**
	 * Read when the posted setUp runs, so a value set before onDrawerReady is the one used.
	 */
	private int drawerIconRes = R.drawable.ic_drawer;

	private CharSequence title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.libmars_navigation_drawer_activity);

		drawerLayout = (DrawerLayout) findViewById(R.id.libmars_drawer_layout);

		title = getString(R.string.app_name);

		drawerFragment = createDrawerFragment();

		setFragment(R.id.libmars_navigation_drawer, drawerFragment);

	}

	@Override
	public void setActionBarTitle(String title) {
		this.title = title;
		super.setActionBarTitle(title);
	}

	/**
	 * Called once in each onCreate to get the fragment that fills the drawer container.
	 */
	public abstract NavigationDrawerFragment createDrawerFragment();

	public void setDrawerIconRes(int drawerIconRes) {
		this.drawerIconRes = drawerIconRes;
	}

	public void setContentFragment(Fragment fragment) {
		setFragment(R.id.libmars_container, fragment);
	}

	public void refreshActionBarTitle() {
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Returning 0 means no menu is inflated.
	 */
	public abstract int getMenuResId();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!drawerFragment.isDrawerOpen()) {
			super.onCreateOptionsMenu(menu);
			if (getMenuResId() != 0) {
				getMenuInflater().inflate(getMenuResId(), menu);
			}
			// Every menu rebuild with the drawer closed also resets the action bar title to the
			// saved one.
			refreshActionBarTitle();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDrawerReady() {
		// Posting defers setUp until the drawer layout handles its queued messages, not during the
		// callback itself.
		drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerFragment.setUp(R.id.libmars_navigation_drawer,
						drawerLayout, drawerIconRes);
			}
		});
	}

}
