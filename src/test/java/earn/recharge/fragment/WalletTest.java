/*
 * Tests the account summary, pending and rejected lists, reached as drawer entries 4, 5 and 6,
 * against Backend. Each test reads the fragment's entries, adapter and pull-to-refresh view
 * directly. pull invokes the listener the fragment registered with the library, and pullOffline
 * makes that load fail. notified records the row count at each adapter change, so the tests check
 * that the adapter was told about new rows, not only that the list grew. The last test builds
 * CustomAccountSummary on its own.
 */
package earn.recharge.fragment;

import static jalvanor.co.com.TestApp.shownRows;
import static jalvanor.co.com.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import earn.recharge.custom.CustomAccountSummary;

import jalvanor.co.com.R;
import jalvanor.co.com.TestApp;
import jalvanor.co.com.slidingmenu.Accountsumdata;
import jalvanor.co.com.slidingmenu.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start("7", "9876543210");
    }

    /**
     * Unchecked cast: the caller's variable picks F, so a wrong drawer position fails with
     * ClassCastException at the assignment.
     */
    private static <F> F shown(MainActivity activity) {
        return (F) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Pulls the list as a user does: the library is refreshing while the listener loads. */
    private static void pull(PullToRefreshBase<ListView> list) throws Exception {
        // mOnRefreshListener is private, so reflection reads the listener the fragment set.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        list.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
    }

    /** Pulls while the network fails: requests go through a proxy port that nothing answers. */
    private static void pullOffline(PullToRefreshBase<ListView> list) throws Exception {
        // Java's default proxy selector reads these for https URLs opened while they are set;
        // finally clears them so later pulls reach Backend again.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            pull(list);
            // The error toast marks that the failed load has been handled.
            TestApp.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        // A failed load must still end the refreshing state.
        assertFalse(list.isRefreshing());
    }

    /** The adapter's row count each time it tells its list of a change. */
    private static List<Integer> notified(BaseAdapter adapter) {
        List<Integer> counts = new ArrayList<>();
        // onChanged fires on notifyDataSetChanged; changes before registration are not counted.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                counts.add(adapter.getCount());
            }
        });
        return counts;
    }

    @Test
    public void accountSummaryShowsPagesUntilNoRecordFound() throws Exception {
        MainBalanceFragment summary = shown(TestApp.openMenu(4));
        // The first page holds 10 entries.
        TestApp.waitFor(() -> summary.list1.size() == 10);
        assertEquals("https", Backend.schemes.get("/Androidapp/accountsummary.php"));
        List<Integer> counts = notified(summary.adapter);
        ListView list = summary.pull_refresh_main_balance.getRefreshableView();
        List<View> rows = shownRows(list, R.id.tvDate);
        assertEquals(10, rows.size());
        // Row 0 shows its date, particulars, debit 0.00, credit 40.00 and balance 500.00.
        assertEquals(Arrays.asList("12-September-26", "Offer Fitness Pro", "0.00", "40.00", "500.00"),
                Arrays.asList(text(rows.get(0), R.id.tvDate), text(rows.get(0), R.id.tv_naration),
                        text(rows.get(0), R.id.tv_debit), text(rows.get(0), R.id.tv_credit), text(rows.get(0), R.id.tv_balance)));

        // A failed pull keeps the 10 loaded entries.
        pullOffline(summary.pull_refresh_main_balance);
        assertEquals(10, summary.list1.size());
        pull(summary.pull_refresh_main_balance);
        // The next page appends 2 entries: 10 + 2 = 12. The last notification reports 12, so the
        // adapter was told.
        TestApp.waitFor(() -> summary.list1.size() == 12);
        assertEquals(12, (int) counts.get(counts.size() - 1));
        rows = shownRows(list, R.id.tvDate);
        assertEquals(12, rows.size());
        // Index 11 holds an appended entry, so new pages go at the end.
        assertEquals("05-January-26", text(rows.get(11), R.id.tvDate));
        assertFalse(summary.pull_refresh_main_balance.isRefreshing());

        // A pull with no further entries shows a toast and leaves all 12 rows.
        pull(summary.pull_refresh_main_balance);
        TestApp.waitFor(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(summary.pull_refresh_main_balance.isRefreshing());
        assertEquals(12, shownRows(list, R.id.tvDate).size());
    }

    @Test
    public void pendingShowsOnlyStatus505() throws Exception {
        // Background work is held so the observer is registered before the first load can notify;
        // release then lets that load run.
        Runnable release = TestApp.holdBackgroundWork();
        PendingBalanceFragment pending = shown(TestApp.openMenu(5));
        List<Integer> counts = notified(pending.adapter);
        release.run();
        TestApp.waitFor(() -> pending.list1.size() == 3);
        assertEquals(3, (int) counts.get(counts.size() - 1));
        assertEquals("https", Backend.schemes.get("/Androidapp/pendingtransaction.php"));
        List<View> rows = shownRows(pending.pull_refresh_pending.getRefreshableView(), R.id.tvDate1);
        assertEquals(Arrays.asList("02-November-26", "Offer Movie Night", "55.00"),
                Arrays.asList(text(rows.get(0), R.id.tvDate1), text(rows.get(0), R.id.tv_naration1), text(rows.get(0), R.id.tv_balance1)));
        // Date visibility differs by row, so both a hidden and a shown date are pinned.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tvDate1).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.tvDate1).getVisibility());
        pullOffline(pending.pull_refresh_pending);
    }

    @Test
    public void rejectedShowsOnlyStatus909WithReason() throws Exception {
        Runnable release = TestApp.holdBackgroundWork();
        RejectedBalanceFragment rejected = shown(TestApp.openMenu(6));
        List<Integer> counts = notified(rejected.adapter);
        release.run();
        TestApp.waitFor(() -> rejected.list1.size() == 3);
        assertEquals(3, (int) counts.get(counts.size() - 1));
        // Rejected entries come from the same endpoint as pending ones.
        assertEquals("https", Backend.schemes.get("/Androidapp/pendingtransaction.php"));
        List<View> rows = shownRows(rejected.pull_refresh_rejected.getRefreshableView(), R.id.tvDate1);
        // Row 0 hides the reason and row 1 shows it with its text.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tv_reason).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tv_reason).getVisibility());
        assertEquals(Arrays.asList("18-October-26", "Offer Study Buddy", "15.00", "App already installed"),
                Arrays.asList(text(rows.get(1), R.id.tvDate1), text(rows.get(1), R.id.tv_naration1),
                        text(rows.get(1), R.id.tv_balance1), text(rows.get(1), R.id.tv_reason)));
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.tvDate1).getVisibility());
        pullOffline(rejected.pull_refresh_rejected);
    }

    @Test
    public void accountSummaryControlShowsTheEntryOfItsPage() {
        // Built without a list: init takes the entries and the index to show, so index 1 shows the
        // second entry.
        CustomAccountSummary summary = new CustomAccountSummary(RuntimeEnvironment.getApplication());
        summary.init(Arrays.asList(new Accountsumdata("01-May-26", "Offer A", "0.00", "10.00", "10.00"),
                new Accountsumdata("02-May-26", "Recharge", "5.00", "0.00", "5.00")), 1);
        assertEquals(Arrays.asList("02-May-26", "Recharge", "5.00", "0.00", "5.00"),
                Arrays.asList(text(summary, R.id.tvDate), text(summary, R.id.tv_naration), text(summary, R.id.tv_debit),
                        text(summary, R.id.tv_credit), text(summary, R.id.tv_balance)));
    }
}
