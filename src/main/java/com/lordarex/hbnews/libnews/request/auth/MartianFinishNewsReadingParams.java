/*
 * Carries the ukey, tkey, newsId and channelId query parameters for the finish-reading auth call,
 * with getAuthMethod giving the RPNewsAuthParams base the method path /finish_news_reading.do.
 */
package com.lordarex.hbnews.libnews.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianFinishNewsReadingParams extends RPNewsAuthParams {
	
  @QueryParam
  private String ukey;
  
  @QueryParam
  private String tkey;
  
  @QueryParam
  private String newsId;
  
  @QueryParam
  private Integer channelId;

  public String getUkey() {
    return ukey;
  }

  public void setUkey(String ukey) {
    this.ukey = ukey;
  }

  public String getTkey() {
    return tkey;
  }

  public void setTkey(String tkey) {
    this.tkey = tkey;
  }

  public String getNewsId() {
    return newsId;
  }

  public void setNewsId(String newsId) {
    this.newsId = newsId;
  }

  /**
   * Null maps to 0 here, while the field itself stays null until setChannelId is called with a
   * value.
   */
  public int getChannelId() {
    return channelId == null ? 0 : channelId.intValue();
  }

  public void setChannelId(Integer channelId) {
    this.channelId = channelId;
  }
  
  @Override
  public String getAuthMethod() {
    return "/finish_news_reading.do";
  }
}
