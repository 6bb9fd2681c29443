/*
 * Fills a ListView with account summary rows, one AccountSummaryModel for each position of the
 * list it was given. getView inflates row_view_account_summary only when no recycled row is
 * offered and keeps the five TextViews in a ViewHolder stored as the row's tag. The list is kept
 * by reference, so changes to it show after notifyDataSetChanged.
 */
package earn.recharge.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import earn.recharge.model.AccountSummaryModel;

import jalvanor.co.com.R;

import java.util.ArrayList;

public class AccountSummaryAdapter extends BaseAdapter {

	ArrayList<AccountSummaryModel> list;
	Context context;
	public AccountSummaryAdapter(Context context,ArrayList<AccountSummaryModel> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an entry's id changes if the list is reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaced by the recycled row's own holder in the else branch.
		ViewHolder vhViewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater lifInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lifInflater.inflate(R.layout.row_view_account_summary, parent, false);
			vhViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			vhViewHolder.tv_naration = (TextView) convertView.findViewById(R.id.tv_naration);
			vhViewHolder.tv_debit = (TextView) convertView.findViewById(R.id.tv_debit);
			vhViewHolder.tv_credit = (TextView) convertView.findViewById(R.id.tv_credit);
			vhViewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
			convertView.setTag(vhViewHolder);
		} else {
			// Rows inflated here always carry a ViewHolder tag, so the cast holds for rows this
			// adapter recycles.
			vhViewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is rewritten because a recycled row still shows its previous entry.
		vhViewHolder.tvDate.setText(list.get(position).getDATE_FORMAT());
		vhViewHolder.tv_naration.setText(list.get(position).getParticulars());
		vhViewHolder.tv_debit.setText(list.get(position).getDebit());
		vhViewHolder.tv_credit.setText(list.get(position).getCredit());
		vhViewHolder.tv_balance.setText(list.get(position).getBalance());
		return convertView;
	}
	class ViewHolder {
		TextView tvDate;
		TextView tv_naration;
		TextView tv_debit;
		TextView tv_credit;
		TextView tv_balance;
	}
}
