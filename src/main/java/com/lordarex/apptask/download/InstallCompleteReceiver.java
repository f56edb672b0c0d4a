/*
 * Takes a broadcast whose data string names a package and strips a leading "package:". It calls
 * onPackageAdded for every non-empty name, and for packages AppInstallUtils tracks it marks them
 * installed and then calls onInstallFinished. Both hooks are empty and meant for subclasses.
 */
package com.lordarex.apptask.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordarex.apptask.AppInstallUtils;

public class InstallCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String pkgName = intent.getDataString();
		
		if (TextUtils.isEmpty(pkgName)) {
			return;
		}
		
		// For example, "package:com.example.app" becomes "com.example.app"; a string without the
		// prefix passes through unchanged.
		if (pkgName.startsWith("package:")) {
			pkgName = pkgName.substring("package:".length());
		}
		
		this.onPackageAdded(context, pkgName);
		
		if (AppInstallUtils.isTrackedPackage(context, pkgName)) {
			// Marking comes first, so onInstallFinished already sees the package recorded as
			// installed.
			AppInstallUtils.markPackageInstalled(context, pkgName);
			this.onInstallFinished(context, pkgName);
		}
	}
	 
	/**
	 * Called when did some action to the APK package.
	 */
	protected void onPackageAdded(Context context, String pkgName) {
	}
	
	/**
	 * Called when APK installed successfully.
	 * This will be triggered after onPackageAdded.
	 */
	protected void onInstallFinished(Context context, String pkgName) {
	}

}
