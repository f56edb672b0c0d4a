package com.lordarex.rpcard.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.lordarex.libmars.TestApp;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.response.RedpaperCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A card's grab time is the server's time: the grab button shows once the server clock has passed
 * it, whatever the local clock says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RedpaperCardAdapterTest {

  /**
   * diffServerTime is static, so it is reset to keep later tests on the local clock.
   */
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
    // The grab time is 30 s ahead of the local clock.
    long grabTime = System.currentTimeMillis() + 30000;

    // The server runs 60 s ahead, so by its clock the grab time passed 30 s ago and the button
    // shows.
    MTHttpGetParams.diffServerTime = 60000;
    View ready = bind(grabTime);
    assertEquals(View.VISIBLE, ready.findViewById(R.id.martian_rc_grab).getVisibility());
    assertEquals(View.GONE, ready.findViewById(R.id.martian_rc_countdown_text).getVisibility());

    // Server and local clock agree, so the grab time is still 30 s away and the countdown shows.
    MTHttpGetParams.diffServerTime = 0;
    View waiting = bind(grabTime);
    assertEquals(View.GONE, waiting.findViewById(R.id.martian_rc_grab).getVisibility());
    assertEquals(View.VISIBLE, waiting.findViewById(R.id.martian_rc_countdown_text).getVisibility());
  }
}
