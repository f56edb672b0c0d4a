// Stand-in for AppRater (org.codechimp.apprater, not served by any registry): rating opens the
// app's page in the chosen market, or on the market's web site when no store app handles it.
// The obfuscated org.codechimp.apprater.b_2 is this class: a(Market) = setMarket,
// c(Context) = rateNow.
package org.codechimp.apprater;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class AppRater {

  private static Market market = new GoogleMarket();

  private AppRater() {
  }

  public static void setMarket(Market newMarket) {
    market = newMarket;
  }

  public static void rateNow(Context context) {
    try {
      context.startActivity(viewIntent(context, new Intent(Intent.ACTION_VIEW,
          market.getMarketURI(context))));
    } catch (ActivityNotFoundException e) {
      context.startActivity(viewIntent(context, new Intent(Intent.ACTION_VIEW,
          market.getMarketWebURI(context))));
    }
  }

  private static Intent viewIntent(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
}
