/*
 * Shows two ranking lists as swipeable tabs: a ViewPager gets its pages from an inner
 * FragmentPagerAdapter that serves fragments from a fixed array, and a PagerSlidingTabStrip takes
 * each tab label from getTabTitle through the adapter's getPageTitle. onCreate must set the layout
 * before it looks up the action bar, pager and strip, and it must attach the adapter to the pager
 * before binding the strip.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.fragment.GrabRankFragment;
import com.lordarex.rpcard.fragment.InviteRankFragment;

import java.util.Calendar;

public class MoneyRankListActivity extends MartianActivity {

	/**
	 * Built during instance construction, before onCreate runs, so the adapter always hands back
	 * these same two instances; index order must match the positions in getTabTitle.
	 */
	private Fragment[] fragments = new Fragment[] {
			createDayFragment(),
			createTotalFragment(), };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.martian_activity_grab_rank_list);
		initActionBar(true);
		
		View actionBar = findViewById(R.id.alihb_users_action_bar);
		actionBar.setVisibility(View.VISIBLE);
		
		TextView tvUserTitle = (TextView)actionBar.findViewById(R.id.tv_reading_title);
		tvUserTitle.setText("财富榜");

		ViewPager pager = (ViewPager) findViewById(R.id.lb_content);
		// A limit of 2 covers both pages, so neither fragment's view is torn down while the other
		// tab is shown.
		pager.setOffscreenPageLimit(2);
		PagerAdapter pagerAdapter = new MoneyRankPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		final PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// The strip builds its tabs from the pager's adapter, so this call has to come after
		// setAdapter.
		tabStrip.setViewPager(pager);

		pager.setCurrentItem(0);
	}

	protected GrabRankFragment createDayFragment() {
		return GrabRankFragment.newInstance();
	}

	protected InviteRankFragment createTotalFragment() {
		return InviteRankFragment.newInstance();
	}

	/**
	 * Positions 0 and 1 label the two fragments; any position not listed here throws
	 * IllegalStateException.
	 */
	public String getTabTitle(int position) {
		if (position == 0) {
			return "日榜";
		} else if (position == 1) {
			return "总榜";
		} else if (position == 2) {
			return "总榜";
		}
		throw new IllegalStateException("Unspecified fragment title.");
	}

	public void onBackClick(View view) {
		finish();
	}

	public class MoneyRankPagerAdapter extends FragmentPagerAdapter {

		public MoneyRankPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Returns a pre-built instance; FragmentPagerAdapter calls this only when no fragment
			// for the position is already attached to the manager.
			return fragments[i];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getTabTitle(position);
		}
	}

	// The rank is open from 10:00 until midnight.
	public boolean isRankOpen() {
		// HOUR_OF_DAY runs from 0 to 23, so the check is true from 10:00 through 23:59; for
		// example, 9 gives false and 10 or 23 give true.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 10 && hour < 24;
	}
}
