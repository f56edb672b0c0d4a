package com.lordarex.libnews.utils;

import android.support.design.widget.TabLayout;

/**
 * Channel tabs: fixed when they fit, scrollable when there are more than four.
 */
public class TabLayoutHelper {

  public static void setup(TabLayout tabLayout) {
    // Reads the tab count at call time, so call it after the tabs are added.
    if (tabLayout.getTabCount() <= 4) {
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
      tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    } else {
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
  }
}
