package com.lordarex.libmars.utils.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. When all are granted already the listener hears it at once;
 * otherwise a fragment without view asks the system and passes the answer on.
 */
public class PermissionHelper {

	private static final String TAG = "libmars_permission_request";
	private static final int REQUEST_CODE = 0x5a10;

	public static void request(FragmentActivity activity, PermissionListener listener,
			String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission)
					!= PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// When everything is already granted, the listener hears it during this call and no
		// fragment is added.
		if (missing.isEmpty()) {
			listener.onGranted();
			return;
		}
		// Only the missing permissions are asked for; the fragment gets them and the listener
		// through fields, not arguments.
		RequestFragment fragment = new RequestFragment();
		fragment.listener = listener;
		fragment.permissions = missing.toArray(new String[missing.size()]);
		// commitAllowingStateLoss lets this run after the activity has saved its state. The
		// request itself starts in the fragment's onStart.
		activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG)
				.commitAllowingStateLoss();
	}

	public static class RequestFragment extends Fragment {
		PermissionListener listener;
		String[] permissions;

		@Override
		public void onStart() {
			super.onStart();
			// permissions is cleared after asking, so a later onStart, such as after the system
			// dialog closes, does not ask again.
			if (permissions != null) {
				requestPermissions(permissions, REQUEST_CODE);
				permissions = null;
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] names,
				@NonNull int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			// An empty result, as when the request was interrupted, counts as denied.
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				granted &= result == PackageManager.PERMISSION_GRANTED;
			}
			// The fragment removes itself before telling the listener; getFragmentManager is null
			// once it is detached.
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
			if (listener != null) {
				if (granted) {
					listener.onGranted();
				} else {
					listener.onDenied();
				}
			}
		}
	}
}
