/*
 * A base fragment that records its host as a MartianActivity on attach and offers helpers that
 * forward toasts and activity launches to the host. onAttach casts the context, so a
 * non-MartianActivity host throws ClassCastException.
 */
package com.lordarex.libmars.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lordarex.libmars.activity.BaseActivity;
import com.lordarex.libmars.activity.MartianActivity;

public class MartianFragment extends Fragment {

	protected MartianActivity activity;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (MartianActivity) context;
	}
	
	@Override
	public Context getContext() {
		// Returns the host activity, or null while detached.
		if (this.getActivity() != null) {
			return this.getActivity();
		} else {
			return null;
		}
	}

    public MartianActivity getMartianActivity() {
    	FragmentActivity hostActivity = this.getActivity();
		// Any other host type, or no host at all, yields null.
		if (hostActivity instanceof MartianActivity) {
			return (MartianActivity) hostActivity;
		} else {
			return null;
		}
	}

	
    public void showToast(String string) {
		FragmentActivity hostActivity = getActivity();
		if (hostActivity instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) hostActivity;
			activity.showToast(string);
		}
	}
	
	public void openActivity(Class<? extends Activity> activityClass) {
		// getMartianActivity returns null for other hosts, so this call then throws
		// NullPointerException.
		this.getMartianActivity().openActivity(activityClass);
	}
	
}
