package jalvanor.co.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jalvanor.co.com.slidingmenu.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StubServers;

/** What a run of the app under Robolectric needs: the stand-ins, Picasso's provider and the signed-in user. */
public final class TestApp {

    /** Starts the stand-ins and signs in the user of stubs/backend.json with that id and mobile number. */
    public static void start(String userid, String mobilenum) throws Exception {
        StubServers.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "jalvanor.co.com.com.squareup.picasso");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userid", userid).putString("mobilenum", mobilenum)
                .putString("google_aid", "GAID").putString("android_id", "AID").putString("device_id", "DEV")
                .commit();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /** Holds the AsyncTasks started from now on; the Runnable returned runs them on this thread, and lets later ones go. */
    public static Runnable holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return () -> {
            ShadowPausedAsyncTask.reset();
            held.forEach(Runnable::run);
        };
    }

    /** Starts the app and picks that entry of its sliding menu. */
    public static MainActivity openMenu(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = activity.findViewById(R.id.list_slidermenu);
        menu.performItemClick(menu, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays the list out and returns the rows it shows (the children holding that view id). */
    public static List<View> shownRows(ListView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
