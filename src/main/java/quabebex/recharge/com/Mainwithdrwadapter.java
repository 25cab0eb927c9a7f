/*
 * Binds each ModelWithdraw of the list to one row inflated from the resource given at
 * construction: bank name, account number, amount and status go into t1 to t4. getView reuses the
 * recycled row when the list passes one and inflates only when convertView is null, so the layout
 * must hold all four TextViews.
 */
package quabebex.recharge.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Mainwithdrwadapter extends ArrayAdapter<ModelWithdraw> {

    LayoutInflater vi;
    int Resource;
    ArrayList<ModelWithdraw> withdrawlist;

    public Mainwithdrwadapter(Context context, int resource, ArrayList<ModelWithdraw> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        withdrawlist = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = vi.inflate(Resource, null);
        }
        // position indexes the list passed to the constructor.
        ModelWithdraw withdraw = withdrawlist.get(position);
        ((TextView) v.findViewById(R.id.t1)).setText(withdraw.getBankname());
        ((TextView) v.findViewById(R.id.t2)).setText(withdraw.getAccountnumber());
        ((TextView) v.findViewById(R.id.t3)).setText(withdraw.getWithdrawamount());
        ((TextView) v.findViewById(R.id.t4)).setText(withdraw.getStatus());
        return v;
    }
}
