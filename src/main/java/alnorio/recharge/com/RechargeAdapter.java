/*
 * Adapts eight parallel lists to a list view. The row count comes from the first list, and each
 * row inflates row_listitem without writing any list values into it.
 */
package alnorio.recharge.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList WithdrawType, WithDrawAmt, MobileNumber, Carrier,
			Circle, TxnId, RchStatus, PaidDate;

	/**
	 * Static, so each constructor call replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;

	public RechargeAdapter(Activity a, ArrayList status, ArrayList statusmsg,
			ArrayList txnid, ArrayList withdrawdate, ArrayList withdrawtime,
			ArrayList rchstatus, ArrayList userbankpending, ArrayList userbankpaid) {
		activity = a;
		WithdrawType = status;
		WithDrawAmt = statusmsg;
		MobileNumber = txnid;
		Carrier = withdrawdate;
		Circle = withdrawtime;
		TxnId = rchstatus;
		RchStatus = userbankpending;
		PaidDate = userbankpaid;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only the first list is sized; the other seven are never read, so their lengths are not
	 * checked.
	 */
	public int getCount() {
		return WithdrawType.size();
	}

	/**
	 * Returns the position itself rather than a list element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_listitem, null);

		return vi;
	}

}
