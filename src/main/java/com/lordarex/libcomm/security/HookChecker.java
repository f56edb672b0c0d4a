package com.lordarex.libcomm.security;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * A device counts as hooked when an Xposed or Substrate installer is installed or Xposed is loaded
 * into this process.
 */
public class HookChecker {

	private static final String[] HOOK_PACKAGES = {"de.robv.android.xposed.installer",
			"com.saurik.substrate"};

	public static boolean isHooked(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		for (String pkg : HOOK_PACKAGES) {
			try {
				// Flags 0: only whether the package exists matters.
				pm.getPackageInfo(pkg, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		try {
			// True only when the Xposed bridge class is visible to this app's class loader.
			Class.forName("de.robv.android.xposed.XposedBridge");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

}
