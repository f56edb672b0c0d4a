package com.lordarex.hbnews.utils;

import com.lordarex.hbnews.util.AppTaskHelper;

/**
 * App launching under the name the install receiver uses; it is AppTaskHelper.launchApp.
 */
public class AppLaunchHelper extends AppTaskHelper {
}
