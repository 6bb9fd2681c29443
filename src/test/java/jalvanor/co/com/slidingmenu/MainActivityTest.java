/*
 * Drives MainActivity under Robolectric and checks what its shell does. The sliding menu swaps the
 * content frame one screen at a time, or starts the Offers activity. The first start registers for
 * push and records the id in PushServer.registrations. The static pages show their text, and
 * Facebook app-call result broadcasts are logged. Each test builds its own activity after
 * TestApp.start has written the signed-in user into the default preferences. Where work runs in
 * the background, the test waits through TestApp.waitFor, which idles the main looper.
 */
package jalvanor.co.com.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import jalvanor.co.com.R;
import jalvanor.co.com.TestApp;

import earn.recharge.fragment.ForumFragment;
import earn.recharge.fragment.MainBalanceFragment;
import earn.recharge.fragment.OfferFragment;
import earn.recharge.fragment.PendingBalanceFragment;
import earn.recharge.fragment.ReedemFragmentNew;
import earn.recharge.fragment.RejectedBalanceFragment;
import earn.recharge.fragment.ShoppingFragment;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test because Robolectric gives each test a fresh application and fresh
     * preferences, so the user id 7, the mobile number and the device ids that the screens read
     * must be written again.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.start("7", "9876543210");
    }

    /**
     * Returns whatever fragment holds frame_container, looking in the support fragment manager
     * first and then in the framework one, so a screen added through either is found; it gives
     * null if neither holds one.
     */
    private static Object shown(MainActivity activity) {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return fragment != null ? fragment : activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void startsOnOffersAndTheMenuShowsEachScreenAlone() throws Exception {
        // setup() takes the activity through create, start and resume, so its first screen is
        // already in place.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof OfferFragment);
        // Indexed by menu position: picking entry i of the sliding menu must show screens[i].
        Class<?>[] screens = {OfferFragment.class, ShoppingFragment.class, ForumFragment.class, ReedemFragmentNew.class,
                MainBalanceFragment.class, PendingBalanceFragment.class, RejectedBalanceFragment.class, FAQFragment.class,
                FeedbackFragment.class, PrivacyPolicyFragment.class, ShoppingFragment.class};
        android.widget.ListView menu = activity.findViewById(R.id.list_slidermenu);
        // The positions come out of order so that each screen replaces a different one, and 1 is
        // picked twice so a screen shown earlier must come back.
        for (int i : new int[] {3, 1, 7, 2, 4, 8, 5, 9, 6, 0, 1}) {
            menu.performItemClick(menu, i, i);
            // A screen that loads shows a progress dialog; waiting until no dialog is showing, or
            // none was ever shown, lets the load end before the check.
            TestApp.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(screens[i], shown(activity).getClass());
            // One child in the frame means the new screen replaced the old one rather than being
            // stacked on it.
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildCount());
        }
        // Entry 10 opens no fragment: it starts the Offers activity, read here from the intent
        // Robolectric recorded.
        menu.performItemClick(menu, 10, 10);
        assertEquals(Offers.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registersForPushOnFirstStart() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registration runs off the main thread and ends by storing regId, so the test waits for a
        // non-empty value.
        TestApp.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(activity).getString("regId", "").isEmpty());
        String regId = PreferenceManager.getDefaultSharedPreferences(activity).getString("regId", "");
        // GoogleCloudMessaging.register() here returns the first sender id, a colon and a random
        // UUID, so the stored id must start with SENDER_ID.
        assertTrue(regId.startsWith(com.vellario.push.GCM_Config.SENDER_ID));
        boolean recorded = false;
        // Scans PushServer.registrations; |= keeps the result true once any entry carries this id
        // with app_type Earn Talktime.
        for (Map<String, String> registration : PushServer.registrations) {
            recorded |= regId.equals(registration.get("regId")) && "Earn Talktime".equals(registration.get("app_type"));
        }
        assertTrue(recorded);
    }

    @Test
    public void staticPagesShowTheirText() {
        // Expected openings for menu entries 7, 8 and 9, the FAQ, feedback and privacy policy
        // pages, in that order.
        String[] starts = {"Answers to common questions", "Tell us what you think", "Privacy Policy: "};
        for (int i = 0; i < 3; i++) {
            // openMenu builds a new activity each time; the page's text must be the frame's first
            // child, a TextView.
            ViewGroup content = TestApp.openMenu(7 + i).findViewById(R.id.frame_container);
            assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith(starts[i]));
        }
    }

    @Test
    public void facebookAppCallResultIsLogged() {
        // A result broadcast with a call id and the feed dialog action; the copy sent next adds an
        // error type, which marks a failed call.
        Intent result = new Intent("com.facebook.platform.AppCallResultBroadcast")
                .putExtra("com.facebook.platform.protocol.CALL_ID", "call-1")
                .putExtra("com.facebook.platform.protocol.PROTOCOL_ACTION", "com.facebook.platform.action.request.FEED_DIALOG");
        RuntimeEnvironment.getApplication().sendBroadcast(result);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(result).putExtra("com.facebook.platform.status.ERROR_TYPE", "UnknownError"));
        // Robolectric's paused main looper holds both broadcasts until it is idled; they are then
        // delivered in the order sent, and each logs one line.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Without ERROR_TYPE the call is logged as succeeded and with it as failed, both lines
        // naming the call id.
        assertEquals("Photo uploaded by call call-1 succeeded.", ShadowLog.getLogsForTag("HelloFacebook").get(0).msg);
        assertEquals("Photo uploaded by call call-1 failed.", ShadowLog.getLogsForTag("HelloFacebook").get(1).msg);
    }
}
