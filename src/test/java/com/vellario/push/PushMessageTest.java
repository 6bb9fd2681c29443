/*
 * Robolectric tests of push handling. Each push sends a GCM receive broadcast, checks that the
 * receiver started GcmIntentService, runs that service on the started intent and returns the
 * notifications posted. Types 1 and 5 open MainActivity, 5 with its emotion extra, and 3 opens
 * CustomeWebView with the pushed link. Type 2 and a missing type post a notification with no tap
 * action, and 4 only shows a toast; a missing title and text fall back to - and --.
 */
package com.vellario.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import jalvanor.co.com.slidingmenu.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so the test's own broadcast is delivered as if GCM had sent it.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
    }

    /** Sends the message as GCM does and runs the service that the receiver starts with it. */
    private List<Notification> push(String type, String title) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
                .putExtra("title", title).putExtra("link", "http://www.app-backend.example/news").putExtra("emotion", "happy");
        app.sendBroadcast(message);
        // Idling the main looper delivers the broadcast so the started service can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds one from the receiver's
        // intent and handles it by hand.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The wake lock from startWakefulService must be released once the service is done.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Notifications add up across pushes in one test, so this list holds earlier pushes too.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent target(Notification notification) {
        // The saved intent is what the notification opens when tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messagesNotifyWithTheirTarget() {
        // Each push here adds one notification, so the n-th push is read at index n-1.
        Notification main = push("1", "Hello").get(0);
        assertEquals(MainActivity.class.getName(), target(main).getComponent().getClassName());
        assertEquals("Hello", main.extras.getString(Notification.EXTRA_TITLE));

        Intent web = target(push("3", "News").get(1));
        assertEquals(CustomeWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app-backend.example/news", web.getStringExtra("link"));

        Intent emotion = target(push("5", "Mood").get(2));
        assertEquals(MainActivity.class.getName(), emotion.getComponent().getClassName());
        assertEquals("happy", emotion.getStringExtra("emotion"));

        assertNull(push("2", "Plain").get(3).contentIntent);
    }

    @Test
    public void typeFourShowsAToastAndNoNotification() {
        assertEquals(0, push("4", "Toast title").size());
        assertEquals("Toast title", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingExtrasTakeTheirDefaults() {
        Notification notification = push("2", null).get(0);
        assertEquals("-", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("--", notification.extras.getString(Notification.EXTRA_TEXT));
        // Picked by title because the earlier type 2 push also left a notification.
        Notification untyped = push(null, "Untyped").stream()
                .filter(n -> "Untyped".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertNull(untyped.contentIntent);
    }

    @Test
    public void pushedLinkOpensInTheWebView() {
        Intent intent = new Intent(app, CustomeWebView.class).putExtra("title", "News")
                .putExtra("link", "http://www.app-backend.example/news");
        // setup runs onCreate through onResume, so the page is already requested and the title
        // set.
        CustomeWebView activity = Robolectric.buildActivity(CustomeWebView.class, intent).setup().get();
        assertEquals("http://www.app-backend.example/news", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("News", activity.getTitle().toString());
    }
}
