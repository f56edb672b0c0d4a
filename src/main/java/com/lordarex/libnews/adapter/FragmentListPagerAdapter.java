/*
 * Serves a list of fragments and optional page titles to a ViewPager through FragmentPagerAdapter.
 * setData swaps the list: it removes each old fragment from the FragmentManager and runs that
 * transaction at once before notifying. This way positions are filled from the new list and not
 * from fragments the manager still holds.
 */
package com.lordarex.libnews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
  // Data
  List<Fragment> fragments = new ArrayList<Fragment>();
  private List<String> titles;

  public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments,
      List<String> titles) {
    super(fm);
    this.titles = titles;
    // The fragments field is still the initial empty list here, so this first setData commits an
    // empty removal before storing the given list.
    setData(fm, fragments, titles);
  }

  public void setData(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
    this.titles = titles;
    if (this.fragments != null) {
      FragmentTransaction ft = fm.beginTransaction();
      for (Fragment f : this.fragments) {
        ft.remove(f);
      }
      ft.commitAllowingStateLoss();
      fm.executePendingTransactions();
    }
    this.fragments = fragments;
    notifyDataSetChanged();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // With titles present, the list must be at least as long as fragments, or a page past its end
    // throws.
    return isNullOrEmpty(titles) ? "" : titles.get(position);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  public boolean isNullOrEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }
}
