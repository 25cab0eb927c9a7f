/*
 * Backs a list from eight parallel ArrayLists of recharge columns, taking the row count from the
 * first list. Each row is inflated from row_listitem, and recycled views are returned unchanged.
 */
package obdanex.recharge.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {

    /**
     * Static fields, so constructing any new adapter replaces the lists seen by every existing
     * instance.
     */
    private static ArrayList WithdrawType, WithDrawAmt, MobileNumber, Carrier, Circle, TxnId, RchStatus, PaidDate;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public RechargeAdapter(Activity activity, ArrayList withdrawType, ArrayList withDrawAmt, ArrayList mobileNumber,
            ArrayList carrier, ArrayList circle, ArrayList txnId, ArrayList rchStatus, ArrayList paidDate) {
        this.activity = activity;
        WithdrawType = withdrawType;
        WithDrawAmt = withDrawAmt;
        MobileNumber = mobileNumber;
        Carrier = carrier;
        Circle = circle;
        TxnId = txnId;
        RchStatus = rchStatus;
        PaidDate = paidDate;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Only WithdrawType's size decides the row count; the other seven lists are not checked
        // for a matching length.
        return WithdrawType.size();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, the same value getItemId gives.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates with a null parent only when no recycled view is offered; otherwise the old row
        // is reused as it is.
        if (convertView == null)
            vi = inflater.inflate(R.layout.row_listitem, null);
        return vi;
    }

}
