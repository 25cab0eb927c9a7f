/*
 * ArrayAdapter that renders networkmodel items into rows of the given layout, showing each item's
 * username, first name and child-member value. getView inflates a row only when no recycled view
 * is passed. It caches the three TextViews in a ViewHolder kept as the view's tag, so recycled
 * rows skip the lookups.
 */
package obdanex.recharge.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NetworkAdapter extends ArrayAdapter<networkmodel> {
    ArrayList<networkmodel>networklist;
    LayoutInflater vi;
    int Resource;
    /**
     * Shared field overwritten on every getView call. It refers only to the holder of the row
     * being bound at the moment.
     */
    ViewHolder holder;

    public NetworkAdapter(Context context, int resource, ArrayList<networkmodel> objects)
        {
            super(context,resource,objects);
            vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource=resource;
            networklist = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null)
            {
                holder = new ViewHolder();
                // Inflated with no parent, so layout params on the row's root element are not
                // applied.
                v = vi.inflate(Resource, null);
                holder.textview = (TextView) v.findViewById(R.id.textview);
                holder.firtsname=(TextView) v.findViewById(R.id.firtsname);
                holder.txtcount=(TextView) v.findViewById(R.id.txtcount);
                v.setTag(holder);

            }
            else
            {
                // A recycled view always carries the tag set at inflation, because views reach
                // here only from this adapter.
                holder = (ViewHolder) v.getTag();
            }
            holder.textview.setText(networklist.get(position).getUsername());
            holder.firtsname.setText(networklist.get(position).getFirstname());
            holder.txtcount.setText(networklist.get(position).getChildmember());

            return v;

        }
    class ViewHolder{

        public TextView textview;
        public TextView firtsname;
        public TextView txtcount;
    }

}
