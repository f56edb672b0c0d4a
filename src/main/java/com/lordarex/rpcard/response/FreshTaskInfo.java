/*
 * Holds two countdown values, one for the news-reading task and one for the video-watching task.
 */
package com.lordarex.rpcard.response;

public class FreshTaskInfo {

  /*
  * 阅读新闻类任务倒计时
  * */
  private Integer newsReadingLeftTime;

  /*
 * 观看视频类任务倒计时
 * */
  private Integer videoWatchingLeftTime;

  /**
   * Unlike most getters in these response classes, returns the boxed Integer, so an unset
   * countdown comes back as null rather than 0.
   */
  public Integer getNewsReadingLeftTime() {
    return newsReadingLeftTime;
  }

  public void setNewsReadingLeftTime(Integer newsReadingLeftTime) {
    this.newsReadingLeftTime = newsReadingLeftTime;
  }

  public Integer getVideoWatchingLeftTime() {
    return videoWatchingLeftTime;
  }

  public void setVideoWatchingLeftTime(Integer videoWatchingLeftTime) {
    this.videoWatchingLeftTime = videoWatchingLeftTime;
  }
}
