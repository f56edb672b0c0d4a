// Stand-in for AppRater (org.codechimp.apprater, not served by any registry): the app store whose
// page rating opens.
package org.codechimp.apprater;

import android.content.Context;
import android.net.Uri;

public abstract class Market {

  /** The store page of the app, as the store app opens it. */
  public abstract Uri getMarketURI(Context context);

  /** The same page on the store's web site, for devices without the store app. */
  public abstract Uri getMarketWebURI(Context context);
}
