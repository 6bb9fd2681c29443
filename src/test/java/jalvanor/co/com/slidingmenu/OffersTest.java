/*
 * Checks the offer lists, their detail dialog, sharing, the URL shortener and the
 * incomplete-profile prompt, against the data the backend serves for user 7 and mobile number
 * 9876543210. Offers arrive from a background load, so lists are read through their adapters once
 * loadedList sees one set. Detail dialogs are opened by clicking a row's button, or by calling
 * CityListAdapter.getfulldetails with a hand-built Detailslist. Started activities are read from
 * Robolectric's record. peekNextStartedActivity is used while waiting, so the intent is not
 * consumed before it is checked.
 */
package jalvanor.co.com.slidingmenu;

import static jalvanor.co.com.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmelia.urlshortener.URLShortener;

import jalvanor.co.com.R;
import jalvanor.co.com.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * The link as the offers list stores it, with its ampersands still written as &amp;. Its m, g,
     * a and d carry the mobilenum, google_aid, android_id and device_id that TestApp.start writes.
     * Opening it must give the same link with plain & characters.
     */
    private static final String QUIZ_LINK = "http://www.app-backend.example/track?m=9876543210&amp;o=11&amp;e=40"
            + "&amp;t=2&amp;p=55&amp;g=GAID&amp;a=AID&amp;d=DEV";

    /**
     * Writes the signed-in user before each test; the filled-in links asserted below depend on
     * these values.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.start("7", "9876543210");
    }

    /**
     * The adapter is set only after the background load ends, so its presence means the rows are
     * in.
     */
    private static ListView loadedList(MainActivity activity, int id) throws Exception {
        ListView list = activity.findViewById(id);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds a fresh row view for that position rather than using the laid-out child, and clicks
     * its button, which opens the details dialog; the newest dialog is returned.
     */
    private static Dialog openDetails(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.buttontext).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits with peek so the recorded intent stays until getNextStartedActivity takes it. Sharing
     * must go through a chooser, and the text comes from the send intent wrapped inside it.
     */
    private static String sharedText(MainActivity activity) throws Exception {
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void offersListDeviceOneOffersWithTheirLinksFilled() throws Exception {
        // The main activity starts on the offers list. The backend answers offers.php with the
        // offers whose type equals type_id (1 when none is sent), and type 1 holds two here.
        ListView list = loadedList(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The price is padded with a space on each side, and the button reads Get followed by the
        // amount.
        assertEquals(Arrays.asList("Quiz Master", "Install & play one quiz", " ₹ 40 ", "Get ₹ 40"),
                Arrays.asList(text(row, R.id.offer_name), text(row, R.id.descriptionid), text(row, R.id.priceid), text(row, R.id.buttontext)));
        // The stored link keeps its &amp; escapes.
        assertEquals(QUIZ_LINK, ((Detailslist) list.getAdapter().getItem(0)).getviewlink());
        assertEquals("Daily Reader", ((Detailslist) list.getAdapter().getItem(1)).getOffername());
    }

    @Test
    public void shoppingListsTypeTwoOffers() throws Exception {
        // Menu entry 1 is the shopping screen, which lists only the type 2 offer.
        ListView list = loadedList(TestApp.openMenu(1), R.id.listViewShopping);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Shop Smart", text(row, R.id.offer_name));
        // Shopping prices read as a percent sign, then the value, then a trailing space.
        assertEquals("%10 ", text(row, R.id.priceid));
    }

    @Test
    public void forumListsTypeThreeOffers() throws Exception {
        // Menu entry 2 is the forum, whose single type 3 offer links to the forum with the user's
        // mobile number.
        ListView list = loadedList(TestApp.openMenu(2), R.id.listViewforum);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("http://www.app-backend.example/forum?m=9876543210", ((Detailslist) list.getAdapter().getItem(0)).getviewlink());
    }

    @Test
    public void offersActivityBuildsLinksAndUpClosesIt() throws Exception {
        // Entry 10 starts the Offers activity; its recorded intent is replayed into a built
        // activity.
        MainActivity main = TestApp.openMenu(10);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Offers.class.getName(), started.getComponent().getClassName());
        Offers offers = Robolectric.buildActivity(Offers.class, started).setup().get();
        ListView list = offers.findViewById(R.id.listView1);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // This activity builds click links from offer, aff and cust. The first offer's link also
        // gets gaid and aid; the second's does not.
        assertEquals("http://www.app-server.example/click?offer=11&aff=3&cust=9876543210&gaid=GAID&aid=AID",
                ((Detailslist) list.getAdapter().getItem(0)).getviewlink());
        assertEquals("http://www.app-server.example/click?offer=12&aff=3&cust=9876543210",
                ((Detailslist) list.getAdapter().getItem(1)).getviewlink());
        // Up (android.R.id.home) must finish the activity.
        offers.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(offers.isFinishing());
    }

    @Test
    public void detailsShowGivenLabelsAndOpenTheLink() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = loadedList(activity, R.id.listView1);
        Dialog dialog = openDetails(list, 0);
        assertTrue(dialog.isShowing());
        // For the first offer the dialog shows the name, the price, the first label with its
        // value, the two label values and the long description.
        assertEquals(Arrays.asList("Quiz Master", " ₹ 40 ", "Install", " ₹ 10", " ₹ 30", "Play one quiz & earn"),
                Arrays.asList(text(dialog.getWindow().getDecorView(), R.id.offer_name), text(dialog.getWindow().getDecorView(), R.id.priceid),
                        text(dialog.getWindow().getDecorView(), R.id.labeltext1), text(dialog.getWindow().getDecorView(), R.id.lablevalue1),
                        text(dialog.getWindow().getDecorView(), R.id.lablevalue2), text(dialog.getWindow().getDecorView(), R.id.longdescription)));
        // Visibility of the intro, the two rules and the label rows, in the order of the ids: for
        // this offer only ll3 is gone.
        List<Integer> visibility = new ArrayList<>();
        for (int id : new int[] {R.id.introtxt, R.id.hline1, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll6, R.id.hline2}) {
            visibility.add(dialog.findViewById(id).getVisibility());
        }
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE), visibility);

        // The dialog's button opens the unescaped link with ACTION_VIEW and then closes the
        // dialog.
        dialog.findViewById(R.id.buttontext).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(QUIZ_LINK.replace("&amp;", "&")), view.getData());
        assertFalse(dialog.isShowing());

        // The second offer has no intro, labels or rules, so every one of these views is hidden.
        Dialog plain = openDetails(list, 1);
        for (int id : new int[] {R.id.introtxt, R.id.hline1, R.id.ll1, R.id.ll2, R.id.ll5, R.id.ll6, R.id.hline2}) {
            assertEquals(View.GONE, plain.findViewById(id).getVisibility());
        }

        // With checkActivities on, Robolectric throws ActivityNotFoundException, as Android does,
        // when no activity resolves an intent; the hand-built item's link is "no link", which
        // nothing resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((CityListAdapter) list.getAdapter()).getfulldetails(new Detailslist("", "d", " ₹ 1 ", "no link", "Plain", "",
                "", "", "", "", "", "", "", "", "", "", "Go"));
        Dialog unopenable = ShadowDialog.getLatestDialog();
        // The failed open must not escape the click, and the dialog stays up.
        unopenable.findViewById(R.id.buttontext).performClick();
        assertTrue(unopenable.isShowing());
    }

    @Test
    public void leavingOffersBeforeTheyLoadEndsTheirProgress() throws Exception {
        // AsyncTasks started from here are held, so the offers load cannot finish before the
        // screen changes.
        Runnable release = TestApp.holdBackgroundWork();
        // Entry 7 replaces the offers screen with the FAQ while the offers load is still held.
        TestApp.openMenu(7);
        // Taken as the progress dialog that the held offers load opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Runs the held tasks on this thread, and idling then delivers their results on the main
        // looper. After that the progress dialog must be closed, even though its screen is gone.
        release.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void shareSendsTheShortLinkWithTheImage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openDetails(loadedList(activity, R.id.listView1), 0);
        ImageView image = dialog.findViewById(R.id.offerimage);
        // The share needs the offer image, which Picasso loads from the backend; a BitmapDrawable
        // means it has arrived.
        TestApp.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        dialog.findViewById(R.id.ll_share).performClick();
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The chooser's inner send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The image is attached to the text as EXTRA_STREAM.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The greedy (?s).*\n drops everything up to the last line break, leaving the last line,
        // which must be a goo.gl link.
        String shortLink = send.getStringExtra(Intent.EXTRA_TEXT).replaceAll("(?s).*\n", "");
        assertTrue(shortLink, shortLink.matches("http://goo\\.gl/\\w+"));
        // Sharing closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareFallsBackToTheFullLinkWhenShorteningFails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = loadedList(activity, R.id.listView1);
        ((CityListAdapter) list.getAdapter()).getfulldetails(new Detailslist("", "d", " ₹ 1 ", "no link", "Plain", "",
                "", "", "", "", "", "", "", "", "", "", "Go"));
        // The item's link is "no link", for which URLShortener.shortUrl gives null (see
        // urlShortenerShortensAndExpands), so the shared text must end with the full link on a
        // line of its own.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share).performClick();
        assertTrue(sharedText(activity).endsWith("\nno link"));
    }

    @Test
    public void urlShortenerShortensAndExpands() throws Exception {
        // The one-argument shortUrl answers at once with a goo.gl link.
        String shortLink = URLShortener.shortUrl("http://www.app-server.example/click?offer=11");
        assertTrue(shortLink, shortLink.startsWith("http://goo.gl/"));
        List<String> events = new ArrayList<>();
        URLShortener.LoadingCallback record = new URLShortener.LoadingCallback() {
            public void startedLoading() {
                events.add("started");
            }
            public void finishedLoading(String url) {
                events.add(url);
            }
        };
        // longUrl reports through the callback, first startedLoading and then finishedLoading with
        // the expanded link, so one call adds two events.
        URLShortener.longUrl(shortLink, record);
        TestApp.waitFor(() -> events.size() == 2);
        // The callback form of shortUrl adds its own pair of events, the second being the new
        // short link.
        URLShortener.shortUrl("http://www.app-server.example/click?offer=12", record);
        TestApp.waitFor(() -> events.size() == 4);
        assertEquals("started", events.get(2));
        assertTrue(events.get(3).startsWith("http://goo.gl/"));
        // Expanding the first short link gives back the long link it was made from.
        assertEquals(Arrays.asList("started", "http://www.app-server.example/click?offer=11"), events.subList(0, 2));

        // A text that is not a link gets no short link.
        assertNull(URLShortener.shortUrl("no link"));
        // An unknown short link still reports both events, with null as the url.
        URLShortener.longUrl("http://goo.gl/unknown", record);
        TestApp.waitFor(() -> events.size() == 6);
        assertNull(events.get(5));
    }

    @Test
    public void incompleteProfileAsksForTheMobileNumber() throws Exception {
        // completeprofile set to no makes MainActivity open Profileshow when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("completeprofile", "no").commit();
        Intent started = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(Profileshow.class.getName(), started.getComponent().getClassName());
        Profileshow profile = Robolectric.buildActivity(Profileshow.class, started).setup().get();
        android.widget.EditText mobile = profile.findViewById(R.id.et_mobile);
        // The mobile field starts with the stored mobilenum.
        assertEquals("9876543210", mobile.getText().toString());
        mobile.setText("");
        // Saving an empty number sets an error on the field and keeps the activity open.
        profile.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Mobile Number", mobile.getError().toString());
        assertFalse(profile.isFinishing());
        mobile.setText("9000011111");
        // A filled-in number finishes the activity and is stored as mobilenum.
        profile.findViewById(R.id.btn_save).performClick();
        assertTrue(profile.isFinishing());
        assertEquals("9000011111", PreferenceManager.getDefaultSharedPreferences(profile).getString("mobilenum", ""));
        // A new MainActivity then starts nothing, so saving also ended the incomplete-profile
        // prompt.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }
}
