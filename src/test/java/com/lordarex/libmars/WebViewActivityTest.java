package com.lordarex.libmars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-app browser: a starter's url is loaded, an empty url closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WebViewActivityTest {

	@Test
	public void starterOpensBrowserOnUrl() {
		MartianActivity from = Robolectric.buildActivity(MartianActivity.class).setup().get();
		WebViewActivity.startWebViewActivity(from, "http://help.example/faq.html", false);

		// The starter only starts an intent, so the browser is built from that same intent for its
		// url to reach it.
		Intent started = shadowOf(from).getNextStartedActivity();
		WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, started)
				.setup().get();
		assertEquals("http://help.example/faq.html",
				shadowOf(browser.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void emptyUrlClosesBrowser() {
		// Built with no intent extras, so there is no url and the screen finishes during setup.
		WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		assertTrue(browser.isFinishing());
	}
}
