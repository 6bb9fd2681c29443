/*
 * A LinearLayout that shows one account-summary entry. init inflates one row layout, adds it as a
 * child and copies date, description, debit, credit and balance from the entry at index page. Each
 * call to init appends another row, so calling it twice stacks two rows. The list is only read,
 * not kept.
 */
package earn.recharge.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalvanor.co.com.R;
import jalvanor.co.com.slidingmenu.Accountsumdata;

import java.util.List;

public class CustomAccountSummary extends LinearLayout {
	Context context;
	public CustomAccountSummary(Context context){
		super(context);
		this.context=context;
	}
	public void init(List<Accountsumdata> list,int page) {
		Log.d("AccountSummaryListSize1", "" + list.size());
		setOrientation(LinearLayout.VERTICAL);
		// Sets full width and wrapped height on this layout. A parent's addView may replace these
		// parameters.
		setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the row's root layout attributes are dropped and addView
		// gives it default parameters.
		View view = inflater.inflate(R.layout.row_view_account_summary, null);
		addView(view);
		TextView tvDate 	 = (TextView)view.findViewById(R.id.tvDate);
		TextView tv_naration = (TextView)view.findViewById(R.id.tv_naration);
		TextView tv_debit 	 = (TextView)view.findViewById(R.id.tv_debit);
		TextView tv_credit 	 = (TextView)view.findViewById(R.id.tv_credit);
		TextView tv_balance  = (TextView)view.findViewById(R.id.tv_balance);
		// page must be from 0 to list.size() - 1, or get throws IndexOutOfBoundsException.
		tvDate.setText(list.get(page).getdate());
		tv_naration.setText(list.get(page).getdesc());
		tv_debit.setText(list.get(page).getdabit());
		tv_credit.setText(list.get(page).getcredit());
		tv_balance.setText(list.get(page).getbalance());
	}
}
