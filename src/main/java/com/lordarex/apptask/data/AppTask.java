package com.lordarex.apptask.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A promoted app or ad, as the ad servers send it (bare JSON, keys = field names) or as built
 * from an ad SDK's result (origin keeps the SDK object).
 */
public class AppTask {

  public String id;
  public String name;
  public String title;
  public String desc;
  public String shortDesc;
  public String iconUrl;
  public String posterUrl;
  public List<String> posterUrls;
  public List<String> displayImageUrls;
  public String splashImageUrl;
  public String baseUrl;
  public String homepageUrl;
  public String packageName;
  public String downloadUrl;
  public String dplink;
  public boolean dplinkLoaded;
  public boolean downloadDirectly;
  /**
   * Defaults: downloadHint is on and visibility 1 means shown.
   */
  public boolean downloadHint = true;
  public String appType;
  public String appPromote;
  public String appSizeInMB;
  public int activateSeconds;
  public String taskDesc;
  public int taskCoins;
  public int visibility = 1;
  public String smappid;
  public String smapikey;
  public String smlid;
  public boolean shareHint;
  public String shareTitle;
  public String shareLink;
  public String shareContent;
  public String shareText;
  public String shareImageUrl;
  public Video video;

  /**
   * The report lists start empty, not null, so code can add to them or loop over them without a
   * check.
   */
  public List<String> clickReportUrls = new ArrayList<String>();
  public List<String> exposeReportUrls = new ArrayList<String>();
  public List<String> downloadStartedReportUrls = new ArrayList<String>();
  public List<String> downloadFinishedReportUrls = new ArrayList<String>();
  public List<String> installStartedReportUrls = new ArrayList<String>();
  public List<String> installFinishedReportUrls = new ArrayList<String>();
  public List<String> openDplinkReportUrls = new ArrayList<String>();
  public List<String> openAppReportUrls = new ArrayList<String>();

  // kept on the client only
  public transient boolean isInstalled;
  public transient boolean exposed;
  public transient Boolean reportBefore;
  public transient String filename;
  public transient ViewWrapper customView;
  public transient Object origin;
  /**
   * Unlike the transient fields above, createdOn is kept, and it is set when the object is
   * created.
   */
  public long createdOn = System.currentTimeMillis();

  public boolean isHided() {
    // Only 0 hides a task; any other value shows it.
    return visibility == 0;
  }

  /**
   * Title and description joined by separator; either alone when the other is empty.
   */
  public String getDisplayTitleDesc(String separator) {
    // An empty title returns desc as it is, which may itself be null or empty.
    if (TextUtils.isEmpty(title)) {
      return desc;
    }
    // A desc equal to the title is dropped: "A" and "A" give "A", not "A | A".
    if (TextUtils.isEmpty(desc) || desc.equals(title)) {
      return title;
    }
    // For example, "Game", " | " and "Fun" give "Game | Fun".
    return title + separator + desc;
  }

  /**
   * The first poster, else posterUrl, else the icon.
   */
  public static String getPosterUrl(AppTask task) {
    // An empty posterUrls list falls through to posterUrl, then to the icon; the result may still
    // be null.
    if (task.posterUrls != null && !task.posterUrls.isEmpty()) {
      return task.posterUrls.get(0);
    }
    return !TextUtils.isEmpty(task.posterUrl) ? task.posterUrl : task.iconUrl;
  }

  public void addPosterUrl(String url) {
    // Created lazily, so posterUrls stays null until the first add.
    if (posterUrls == null) {
      posterUrls = new ArrayList<String>();
    }
    posterUrls.add(url);
  }
}
