package com.lordarex.libvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.libmars.R;

/**
 * A video player view on the platform's MediaPlayer: set up with a URL and a title, it plays when
 * its start button is clicked, over a surface, and shows the thumb and start button again when
 * the video ends or fails. One player plays at a time.
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
    SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

  /**
   * The one player with a live MediaPlayer; starting another releases it first.
   */
  private static JCVideoPlayer playing;

  public TextView startButton;
  public ImageView thumbImageView;
  public TextView titleTextView;

  protected String url;
  private MediaPlayer mediaPlayer;
  private SurfaceHolder surfaceHolder;
  private int duration;

  public JCVideoPlayer(Context context) {
    super(context);
    init(context);
  }

  public JCVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * The surface may appear before or after a click; whichever comes second attaches the display.
   */
  private void init(Context context) {
    inflate(context, R.layout.libvideoplayer_player, this);
    startButton = (TextView) findViewById(R.id.libvideoplayer_start);
    thumbImageView = (ImageView) findViewById(R.id.libvideoplayer_thumb);
    titleTextView = (TextView) findViewById(R.id.libvideoplayer_title);
    ((SurfaceView) findViewById(R.id.libvideoplayer_surface)).getHolder().addCallback(this);
    startButton.setOnClickListener(this);
  }

  /** The screen mode is the normal one, the only one this player has. */
  public void setUp(String url, int screen, String title) {
    // Any playback stops first, so a reused view does not keep playing the previous URL.
    release();
    this.url = url;
    duration = 0;
    titleTextView.setText(title);
  }

  /** The video's length in milliseconds, known once it is prepared; 0 before. */
  public int getDuration() {
    return duration;
  }

  @Override
  public void onClick(View v) {
    // Ignored without a URL, or while this player is preparing or playing.
    if (TextUtils.isEmpty(url) || mediaPlayer != null) {
      return;
    }
    releaseAllVideos();
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    // Set before preparing, so another player's start can stop this one mid-prepare.
    playing = this;
    // The start button hides at once; the thumb stays until the video is prepared.
    startButton.setVisibility(GONE);
    try {
      mediaPlayer.setDataSource(getContext(), Uri.parse(url));
      if (surfaceHolder != null) {
        mediaPlayer.setDisplay(surfaceHolder);
      }
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      // A bad URL or source brings the button and thumb back.
      release();
    }
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    duration = mp.getDuration();
    thumbImageView.setVisibility(GONE);
    mp.start();
    onPlayStart();
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // Released before the hook, so subclasses see the idle view; getDuration still gives the
    // length.
    release();
    onPlayComplete();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    release();
    // True marks the error handled, so MediaPlayer does not also call onCompletion.
    return true;
  }

  protected void onPlayStart() {
  }

  protected void onPlayComplete() {
  }

  private void release() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (playing == this) {
      playing = null;
    }
    startButton.setVisibility(VISIBLE);
    thumbImageView.setVisibility(VISIBLE);
  }

  /** There is no full-screen mode to leave, so back is never taken by the player. */
  public static boolean backPress() {
    return false;
  }

  public static void releaseAllVideos() {
    if (playing != null) {
      playing.release();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceHolder = holder;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceHolder = null;
    if (mediaPlayer != null) {
      // Without a surface, playback goes on with no picture.
      mediaPlayer.setDisplay(null);
    }
  }
}
