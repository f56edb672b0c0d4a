package com.lordarex.libmars.utils.permission;

/** The answer to a runtime permission request. */
public interface PermissionListener {
	void onGranted();

	/**
	 * Called when any requested permission is refused.
	 */
	void onDenied();
}
