/*
 * Supplies tab pages from an array of fragment classes. Each fragment is created on first request
 * through its public no-argument constructor and cached by position. Titles come from a parallel
 * array indexed the same way, so that array must be at least as long as the class array.
 */
package com.lordarex.hbnews.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class TabPagerAdapter extends FragmentPagerAdapter {
  private final Context context;
  private final Class<? extends Fragment>[] fragmentClasses;
  /**
   * One cache slot per position; each slot stays null until getItem first builds that fragment.
   */
  private final Fragment[] fragments;
  private final String[] pageTitles;
  public TabPagerAdapter(Context context, FragmentManager fm,
                         Class<? extends Fragment>[] fragmentClasses, String[] pageTitles) {
    super(fm);
    this.context = context;
    this.fragmentClasses = fragmentClasses;
    this.pageTitles = pageTitles;
    this.fragments = new Fragment[this.fragmentClasses.length];
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment = fragments[position];
    if (fragment == null) {
      try {
        fragment = fragmentClasses[position].newInstance();
        fragments[position] = fragment;
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }
    // Reflection failures are only printed, so a class that cannot be instantiated surfaces here
    // as an IllegalStateException.
    if (fragment == null) {
      throw new IllegalStateException();
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return fragmentClasses.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return pageTitles[position];
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object ret = super.instantiateItem(container, position);
    return ret;
  }
}
