/*
 * Read-only description of an app: names, links and a download-hint flag.
 */
package com.lordarex.apptask.data;

public interface App {
  public String getName();

  public String getPackageName();

  public String getHomepageUrl();

  public String getDownloadUrl();
  
  public boolean getDownloadHint();
}
