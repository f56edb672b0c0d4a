package com.lordarex.libmars.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.libmars.R;

/**
 * 抽屉
 */
@SuppressWarnings("deprecation")
public abstract class NavigationDrawerFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Shared-preferences flag; once true, the drawer is never opened automatically on later
	 * launches.
	 */
	protected static final String NAVIGATION_LEARNED_KEY = "navigation_drawer_learned";

	protected ActionBarDrawerToggle drawerToggle;
	protected DrawerLayout drawerLayout;
	protected View drawerView;

	protected boolean userLearnedDrawer;

	/**
	 * Set when the fragment is recreated, so the intro opening is not repeated after rotation.
	 */
	protected boolean fromSavedState;

	protected abstract int getLayoutResId();

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface NavigationDrawerCallbacks {
		void onViewSelected(View view);

		void onPositionSelected(int position);

		void onDrawerClosed2();
		
		void onDrawerReady();
	}

	protected NavigationDrawerCallbacks callbacks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getBoolean(NAVIGATION_LEARNED_KEY, false);

		if (savedInstanceState != null) {
			fromSavedState = true;
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dismissDrawer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	/**
	 * Must run after the activity's view exists; the host must be an AppCompatActivity with a
	 * support action bar, or the cast and action-bar calls fail.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		setUp(fragmentId, drawerLayout, R.drawable.ic_drawer);
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout,
			int drawerIcon) {
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer
		// opens
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		drawerToggle = new ActionBarDrawerToggle(getActivity(), /*
																 * host Activity
																 */
		this.drawerLayout, /* DrawerLayout object */
		drawerIcon, /* nav drawer image to replace 'Up' caret */
		R.string.navigation_drawer_open, /*
										 * "open drawer" description for
										 * accessibility
										 */
		R.string.navigation_drawer_close /*
										 * "close drawer" description for
										 * accessibility
										 */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer events can arrive after the fragment is detached, when getActivity would
				// return null.
				if (!isAdded()) {
					return;
				}

				getActivity().supportInvalidateOptionsMenu(); // calls
																// onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				if (!userLearnedDrawer) {
					// The user manually opened the drawer; store this flag to
					// prevent auto-showing
					// the navigation drawer automatically in the future.
					userLearnedDrawer = true;
					PreferenceManager.getDefaultSharedPreferences(getActivity())
							.edit()
							.putBoolean(NAVIGATION_LEARNED_KEY, true)
							.commit();
				}

				getActivity().supportInvalidateOptionsMenu(); // calls
																// onPrepareOptionsMenu()
			}
		};

		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer.
		if (!userLearnedDrawer && !fromSavedState) {
			this.drawerLayout.openDrawer(drawerView);
		}

		// Sync the toggle state once the drawer layout has been laid out.
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});

		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * Runs after any activity result so returning from another screen leaves the drawer closed.
	 */
	private void dismissDrawer() {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onDrawerClosed2();
		}
	}

	@Override
	public void onClick(View v) {
		v.setSelected(true);
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onViewSelected(v);
		}
	}

	/**
	 * Callbacks are set in onAttach and cleared in onDetach, so here they are always the host.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		callbacks.onDrawerReady();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Rethrown with a message naming the interface the host activity must implement.
		try {
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Calls setUp first; drawerToggle is null until then.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// If the drawer is open, restore the standard action bar.
		if (drawerLayout != null && isDrawerOpen()) {
			restoreActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle handle the home icon before any other menu handling.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void restoreActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(getActivity().getTitle());
	}

	protected ActionBar getActionBar() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		return activity.getSupportActionBar();
	}

}
