/*
 * Puts a DrawerLayout with a content container and a drawer container on screen, and subclasses
 * fill those containers with layouts or views. In onCreate the layout, both containers and an
 * ActionBarDrawerToggle are set up, and onPostCreate then syncs the toggle. The toggle swaps the
 * action bar title between the app name while the drawer is open and the title saved by
 * setActionBarTitle once it closes. It also invalidates the options menu, which is only filled
 * while the drawer is closed.
 */
package com.lordarex.libmars.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.libmars.R;

public abstract class LightNavigationDrawerActivity extends MartianActivity {

	private DrawerLayout drawerLayout;
	private ViewGroup contentContainer;
	private ViewGroup drawerContainer;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Read only once, when onCreate builds the toggle, so setDrawerIconRes affects the icon only
	 * if it is called before that point.
	 */
	private int drawerIconRes = R.drawable.ic_drawer;

	/**
	 * Null until setActionBarTitle is called; onDrawerClosed and refreshActionBarTitle put this
	 * value back into the action bar.
	 */
	private CharSequence title;

	/**
	 * Valid only after onCreate has found drawerContainer; the cast throws ClassCastException if
	 * the container's parameters are not DrawerLayout ones.
	 */
	public DrawerLayout.LayoutParams getDrawerLayoutParams() {
		return (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
	}

	/**
	 * Edits the existing parameter object in place rather than installing a new one.
	 */
	public void setDrawerGravity(int gravity) {
		DrawerLayout.LayoutParams params = getDrawerLayoutParams();
		params.gravity = gravity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.libmars_navigation_drawer_activity);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		drawerLayout = (DrawerLayout) findViewById(R.id.libmars_drawer_layout);
		contentContainer = (ViewGroup) findViewById(R.id.libmars_container);
		drawerContainer = (ViewGroup) findViewById(R.id.libmars_navigation_drawer);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				drawerIconRes, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(title);
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle(getString(R.string.app_name));
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(drawerContainer);
	}

	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(drawerContainer);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	public View findContentViewById(int id) {
		View v = contentContainer.findViewById(id);
		return v;
	}

	public View findDrawerViewById(int id) {
		return drawerContainer.findViewById(id);
	}

	public View getContentFirstChild() {
		return contentContainer.getChildAt(0);
	}

	public View getDrawerFirstChild() {
		return drawerContainer.getChildAt(0);
	}

	/**
	 * Inflating with a null parent drops the layout_* attributes of the layout's root, so addView
	 * gives it the container's default parameters.
	 */
	public void setContentResource(int layoutResId) {
		View view = getLayoutInflater().inflate(layoutResId, null);
		setContainerView(view);
	}

	/**
	 * Removing the old children first keeps at most one child here, which is the one
	 * getContentFirstChild returns.
	 */
	public void setContainerView(View contentView) {
		contentContainer.removeAllViews();
		contentContainer.addView(contentView);
	}

	/**
	 * Same flow as setContentResource, but the result goes into the drawer container.
	 */
	public void setDrawerResource(int layoutResId) {
		View view = getLayoutInflater().inflate(layoutResId, null);
		setDrawerView(view);
	}

	public void setDrawerView(View drawerView) {
		drawerContainer.removeAllViews();
		drawerContainer.addView(drawerView);
	}

	public void setDrawerIconRes(int drawerIconRes) {
		this.drawerIconRes = drawerIconRes;
	}

	public void refreshActionBarTitle() {
		getSupportActionBar().setTitle(title);
	}

	@Override
	public void setActionBarTitle(String title) {
		this.title = title;
		super.setActionBarTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Empty by default; onCreateOptionsMenu calls it only while the drawer is closed, so items
	 * added here disappear when it opens.
	 */
	public void addDrawerMenuItems(Menu menu) {
	}

	/**
	 * Final, so subclasses add items through addDrawerMenuItems; while the drawer is open the menu
	 * stays empty and super is skipped, yet true is still returned.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		if (!isDrawerOpen()) {
			super.onCreateOptionsMenu(menu);

			addDrawerMenuItems(menu);
			return true;
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle has to hear about configuration changes so its indicator matches the new
		// configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The id is ignored, so any item closes the drawer.
	 */
	public void closeDrawerOnItem(int id) {
		closeDrawer();
	}

	/**
	 * Closes the drawer whichever view was clicked.
	 */
	public void onNavigationDrawerViewClick(View v) {
		closeDrawer();
	}

}
