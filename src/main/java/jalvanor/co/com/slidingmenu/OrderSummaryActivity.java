/*
 * Shows the result of a mobile recharge, using the amount, transaction id, status, logo URL,
 * operator name and number passed as intent extras. A status equal to "Sucess", ignoring case,
 * fills in success texts and hides the retry views. Any other status shows refund texts and the
 * retry views, and tapping tv_retry closes the screen. The operator logo is loaded with Picasso,
 * and a banner ad is loaded whose pause, resume and destroy follow the activity lifecycle.
 */
package jalvanor.co.com.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import jalvanor.co.com.R;

public class OrderSummaryActivity extends Activity{
	TextView tv_amount,tv_payment_recieved,tv_sucessAndUncess,tv_order_no,tv_status,operatorNameAndMobileNo,recahrgeAmount,tv_retry,tv_transactionFailled,tv_retry1,tv_retry2;
	ImageView operatorLogo;
	View view;
	/**
	 * These empty defaults apply only when the intent has no extras. When there are extras, a
	 * missing key yields null.
	 */
	String amount = "", txn_id = "", status = "", logoUrl = "",
			operatorName = "", MobileNumber = "";
	Activity activity;
	private AdView mAdView;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_order_summary);
	        activity = OrderSummaryActivity.this;
			getActionBar().setDisplayHomeAsUpEnabled(true);
			if (getIntent().getExtras() != null) {
				amount = getIntent().getExtras().getString("Amount");
				txn_id = getIntent().getExtras().getString("txn_id");
				status = getIntent().getExtras().getString("status");
				logoUrl = getIntent().getExtras().getString("logoUrl");
				operatorName = getIntent().getExtras().getString("operatorName");
				MobileNumber = getIntent().getExtras().getString("MobileNumber");
			}
			tv_amount = (TextView) findViewById(R.id.tv_amount);
			tv_payment_recieved = (TextView) findViewById(R.id.tv_payment_recieved);
			tv_sucessAndUncess = (TextView) findViewById(R.id.tv_sucessAndUncess);
			tv_order_no = (TextView) findViewById(R.id.tv_order_no);
			tv_status = (TextView) findViewById(R.id.tv_status);
			operatorNameAndMobileNo = (TextView) findViewById(R.id.operatorNameAndMobileNo);
			recahrgeAmount = (TextView) findViewById(R.id.recahrgeAmount);
			tv_transactionFailled = (TextView) findViewById(R.id.tv_transactionFailled);
			operatorLogo = (ImageView) findViewById(R.id.operatorLogo);
			tv_retry = (TextView) findViewById(R.id.tv_retry);
			tv_retry1 = (TextView) findViewById(R.id.tv_retry1);
			tv_retry2 = (TextView) findViewById(R.id.tv_retry2);
			view = findViewById(R.id.view);
			// The comparison ignores case but needs this exact spelling. A status of "Success"
			// goes to the failure branch.
			if(status.equalsIgnoreCase("Sucess")){
				tv_payment_recieved.setText("Payment of Rs."+ amount+" .received by Jalvanor!");
				tv_sucessAndUncess.setText("Your transaction is sucessful");
				tv_amount.setText("₹ "+amount);
				tv_order_no.setText(txn_id);
				operatorNameAndMobileNo.setText("Recharge of \n"+ operatorName+" Mobile \n"+MobileNumber);
				recahrgeAmount.setText("₹ "+amount);
				tv_status.setText("SUCESS");
				// Green marks success; the failure branch below uses dark gray.
				tv_status.setBackgroundColor(getResources().getColor(R.color.green));
				tv_transactionFailled.setText("Your order is successful");
				tv_retry.setVisibility(View.GONE);
				tv_retry1.setVisibility(View.GONE);
				tv_retry2.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			else{
				tv_payment_recieved.setText("Payment of Rs. "+ amount+".received by Jalvanor");
				tv_sucessAndUncess.setText("Your transaction is unsuccessful");
				tv_amount.setText("₹ "+amount);
				tv_order_no.setText(txn_id);
				operatorNameAndMobileNo.setText("Recharge of \n"+ operatorName+" Mobile \n"+MobileNumber);
				recahrgeAmount.setText("₹ "+amount);
				tv_status.setText("FAILLED");
				tv_status.setBackgroundColor(getResources().getColor(R.color.gray_dark));
				tv_transactionFailled.setText("We have refunded the amount to your Earn Talktime wallet for your failled order");
				// Only the failure branch shows the retry views and the separator view.
				tv_retry.setVisibility(View.VISIBLE);
				tv_retry1.setText(operatorName+" declined your order, however your money has been refunded to Earn Talktime wallet");
				tv_retry1.setVisibility(View.VISIBLE);
				tv_retry2.setVisibility(View.VISIBLE);
				tv_retry2.setText("Rs."+amount+" has been added to your Earn Talktime wallet on and can be used to Another Recharge.");
				view.setVisibility(View.VISIBLE);
			}
			// Any exception from the load is swallowed and the view is left as it was; the
			// launcher icon shows while the logo loads.
			try {
				Picasso.get().load(logoUrl).placeholder(R.drawable.ic_launcher)
						.into(operatorLogo);
			} catch (Exception e) {
			}
			tv_retry.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View arg0) {
					// Closing the activity returns the user to the previous screen.
					activity.finish();
				}
			});
		
			mAdView = (AdView) findViewById(R.id.adView);
			// Built with default settings, with no targeting added.
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		 
	 }
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
			case android.R.id.home:
				// The Up button behaves the same as the Back key.
				this.onBackPressed();
				return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }
	 
	 @Override
		public void onPause() {
			if (mAdView != null) {
				// The ad is paused before super and resumed after super, matching the order in
				// which the activity stops and starts.
				mAdView.pause();
			}
			super.onPause();
		}
		@Override
		public void onResume() {
			super.onResume();
			if (mAdView != null) {
				mAdView.resume();
			}
		}
		@Override
		public void onDestroy() {
			if (mAdView != null) {
				mAdView.destroy();
			}
			super.onDestroy();
		}

}
