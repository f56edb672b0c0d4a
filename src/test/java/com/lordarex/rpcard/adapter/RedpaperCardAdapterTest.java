package com.lordarex.rpcard.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordarex.libmars.TestApp;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * A card's grab time is the server's time: the grab button shows once the server clock has passed
 * it, whatever the local clock says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RedpaperCardAdapterTest {

  @After
  public void resetClock() {
    MTHttpGetParams.diffServerTime = 0;
  }

  private View bind(long nextGrabTime) {
    RedpaperCard card = new RedpaperCard();
    card.setActive(1);
    card.setNextGrabTime(nextGrabTime);
    RedpaperCardAdapter adapter = new RedpaperCardAdapter(RuntimeEnvironment.getApplication(), null, true);
    adapter.setCards(Collections.singletonList(card));
    return adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void grabTimeIsComparedWithServerTime() {
    long grabTime = System.currentTimeMillis() + 30000;

    MTHttpGetParams.diffServerTime = 60000;
    View ready = bind(grabTime);
    assertEquals(View.VISIBLE, ready.findViewById(R.id.martian_rc_grab).getVisibility());
    assertEquals(View.GONE, ready.findViewById(R.id.martian_rc_countdown_text).getVisibility());

    MTHttpGetParams.diffServerTime = 0;
    View waiting = bind(grabTime);
    assertEquals(View.GONE, waiting.findViewById(R.id.martian_rc_grab).getVisibility());
    assertEquals(View.VISIBLE, waiting.findViewById(R.id.martian_rc_countdown_text).getVisibility());
  }

  /** A row that counted down one card and is then given an expired one keeps saying so. */
  @Test
  public void anExpiredCardOnARecycledRowStopsTheOldCountdown() {
    RedpaperCard live = new RedpaperCard();
    live.setActiveDeadline(System.currentTimeMillis() + 60000);
    RedpaperCard expired = new RedpaperCard();
    expired.setActiveDeadline(System.currentTimeMillis() - 60000);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout strip = new FrameLayout(activity);
    activity.setContentView(strip);
    HorizontalRedpaperAdapter adapter = new HorizontalRedpaperAdapter(activity);
    adapter.addCards(Arrays.asList(live, expired, null));

    View row = adapter.getView(0, null, strip);
    strip.addView(row);
    shadowOf(Looper.getMainLooper()).idle();
    adapter.getView(1, row, strip);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("已截止", ((TextView) row.findViewById(R.id.rc_countdown_text)).getText().toString());
  }
}
