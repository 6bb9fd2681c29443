/*
 * Drives ReedemFragmentNew, opened as drawer entry 3 of MainActivity, against Backend, whose
 * recorded requests the tests inspect. The helpers fill the form, press submit and wait for the
 * next activity, and TestApp.start's first argument reaches the backend as uid. The tests pin what
 * the screen shows on open, each validation in the order the fields are checked, and refusal
 * without a known balance. They also pin the fields sent and the order summary opened for an
 * accepted and a refused recharge.
 */
package earn.recharge.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Adapter;

import jalvanor.co.com.R;
import jalvanor.co.com.TestApp;
import jalvanor.co.com.slidingmenu.MainActivity;
import jalvanor.co.com.slidingmenu.OrderSummaryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Waits for the operator spinner's adapter, since the tests read and select items that exist
     * only once it is set.
     */
    private static ReedemFragmentNew open(MainActivity activity) throws Exception {
        ReedemFragmentNew recharge = (ReedemFragmentNew) activity.getFragmentManager().findFragmentById(R.id.frame_container);
        TestApp.waitFor(() -> recharge.spinnerOperator.getAdapter() != null);
        return recharge;
    }

    /**
     * Collects each item's toString text in adapter order.
     */
    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    /**
     * Spinner position 0 is the Select prompt; idling lets selection listeners run before submit
     * is clicked.
     */
    private static void fill(ReedemFragmentNew recharge, String number, int operator, int circle, String amount) {
        recharge.number.setText(number);
        recharge.spinnerOperator.setSelection(operator);
        recharge.spinnerCircle.setSelection(circle);
        recharge.amount.setText(amount);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        recharge.submit.performClick();
    }

    private static Intent rechargeAndWait(MainActivity activity, ReedemFragmentNew recharge) throws Exception {
        // Operator 1 and circle 2 are Airtel and Mumbai in the lists checked on open, sent as
        // operator_id AT and circle_code MU.
        fill(recharge, "9000000009", 1, 2, "100");
        // peek leaves the intent in place for getNextStartedActivity to return.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithCirclesOperatorsAndBalance() throws Exception {
        TestApp.start("7", "9876543210");
        ReedemFragmentNew recharge = open(TestApp.openMenu(3));
        assertEquals(Arrays.asList("Select Operator", "Airtel", "Jio"), items(recharge.spinnerOperator.getAdapter()));
        assertEquals(Arrays.asList("Select Circle", "Delhi NCR", "Mumbai", "Karnataka"), items(recharge.spinnerCircle.getAdapter()));
        assertEquals("Wallet Balance : ₹ 500.00", recharge.mybalance.getText().toString());
    }

    @Test
    public void proceedChecksEachFieldBeforeSending() throws Exception {
        TestApp.start("7", "9876543210");
        MainActivity activity = TestApp.openMenu(3);
        ReedemFragmentNew recharge = open(activity);
        // Each fill corrects one more field, so each assertion shows the next check: number
        // present, number valid, operator, circle, amount present, amount at least 50, amount
        // within balance, then network.
        fill(recharge, "", 0, 0, "");
        assertEquals("Please Enter Mobile Number", recharge.number.getError().toString());
        fill(recharge, "98765", 0, 0, "");
        assertEquals("Please Enter Valid Number", recharge.number.getError().toString());
        fill(recharge, "9876543210", 0, 0, "");
        assertEquals("Please Select Operator", ShadowToast.getTextOfLatestToast());
        fill(recharge, "9876543210", 1, 0, "");
        assertEquals("please Select Circle", ShadowToast.getTextOfLatestToast());
        fill(recharge, "9876543210", 1, 1, "");
        assertEquals("Please Enter Amount", recharge.amount.getError().toString());
        // With a 500.00 balance, 49 fails the minimum, 501 fails the balance check and 50 passes
        // both.
        fill(recharge, "9876543210", 1, 1, "49");
        assertEquals("Enter Above 50 Amount", recharge.amount.getError().toString());
        fill(recharge, "9876543210", 1, 1, "501");
        assertEquals("You Doe's Not Have Sufficient balance", ShadowToast.getTextOfLatestToast());
        // With no active network the 50 recharge reaches the network check and stops there.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(recharge, "9876543210", 1, 1, "50");
        assertEquals("Please Check Network Connection", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rechargeWithoutAKnownBalanceIsRefused() throws Exception {
        // With this number even 50 is refused as insufficient, while with 9876543210 it passes the
        // balance check.
        TestApp.start("7", "9111111111");
        MainActivity activity = TestApp.openMenu(3);
        fill(open(activity), "9876543210", 1, 1, "50");
        assertEquals("You Doe's Not Have Sufficient balance", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rechargeTakesTheAmountAndOpensTheOrderSummary() throws Exception {
        TestApp.start("9", "9000000009");
        MainActivity activity = TestApp.openMenu(3);
        ReedemFragmentNew recharge = open(activity);
        Intent summary = rechargeAndWait(activity, recharge);
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The status text is compared as the screen passes it, spelling included.
        assertEquals(Arrays.asList("100", "Sucess", "http://www.topup-service.example/uploads/offer/airtel.png", "Airtel", "9000000009"),
                Arrays.asList(summary.getStringExtra("Amount"), summary.getStringExtra("status"), summary.getStringExtra("logoUrl"),
                        summary.getStringExtra("operatorName"), summary.getStringExtra("MobileNumber")));
        Map<String, String> sent = Backend.lastRecharge;
        // Both the recharge and the profile request must use https.
        assertEquals(Arrays.asList("https", "https"), Arrays.asList(Backend.schemes.get("/Androidapp/newrechargerequest-dev1.php"),
                Backend.schemes.get("/Androidapp/profile.php")));
        // 100 is sent as 100.00 with currentbalance 300.00; the wallet later shows 200.00, which
        // is 100.00 below it.
        assertEquals(Arrays.asList("100.00", "9", "1", "AT", "MU", "1", "300.00"),
                Arrays.asList(sent.get("amount"), sent.get("uid"), sent.get("mobilecomp"), sent.get("operator_id"),
                        sent.get("circle_code"), sent.get("conn_type"), sent.get("currentbalance")));
        // A successful recharge clears the number field.
        assertEquals("", recharge.number.getText().toString());
        // The new balance arrives asynchronously, so the test waits for it instead of asserting at
        // once.
        TestApp.waitFor(() -> recharge.mybalance.getText().toString().equals("Wallet Balance : ₹ 200.00"));
    }

    @Test
    public void refusedRechargeOpensTheSummaryWithError() throws Exception {
        // With this uid the recharge comes back refused, yet the summary still opens, with status
        // Error.
        TestApp.start("404", "9876543210");
        MainActivity activity = TestApp.openMenu(3);
        ReedemFragmentNew recharge = open(activity);
        // Postpaid is sent as conn_type 2, against 1 for the default in the accepted case.
        recharge.radioBtnPostpad.setChecked(true);
        Intent summary = rechargeAndWait(activity, recharge);
        assertEquals("Error", summary.getStringExtra("status"));
        assertEquals("2", Backend.lastRecharge.get("conn_type"));
    }
}
