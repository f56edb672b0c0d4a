package com.lordarex.libcomm.security;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells an emulator from a phone by the build values emulators report.
 */
public class DeviceEnvChecker {

	/**
	 * Empty until isEmulator has run, and never null.
	 */
	private static String deviceId = "";

	/**
	 * Also keeps the device's Android id for getDeviceId.
	 */
	public static boolean isEmulator(Activity activity) {
		String androidId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A missing Android id is stored as an empty string.
		deviceId = androidId == null ? "" : androidId;
		// Any one match is enough to count as an emulator.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk");
	}

	/**
	 * The Android id read by the last isEmulator call.
	 */
	public static String getDeviceId() {
		return deviceId;
	}

}
