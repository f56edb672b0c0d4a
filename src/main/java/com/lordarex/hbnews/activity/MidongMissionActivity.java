package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmidong.fragment.MidongTaskFragment;

/**
 * The mdsdk task wall: app tasks to download and try, and the daily sign-in tasks of apps
 * already tried, one tab each. MissionManager sets the SDK up for the user before opening it.
 */
public class MidongMissionActivity extends MartianActivity {

	/**
	 * Tab titles, in the same order as the fragments. Both arrays are indexed by the same
	 * position, so they must stay the same length.
	 */
	private static final String[] TITLES = {"试玩任务", "签到任务"};

	/**
	 * Built once with the activity and handed out by getItem, so each tab keeps one fragment
	 * instance.
	 */
	private final Fragment[] fragments = {
			MidongTaskFragment.newInstance(MidongTaskFragment.TYPE_ALL, null),
			MidongTaskFragment.newInstance(MidongTaskFragment.TYPE_SIGN_IN, null)};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_midong_mission);
		initActionBar(true);
		setActionBarTitle("试玩赚钱");

		ViewPager pager = (ViewPager) findViewById(R.id.midong_pager);
		// Keeps both pages alive, so switching tabs does not rebuild them.
		pager.setOffscreenPageLimit(fragments.length);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		((PagerSlidingTabStrip) findViewById(R.id.midong_tabs)).setViewPager(pager);
	}
}
