package com.lordarex.libcomm.security;

import android.os.Build;

import java.io.File;

/**
 * A device counts as rooted when its build is signed with test keys or an su binary is present.
 */
public class RootChecker {

	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

	public static boolean isRooted() {
		// Build.TAGS may be null, so it is checked before use.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String path : SU_PATHS) {
			// Only existence is checked. The file is never run.
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

}
