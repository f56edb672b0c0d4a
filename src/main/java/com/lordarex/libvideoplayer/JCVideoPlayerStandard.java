package com.lordarex.libvideoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.lordarex.libmars.common.ConfigSingleton;

/**
 * The player with a poster image and a listener told when playback starts and ends.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

  public interface VideoStateListener {
    void onStart();

    void onComplete();
  }

  /**
   * Null means nobody is told; both playback hooks check before calling.
   */
  private VideoStateListener videoStateListener;

  public JCVideoPlayerStandard(Context context) {
    super(context);
  }

  public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnVideoStateListener(VideoStateListener listener) {
    videoStateListener = listener;
  }

  /**
   * The image is loaded into the base player's thumbImageView through ConfigSingleton.
   */
  public void setThumbImage(String imageUrl) {
    ConfigSingleton.displayImage(imageUrl, thumbImageView);
  }

  /** The player has no full-screen mode, so leaving one never has a status bar to restore. */
  public void setClearFullScreenStatus(boolean clear) {
  }

  @Override
  protected void onPlayStart() {
    // Playback can start with no listener set yet.
    if (videoStateListener != null) {
      videoStateListener.onStart();
    }
  }

  @Override
  protected void onPlayComplete() {
    if (videoStateListener != null) {
      videoStateListener.onComplete();
    }
  }
}
