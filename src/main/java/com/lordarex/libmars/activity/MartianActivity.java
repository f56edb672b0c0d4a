package com.lordarex.libmars.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.ConfigSingleton;

/**
 * Base of the app's activities: navigation, intent extras, action bar, status bar, back
 * transitions and exit on a second back press.
 */
public class MartianActivity extends BaseActivity {

	/** Two back presses closer than this exit when double-back exit is on. */
	public static final long DOUBLE_BACK_INTERVAL = 2000;

	/**
	 * Remembered so that the no-argument initActionBar applies the last choice again.
	 */
	private boolean backable = true;
	private boolean overrideBackTransition = false;
	private boolean doubleBackExit = false;
	/**
	 * Starts at 0, so with double-back exit on the first back press always shows the hint.
	 */
	private long lastBackPressTime = 0;

	public Activity getActivity() {
		return this;
	}

	public Context getAppContext() {
		return getApplicationContext();
	}

	/** The app's id holder of the singleton, which the ad loaders query with. */
	public ConfigSingleton.AppConfig getAppConfig() {
		return ConfigSingleton.getInstance().getAppConfig();
	}

	public ConfigSingleton.AppConfig getAdsConfig() {
		return getAppConfig();
	}

	public ConfigSingleton.AppConfig getAdSlot() {
		return getAppConfig();
	}

	public void openActivity(Class<? extends Activity> activityClass) {
		startActivity(activityClass, null);
	}

	public void openActivityForResult(Class<? extends Activity> activityClass, int requestCode) {
		startActivityForResult(activityClass, null, requestCode);
	}

	public void openActivityWithBundle(Class<? extends Activity> activityClass, Bundle bundle) {
		startActivity(activityClass, bundle);
	}

	public void startActivity(Class<? extends Activity> activityClass) {
		startActivity(activityClass, null);
	}

	/**
	 * The bundle's extras are copied only when a bundle is given. onStartTransition runs right
	 * after the start, so an overridePendingTransition placed in it applies to this start.
	 */
	public void startActivity(Class<? extends Activity> activityClass, Bundle bundle) {
		Intent intent = new Intent(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		onStartTransition();
	}

	public void startActivityForResult(Class<? extends Activity> activityClass, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
		onStartTransition();
	}

	public void launchActivity(Class<? extends Activity> activityClass, Bundle bundle) {
		startActivity(activityClass, bundle);
	}

	public void launchActivity(Class<? extends Activity> activityClass, Bundle bundle,
			int requestCode) {
		startActivityForResult(activityClass, bundle, requestCode);
	}

	public void launchForResult(Class<? extends Activity> activityClass, int requestCode) {
		startActivityForResult(activityClass, null, requestCode);
	}

	public void startForResult(Class<? extends Activity> activityClass, Bundle bundle,
			int requestCode) {
		startActivityForResult(activityClass, bundle, requestCode);
	}

	/** Called after this activity starts another one; subclasses set their transition here. */
	protected void onStartTransition() {
	}

	/** Opens a url in the system browser. */
	public void openUrl(String url) {
		// With no browser installed, a message is shown and no exception escapes.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			showMsg(getString(R.string.libmars_no_browser));
		}
	}

	public void startBrowserDirectly(String url) {
		openUrl(url);
	}

	/** Shares a text through the system share sheet. */
	public void startShareActivity(String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// With no app to share to, nothing happens.
		try {
			startActivity(Intent.createChooser(intent, title));
		} catch (ActivityNotFoundException e) {
		}
	}

	public void shareText(String title, String text) {
		startShareActivity(title, text);
	}

	/**
	 * Null when the activity has no intent or the extra is absent.
	 */
	public String getStringExtra(String name) {
		return getIntent() == null ? null : getIntent().getStringExtra(name);
	}

	public String getIntentString(String name) {
		return getStringExtra(name);
	}

	public int getIntExtra(String name, int defaultValue) {
		return getIntent() == null ? defaultValue : getIntent().getIntExtra(name, defaultValue);
	}

	public int getIntentInt(String name, int defaultValue) {
		return getIntExtra(name, defaultValue);
	}

	public int getIntParam(String name, int defaultValue) {
		return getIntExtra(name, defaultValue);
	}

	public boolean getBooleanExtra(String name, boolean defaultValue) {
		return getIntent() == null ? defaultValue
				: getIntent().getBooleanExtra(name, defaultValue);
	}

	public boolean getIntentBoolean(String name, boolean defaultValue) {
		return getBooleanExtra(name, defaultValue);
	}

	public void initActionBar() {
		initActionBar(backable);
	}

	/**
	 * The flag is stored even when there is no action bar, so a later call without arguments
	 * applies it.
	 */
	public void initActionBar(boolean backable) {
		this.backable = backable;
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(backable);
			actionBar.setHomeButtonEnabled(backable);
		}
	}

	public void setupActionBar() {
		initActionBar();
	}

	public void initToolbar() {
		initActionBar();
	}

	public void enableActionBar(boolean enable) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		if (enable) {
			actionBar.show();
		} else {
			actionBar.hide();
		}
	}

	public void setActionBarVisible(boolean visible) {
		enableActionBar(visible);
	}

	public void setBackable(boolean backable) {
		initActionBar(backable);
	}

	public void setBackEnabled(boolean backable) {
		setBackable(backable);
	}

	public void setBackButtonVisible(boolean visible) {
		setBackable(visible);
	}

	public void setHomeAsUpEnabled(boolean enabled) {
		setBackable(enabled);
	}

	/** When true, the home button is left to the subclass instead of going back. */
	public boolean isHomeButtonOverridden() {
		return false;
	}

	/**
	 * Sets both the action bar title and the activity title so the two stay the same.
	 */
	public void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
		setTitle(title);
	}

	public void setActivityTitle(String title) {
		setActionBarTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button counts as a back press, so it also goes through the double-back exit
		// check.
		if (item.getItemId() == android.R.id.home && !isHomeButtonOverridden()) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void initStatusBar() {
		initStatusBar(true);
	}

	/** Draws the content under a transparent status bar, with dark icons when asked. */
	public void initStatusBar(boolean darkText) {
		setImmersive(true, darkText, false);
	}

	public void setTranslucentStatus(boolean on) {
		Window window = getWindow();
		if (on) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public void setImmersiveStatusBar(boolean darkText) {
		initStatusBar(darkText);
	}

	public void setStatusBarTextDark() {
		setImmersive(true, true, false);
	}

	/**
	 * Replaces the whole system UI visibility, so any flag set earlier and not asked for again is
	 * cleared; passing all false clears every flag.
	 */
	public void setImmersive(boolean immersive, boolean darkText, boolean hideNavigation) {
		Window window = getWindow();
		int flags = 0;
		if (immersive) {
			flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// A transparent color lets the layout-fullscreen content show under the status bar.
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		// Dark status bar icons need API 23 (M); on older versions darkText has no effect.
		if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		if (hideNavigation) {
			flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		window.getDecorView().setSystemUiVisibility(flags);
	}

	public void setupOverrideBackTransition(boolean override) {
		overrideBackTransition = override;
	}

	public boolean isOverrideBackTransition() {
		return overrideBackTransition;
	}

	/** Runs when the activity finishes; slides back when the back transition is overridden. */
	protected void applyBackTransition() {
		if (isOverrideBackTransition()) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	/**
	 * The transition is applied after super.finish(), which is when overridePendingTransition sets
	 * the closing animation.
	 */
	@Override
	public void finish() {
		super.finish();
		applyBackTransition();
	}

	/** Swiping back is not available; the back button and home button go back. */
	public void enableSwipeToBack() {
		// Only turns on the slide-back transition.
		setupOverrideBackTransition(true);
	}

	public void setDoubleBackExit(boolean enabled) {
		doubleBackExit = enabled;
	}

	/**
	 * With double-back exit on, a press more than DOUBLE_BACK_INTERVAL after the last recorded
	 * press only shows the hint and starts a new window. For example, presses at 10000 and 11500
	 * ms exit (1500 <= 2000), while presses at 10000 and 12500 ms show the hint twice. Presses
	 * exactly 2000 ms apart still exit.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackExit) {
			long now = System.currentTimeMillis();
			if (now - lastBackPressTime > DOUBLE_BACK_INTERVAL) {
				lastBackPressTime = now;
				showMsg(getString(R.string.libmars_press_back_again));
				return;
			}
		}
		super.onBackPressed();
	}
}
