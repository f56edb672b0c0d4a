package com.lordarex.libvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lordarex.libmars.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start button plays the set-up URL; the listener hears start (duration known) and end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class JCVideoPlayerTest {

  @Test
  public void playsToCompletion() {
    String url = "http://video.example/v.mp4";
    // Robolectric's player knows this url: 12000 ms long, prepared after 10 ms.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
        new ShadowMediaPlayer.MediaInfo(12000, 10));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final JCVideoPlayerStandard player = new JCVideoPlayerStandard(activity);
    activity.setContentView(player);
    final List<String> events = new ArrayList<>();
    player.setOnVideoStateListener(new JCVideoPlayerStandard.VideoStateListener() {
      @Override
      public void onStart() {
        // Duration is read as start fires, so the assertion shows it was already known then.
        events.add("start " + player.getDuration());
      }

      @Override
      public void onComplete() {
        events.add("complete");
      }
    });

    player.setUp(url, 0, "");
    player.startButton.performClick();
    // 100 ms covers the 10 ms preparation but not the 12 s clip, so only start has been heard.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(Arrays.asList("start 12000"), events);

    // 13 s passes the 12 s duration, so playback completes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
    assertEquals(Arrays.asList("start 12000", "complete"), events);
  }
}
