/*
 * A list adapter for rejected account-summary entries. It keeps one row per item but fills and
 * shows the row only when the status equals "909", ignoring case. A matching row shows date,
 * narration, credit and the rejection reason. Non-matching rows keep those views gone. Each row's
 * views are looked up once at inflation and then reused through a tagged ViewHolder.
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

public class AccountSummaryRejectedAdapter extends BaseAdapter {

	/**
	 * Stored without copying, so the caller's later changes to the list affect getCount and
	 * getView.
	 */
	ArrayList<AccountSummaryModel> list;
	Context context;
	public AccountSummaryRejectedAdapter(Context context,ArrayList<AccountSummaryModel> list) {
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
		// The id is just the position, so it identifies a slot in the list rather than a
		// particular entry.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is replaced by the tagged one whenever a recycled row is passed in.
		ViewHolder vhViewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater lifInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with the parent but not attached, which lets the ListView add the row
			// itself while keeping the layout's parameters.
			convertView = lifInflater.inflate(R.layout.row_view_reject, parent, false);
			vhViewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate1);
			vhViewHolder.tv_naration = (TextView) convertView.findViewById(R.id.tv_naration1);
			vhViewHolder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			vhViewHolder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance1);
			vhViewHolder.view = convertView.findViewById(R.id.view);
			vhViewHolder.view1 = convertView.findViewById(R.id.view1);
			vhViewHolder.view2 = convertView.findViewById(R.id.view2);
			convertView.setTag(vhViewHolder);
		} else {
			vhViewHolder = (ViewHolder) convertView.getTag();
		}
		// The reset comes before the status check so a recycled row that held a 909 entry is
		// hidden again for a different status. It also covers tv_reason, which only this adapter
		// uses.
		vhViewHolder.tvDate.setVisibility(View.GONE);
		vhViewHolder.tv_naration.setVisibility(View.GONE);
		vhViewHolder.tv_reason.setVisibility(View.GONE);
		vhViewHolder.tv_balance.setVisibility(View.GONE);
		vhViewHolder.view.setVisibility(View.GONE);
		// A null status throws NullPointerException here. The comparison ignores case but not
		// surrounding whitespace, so " 909" does not match.
		if (list.get(position).getStatus().equalsIgnoreCase("909")) {
			vhViewHolder.tvDate.setText(list.get(position).getDATE_FORMAT());
			vhViewHolder.tv_naration.setText(list.get(position).getParticulars());
			// The credit field is written into tv_balance.
			vhViewHolder.tv_balance.setText(list.get(position).getCredit());
			vhViewHolder.tv_reason.setText(list.get(position).getReason());
			vhViewHolder.tvDate.setVisibility(View.VISIBLE);
			vhViewHolder.tv_naration.setVisibility(View.VISIBLE);
			vhViewHolder.tv_balance.setVisibility(View.VISIBLE);
			vhViewHolder.view.setVisibility(View.VISIBLE);
			vhViewHolder.tv_reason.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * One lookup per inflated row. Because the holder is tagged on the row, it follows the row
	 * through recycling.
	 */
	class ViewHolder {
		TextView tvDate;
		TextView tv_naration;
		TextView tv_balance;
		TextView tv_reason;
		View view,view1,view2;
	}
}
