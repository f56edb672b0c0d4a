package com.lordarex.libmars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lordarex.libmars.activity.MartianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The activity base: extras read under their helper names, exit on a second back press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MartianActivityTest {

	@Test
	public void extrasAreReadWithDefaults() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MartianActivity.class)
				.putExtra("URL", "http://a.example/").putExtra("PAGE", 3)
				.putExtra("HINT", false);
		MartianActivity activity = Robolectric.buildActivity(MartianActivity.class, intent)
				.setup().get();

		assertEquals("http://a.example/", activity.getStringExtra("URL"));
		assertEquals(3, activity.getIntentInt("PAGE", 0));
		assertEquals(9, activity.getIntExtra("MISSING", 9));
		assertFalse(activity.getBooleanExtra("HINT", true));
		assertTrue(activity.getIntentBoolean("MISSING", true));
	}

	@Test
	public void secondBackPressExits() {
		MartianActivity activity = Robolectric.buildActivity(MartianActivity.class).setup().get();
		activity.setDoubleBackExit(true);

		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.libmars_press_back_again),
				ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
