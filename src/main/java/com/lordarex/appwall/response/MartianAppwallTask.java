package com.lordarex.appwall.response;

/**
 * An app-wall task: try an app (or visit a web page) for coins and money; status is
 * "COMPLETED", "INVALID" or another state; missing numbers read as 0.
 */
public class MartianAppwallTask {

  private Long awid;
  private String title;
  private String desc;
  private Integer coins;
  private Integer money;
  /**
   * Compared as text: "COMPLETED", "INVALID" or another state; it may be null.
   */
  private String status;
  private Boolean isWebPage;
  private String webpageUrl;
  private App app;

  public Long getAwid() {
    return awid;
  }

  public String getTitle() {
    return title;
  }

  public String getDesc() {
    return desc;
  }

  /**
   * Numbers and flags may be missing from the reply. These getters turn null into 0 or false, so
   * callers never unbox null.
   */
  public int getCoins() {
    return coins == null ? 0 : coins;
  }

  public int getMoney() {
    return money == null ? 0 : money;
  }

  public String getStatus() {
    return status;
  }

  /**
   * Absent reads as false, so such tasks are treated as app tasks.
   */
  public boolean getIsWebPage() {
    return isWebPage != null && isWebPage;
  }

  public String getWebpageUrl() {
    return webpageUrl;
  }

  public App getApp() {
    return app;
  }

  /**
   * The app the task promotes.
   */
  public static class App {
    private String name;
    private String packageName;
    private String iconUrl;
    private String posterUrl;
    private String downloadUrl;

    public String getName() {
      return name;
    }

    public String getPackageName() {
      return packageName;
    }

    public String getIconUrl() {
      return iconUrl;
    }

    public String getPosterUrl() {
      return posterUrl;
    }

    public String getDownloadUrl() {
      return downloadUrl;
    }
  }
}
