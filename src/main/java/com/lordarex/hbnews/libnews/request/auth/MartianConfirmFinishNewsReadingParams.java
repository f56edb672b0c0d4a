/*
 * Holds the query parameters for the confirm_finish_news_reading.do auth call, the only one of
 * these request types whose method name has no leading slash; each @QueryParam field is marked to
 * be sent with the request.
 */
package com.lordarex.hbnews.libnews.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianConfirmFinishNewsReadingParams extends RPNewsAuthParams {
	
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
   * A channel left unset or set to null reads as 0, so this int getter never throws on unboxing.
   */
  public int getChannelId() {
    return channelId == null ? 0 : channelId.intValue();
  }

  public void setChannelId(Integer channelId) {
    this.channelId = channelId;
  }
  
  @Override
  public String getAuthMethod() {
    return "confirm_finish_news_reading.do";
  }
}
