package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lordarex.hbnews.activity.MartianAppStart;
import com.lordarex.hbnews.libnews.activity.MartianNewsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** A pushed news item, while no screen is open, becomes a notification that opens its article. */
@RunWith(RobolectricTestRunner.class)
public class PushNewsTest {

    @Test
    public void pushedNewsShowsNotificationThatOpensTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        String message = StubServer.pushMessage();
        // A message-kind broadcast carrying the stub payload, with the other fields empty.
        app.sendBroadcast(PushMessageReceiver.messageIntent(app, PushMessageReceiver.KIND_MESSAGE,
                "", "", message, ""));
        // The receiver runs only when the main looper is idled, so notifications are counted after
        // this.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The notification opens the app start screen, not the reader directly.
        assertEquals(MartianAppStart.class.getName(), open.getComponent().getClassName());
        String contentUrl = open.getStringExtra("CONTENT_URL");
        // The article URL in the extra comes from the pushed message.
        assertTrue(message.contains(contentUrl));

        // tapping it starts the app, which passes the item on to the home screen and its reader
        Activity home = AppStart.launch(open);
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(MartianNewsWebViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(contentUrl, reader.getStringExtra("CONTENT_URL"));

        // turned (recreated), the home screen does not open the article a second time
        shadowOf(home).clearNextStartedActivities();
        home.recreate();
        AppStart.run(100);
        assertNull(AppUser.started(home, MartianNewsWebViewActivity.class));
    }

    @Test
    public void pushOfAnotherTypeOrBuildIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        String message = StubServer.pushMessage();
        // Each variant changes a single field: msgType 100 becomes 101, or beta false becomes
        // true. Either one alone must be ignored.
        for (String other : new String[] {message.replace("\"msgType\":100", "\"msgType\":101"),
                message.replace("\"beta\":false", "\"beta\":true")}) {
            app.sendBroadcast(PushMessageReceiver.messageIntent(app, PushMessageReceiver.KIND_MESSAGE,
                    "", "", other, ""));
        }
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
