/*
 * Adapts a list of Rechargemodel records to rows using the view-holder pattern. The first time a
 * row view is inflated, its ten TextViews are looked up once and stored as the view's tag;
 * recycled views get them back through getTag. Each getView call then writes the record at that
 * position into the views, adding label text before the status and transaction id.
 * DownloadImageTask loads a bitmap from a URL off the main thread and sets it on an ImageView once
 * loading finishes.
 */
package alnorio.recharge.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class RechargeforAdapter extends ArrayAdapter<Rechargemodel> {


	LayoutInflater vi;
	/**
	 * holder is a field overwritten on every getView call, so it is valid only within the current
	 * call.
	 */
	int Resource; ViewHolder holder;
    ArrayList<Rechargemodel> rechargelist;
	

	public RechargeforAdapter(Context context, int resource,
			ArrayList<Rechargemodel> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		 rechargelist = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Lookups run only for a newly inflated view; a recycled view must carry the tag set
		// below.
		if (v == null) 
		{
			holder = new ViewHolder();
			v = vi.inflate(Resource, null);
			holder.tvwithdraw = (TextView) v.findViewById(R.id.t4);
			holder.txstatus = (TextView) v.findViewById(R.id.t3);
			holder.tvtxnid = (TextView) v.findViewById(R.id.t2);
			holder.mobileno = (TextView) v.findViewById(R.id.t1);
			holder.tvcarrier = (TextView) v.findViewById(R.id.txtcarrier);
			holder.tvcircle = (TextView) v.findViewById(R.id.txtcircle);
			holder.tvday = (TextView) v.findViewById(R.id.txtday);
			holder.tvmonth = (TextView) v.findViewById(R.id.txtmonth);
			holder.tvtime = (TextView) v.findViewById(R.id.txttime);
			holder.tvdn = (TextView) v.findViewById(R.id.txtdn);

	
			v.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) v.getTag();
		}


		holder.tvwithdraw.setText(rechargelist.get(position).getWithdrawamount());
		// The status gets a fixed prefix; for example, a status of "Success" displays as "Your
		// Reacharge is: Success".
		holder.txstatus.setText("Your Reacharge is: "+rechargelist.get(position).getStatus());
		holder.tvtxnid.setText("TransactionId : "+(rechargelist.get(position).getTxnid()));
		holder.mobileno.setText(rechargelist.get(position).getMobileno());
		holder.tvcarrier.setText(rechargelist.get(position).getCarrier());
		holder.tvcircle.setText(rechargelist.get(position).getCircle());
		holder.tvday.setText(rechargelist.get(position).getDay());
		holder.tvmonth.setText(rechargelist.get(position).getMonth());
		holder.tvtime.setText(rechargelist.get(position).getTime());
		holder.tvdn.setText(rechargelist.get(position).getDn());

       
		return v;

	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Loads only the first URL. Any exception is logged and the method returns null.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon = null;

			try {
				InputStream in = new URL(urldisplay).openStream();

				mIcon = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon;
		}

		/**
		 * Runs on the main thread; a null result clears the image.
		 */
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);

		}
	}

	/**
	 * Static nested class, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		public ImageView imageview;
		public TextView tvcarrier, mobileno, txstatus, tvwithdraw, tvtxnid,tvcircle,tvday,tvmonth,tvtime,tvdn;
	}
}
