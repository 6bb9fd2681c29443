/*
 * Checks what OrderSummaryActivity shows for a recharge result passed in its starting intent: the
 * amount, transaction id, operator, number and a status line. The status "Sucess" hides both retry
 * views, and Up closes the screen. The status "Error" shows the failure status, the refund text
 * and a retry view whose click finishes the activity.
 */
package jalvanor.co.com.slidingmenu;

import static jalvanor.co.com.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import jalvanor.co.com.R;
import jalvanor.co.com.TestApp;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityTest {

    /**
     * Signs in user 9 before each test, since Robolectric resets the preferences between tests.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.start("9", "9000000009");
    }

    /**
     * Builds the activity from an intent carrying the extras it reads: Amount, txn_id, status,
     * logoUrl, operatorName and MobileNumber; only the status differs between tests.
     */
    private static OrderSummaryActivity summary(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSummaryActivity.class)
                .putExtra("Amount", "100").putExtra("txn_id", "TXN7").putExtra("status", status)
                .putExtra("logoUrl", "http://www.topup-service.example/uploads/offer/airtel.png")
                .putExtra("operatorName", "Airtel").putExtra("MobileNumber", "9000000009");
        return Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
    }

    @Test
    public void successShowsTheOrderAndUpClosesIt() {
        // The status is spelled Sucess; the screen takes it as success and shows it in capitals.
        OrderSummaryActivity activity = summary("Sucess");
        View root = activity.getWindow().getDecorView();
        // The amount gets a rupee sign, and the operator and number are spread over three lines.
        assertEquals(Arrays.asList("SUCESS", "₹ 100", "TXN7", "Recharge of \nAirtel Mobile \n9000000009", "Your order is successful"),
                Arrays.asList(text(root, R.id.tv_status), text(root, R.id.tv_amount), text(root, R.id.tv_order_no),
                        text(root, R.id.operatorNameAndMobileNo), text(root, R.id.tv_transactionFailled)));
        // Both retry views are hidden on success.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_retry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_retry2).getVisibility());
        // Up (android.R.id.home) must finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureShowsTheRefundAndRetryClosesIt() {
        OrderSummaryActivity activity = summary("Error");
        View root = activity.getWindow().getDecorView();
        // An Error status is shown as FAILLED.
        assertEquals("FAILLED", text(root, R.id.tv_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_retry).getVisibility());
        // The refund lines name the operator and the amount, so Amount 100 becomes Rs.100.
        assertEquals("Airtel declined your order, however your money has been refunded to Earn Talktime wallet", text(root, R.id.tv_retry1));
        assertEquals("Rs.100 has been added to your Earn Talktime wallet on and can be used to Another Recharge.", text(root, R.id.tv_retry2));
        // Retry closes the screen.
        activity.findViewById(R.id.tv_retry).performClick();
        assertTrue(activity.isFinishing());
    }
}
