package com.lordarex.apptask.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordarex.apptask.AppInstallUtils;

public class APKInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String pkgName = intent.getDataString();
		
		if (TextUtils.isEmpty(pkgName)) {
			return;
		}
		
		if (pkgName.startsWith("package:")) {
			pkgName = pkgName.substring("package:".length());
		}
		
		this.onPackageReceived(context, pkgName);
		
		if (AppInstallUtils.isTrackedPackage(context, pkgName)) {
			AppInstallUtils.markPackageInstalled(context, pkgName);
			this.onPackageInstalled(context, pkgName);
		}
	}
	 
	/**
	 * Called when did some action to the APK package.
	 */
	protected void onPackageReceived(Context context, String pkgName) {
	}
	
	/**
	 * Called when APK installed successfully.
	 * This will be triggered after onPackageReceived.
	 */
	protected void onPackageInstalled(Context context, String pkgName) {
	}

}
