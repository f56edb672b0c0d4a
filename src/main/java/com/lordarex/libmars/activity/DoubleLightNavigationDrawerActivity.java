/*
 * Builds an activity whose layout holds a main container between a left and a right navigation
 * drawer, and lets subclasses fill each area through the set...View or set...Layout methods.
 * onCreate inflates that layout, looks up the four views and installs an ActionBarDrawerToggle, so
 * every other method relies on onCreate having run. The toggle's callbacks switch the action bar
 * title between the stored activity title and the per-drawer titles, rebuild the options menu and
 * forward to the onDrawerOpenedView and onDrawerClosedView hooks. While either drawer is open,
 * onCreateOptionsMenu adds neither the superclass items nor those from createDrawerMenu.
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

public class DoubleLightNavigationDrawerActivity extends MartianActivity {

  /**
   * Created in onCreate and used by the drawer callbacks and the lifecycle overrides below.
   */
  protected ActionBarDrawerToggle drawerToggle;
  
  private DrawerLayout drawerLayout;
  private ViewGroup leftDrawer;
  private ViewGroup rightDrawer;
  private ViewGroup container;

  /**
   * Title shown while no drawer is open; captured from getTitle in onCreate and replaced by
   * setActivityTitle.
   */
  private CharSequence title;
  /**
   * Shown when the matching drawer opens; stays empty until setLeftTitle or setRightTitle is
   * called.
   */
  private CharSequence leftTitle = "";
  private CharSequence rightTitle = "";
  
  /**
   * Read only when onCreate builds the toggle, so setDrawerIcon has no effect on a toggle that
   * already exists.
   */
  private int drawerIcon = R.drawable.ic_drawer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.libmars_double_navigation_drawer);

    // The action bar is dereferenced directly, so the theme must supply one or this throws a
    // NullPointerException.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    
    title = getTitle();

    // The layout must contain these ids with these view types; the find, get and set view methods
    // all go through these four fields.
    drawerLayout = (DrawerLayout) findViewById(R.id.libmars_drawer_layout);
    container = (ViewGroup) findViewById(R.id.libmars_container);
    leftDrawer = (ViewGroup) findViewById(R.id.libmars_left_navigation_drawer);
    rightDrawer = (ViewGroup) findViewById(R.id.libmars_right_navigation_drawer);

    // The shadow is set only for the start edge.
    drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the sliding drawer and the action bar app icon
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, drawerIcon,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
      
      @Override
      public void onDrawerClosed(View view) {
        getSupportActionBar().setTitle(title);
        DoubleLightNavigationDrawerActivity.this.supportInvalidateOptionsMenu(); // creates
                                                         // call
                                                         // to
                                                         // onPrepareOptionsMenu()
        drawerToggle.syncState();
        onDrawerClosedView(view);
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        // Identity comparison with the two drawer containers picks the title; any other view
        // leaves the title as it was.
        if (drawerView == leftDrawer) {
          getSupportActionBar().setTitle(leftTitle);
        } else if (drawerView == rightDrawer) {
          getSupportActionBar().setTitle(rightTitle);
        }
        DoubleLightNavigationDrawerActivity.this.supportInvalidateOptionsMenu();
        drawerToggle.syncState();
        onDrawerOpenedView(drawerView);
      }

    };

    // Registering the toggle as the listener routes every open and close event to the overrides
    // above.
    drawerLayout.setDrawerListener(drawerToggle);

  }

  public void lockLeftDrawerClosed() {
    drawerLayout.setDrawerLockMode(
        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
  }
  
  public void lockLeftDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,  GravityCompat.START);
  }

  public void lockRightDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
  }

  public void unlockRightDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
  }

  public void setLeftTitle(String title) {
    this.leftTitle = title;
  }

  public void setRightTitle(String title) {
    this.rightTitle = title;
  }

  public void closeDrawer(int drawerGravity) {
    drawerLayout.closeDrawer(drawerGravity);
  }
  
  public boolean isDrawerOpen(int drawerGravity) {
    return drawerLayout.isDrawerOpen(drawerGravity);
  }
  
  public boolean isAnyDrawerOpen() {
    return drawerLayout.isDrawerOpen(GravityCompat.START) 
        || drawerLayout.isDrawerOpen(GravityCompat.END);
  }

  public void openDrawer(int drawerGravity) {
    drawerLayout.openDrawer(drawerGravity);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    
    try {
      drawerToggle.syncState();
    } catch (NoSuchMethodError e) {
      // syncState may be unavailable at runtime; ignore
    }
  }

  /**
   * When using the ActionBarDrawerToggle, you must call it during
   * onConfigurationChanged(Configuration) to listen for changes in the state of
   * the user interface. The ActionBarDrawerToggle will consume calls to this
   * and react to configuration changes, such as when a hardware keyboard is
   * available.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // When isHomeButtonOverridden returns true, the toggle never sees the item, so the home button
    // goes to the superclass handling instead of opening a drawer.
    if (!isHomeButtonOverridden() && drawerToggle.onOptionsItemSelected(item)) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {

    // The drawer callbacks invalidate the menu on each open and close, so the superclass and
    // createDrawerMenu items appear only while both drawers are closed.
    if (!isAnyDrawerOpen()) {
      super.onCreateOptionsMenu(menu);
      createDrawerMenu(menu);
      return true;
    } else {
      return true;
    }
  }

  /**
   * Hook for subclass menu items; it runs after the superclass menu and only while no drawer is
   * open.
   */
  public void createDrawerMenu(Menu menu) {

  }

  protected void onDrawerClosedView(View drawerView) {

  }

  protected void onDrawerOpenedView(View drawerView) {

  }

  public View findContainerViewById(int id) {
    return container.findViewById(id);
  }

  public View findLeftDrawerViewById(int id) {
    return leftDrawer.findViewById(id);
  }

  public View findRightDrawerViewById(int id) {
    return rightDrawer.findViewById(id);
  }

  /**
   * With setContainerView clearing the container first, the first child is the view that was set
   * last.
   */
  public View getContainerView() {
    return container.getChildAt(0);
  }

  public View getLeftDrawerView() {
    return leftDrawer.getChildAt(0);
  }

  public View getLeftDrawer() {
    return leftDrawer;
  }

  public View getRightDrawerView() {
    return rightDrawer.getChildAt(0);
  }

  public View getRightDrawer() {
    return rightDrawer;
  }

  public void setContainerLayout(int resId) {
    // Inflated without a parent, so the root's layout attributes are not resolved against the
    // container.
    setContainerView(getLayoutInflater().inflate(resId, null));
  }

  /**
   * Clearing first keeps a single child, which getContainerView and the drawer getters rely on.
   */
  public void setContainerView(View containerView) {
    container.removeAllViews();
    container.addView(containerView);
  }

  public void setLeftDrawerLayout(int resId) {
    setLeftDrawerView(getLayoutInflater().inflate(resId, null));
  }

  public void setLeftDrawerView(View leftContainerView) {
    leftDrawer.removeAllViews();
    leftDrawer.addView(leftContainerView);
  }

  public void setRightDrawerLayout(int resId) {
    setRightDrawerView(getLayoutInflater().inflate(resId, null));
  }

  public void setRightDrawerView(View rightContainerView) {
    rightDrawer.removeAllViews();
    rightDrawer.addView(rightContainerView);
  }

  public void setDrawerIcon(int resId) {
    this.drawerIcon = resId;
  }

  /**
   * Only closeGravity is used; the first argument has no effect.
   */
  public void closeDrawerSide(int ignoredGravity, int closeGravity) {
    closeDrawer(closeGravity);
  }

  /**
   * The drawer is picked by gravity alone; drawerView is not used.
   */
  public void closeDrawerForView(View drawerView, int gravity) {
    closeDrawer(gravity);
  }

  public void restoreTitle() {
    getSupportActionBar().setTitle(title);
  }

  public String getTitleText() {
    // Returns the stored title, not the action bar text, which an open drawer may have replaced.
    return title.toString();
  }

  @Override
  public void setActivityTitle(String text) {
    // Storing the text first makes restoreTitle and the drawer-close callback show the new title.
    title = text;
    super.setActivityTitle(text);
  }

}
