// Stand-in for AppRater's Google Play market. The obfuscated org.codechimp.apprater.e_2 is this
// class.
package org.codechimp.apprater;

import android.content.Context;
import android.net.Uri;

public class GoogleMarket extends Market {

  @Override
  public Uri getMarketURI(Context context) {
    return Uri.parse("market://details?id=" + context.getPackageName());
  }

  @Override
  public Uri getMarketWebURI(Context context) {
    return Uri.parse("https://play.google.com/store/apps/details?id="
        + context.getPackageName());
  }
}
