package com.lordarex.libmars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordarex.libmars.activity.MartianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The activity base: exit on a second back press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MartianActivityTest {

	@Test
	public void secondBackPressExits() {
		MartianActivity activity = Robolectric.buildActivity(MartianActivity.class).setup().get();
		activity.setDoubleBackExit(true);

		// The first press only shows a toast.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.libmars_press_back_again),
				ShadowToast.getTextOfLatestToast());

		// No time passes between the presses, so the second one finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
