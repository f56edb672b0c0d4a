package com.lordarex.libxianplay.view;

import android.app.Activity;
import android.content.Intent;

import com.lordarex.libmars.activity.WebViewActivity;

/**
 * The app-wall page of the playxian wall: the in-app browser on the wall's URL, downloads hinted.
 */
public class AdListActivity extends WebViewActivity {

  /**
   * Opens the wall's URL in the in-app browser with the download hint turned on.
   */
  public static void startWithUrl(Activity from, String url) {
    Intent intent = new Intent(from, AdListActivity.class);
    intent.putExtra(webviewUrlKey, url);
    intent.putExtra(downloadHintKey, true);
    from.startActivity(intent);
  }
}
