package com.lordarex.apptask.data;

import java.util.List;

/**
 * Playback data of a video ad: its file and the trackers fired at start and end.
 */
public class Video {

  private String url;
  private int duration;
  /**
   * The tracker lists start null; check them before firing.
   */
  private List<String> playStartTrackers;
  private List<String> playEndTrackers;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public List<String> getPlayStartTrackers() {
    return playStartTrackers;
  }

  /**
   * The setters store the given list itself, so later changes to that list show up here.
   */
  public void setPlayStartTrackers(List<String> playStartTrackers) {
    this.playStartTrackers = playStartTrackers;
  }

  public List<String> getPlayEndTrackers() {
    return playEndTrackers;
  }

  public void setPlayEndTrackers(List<String> playEndTrackers) {
    this.playEndTrackers = playEndTrackers;
  }
}
