/*
 * A Fragment that shows the logged-in user's saved bank accounts and lets the user add, edit or
 * delete them. onCreateView builds the UserBanks URL from the saved user name and starts GetJson.
 * GetJson fetches the URL in the background, parses each BankList entry into a Bankdetailmodel in
 * banklist, and binds that list to the ListView through BankAdapterforarray. Each row's delete
 * button calls DeleteBank through getJSON and drops the row when the request succeeds. Each row's
 * edit button opens EditeBankAccount with that row's fields, and the btncr button swaps in
 * AddBAnkAccount. banklist is shared by the fragment, the task and every adapter built over it.
 */
package obdanex.recharge.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alnorio.recharge.com.EditeBankAccount;

public class BankAccount extends Fragment {
	private SessionManager sessionManager;
	private SessionManager1 sessionManager1;
	private TextView t1, t2, t3, t4, t5, t6, t7;
	private ListView listbank;
	private String septur, obdanex;
	String webconc;
	Button btnedite;
	JSONObject jobjectdelete;
	String webgorej;
	String url;
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	JSONArray bankArray = null;
	/**
	 * JSON keys read from each BankList entry; getString throws JSONException when any of them is
	 * absent.
	 */
	private static final String BANK_NAME = "BankName";
	private static final String BANK_ID = "BankId";
	private static final String ACCOUNTNO = "AccountNumber";
	private static final String PAYYENAME = "PayeeName";
	private static final String BRANCH_NAME = "BranchName";
	private static final String IFSC_CODE = "IFSCCode";
	private static final String ACCOUNT_TYPE = "AccountType";
	private static final String BANK_LIST = "BankList";
	/**
	 * Single list that GetJson refills; each adapter built in onPostExecute wraps this same
	 * object, so a removal in the adapter changes it here too.
	 */
	private ArrayList<Bankdetailmodel> banklist = new ArrayList<Bankdetailmodel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		sessionManager = new SessionManager(getActivity());
		if (sessionManager.isUserLogin()) {
			sessionManager.getSavedUserName();
		}
		sessionManager1 = new SessionManager1(getActivity());
		// clearSession runs every time the view is built, including when Back returns to this
		// fragment.
		sessionManager1.clearSession();

		final View rootView = inflater.inflate(R.layout.bankaccont, container,
				false);
		webgorej = "http://site-one.example";
		webconc = "http://site-two.example";
		septur = "http://site-three.example";
		obdanex = "http://api-host.example";

		// For a saved user name u1 this becomes obdanex + "/api/APIBank/UserBanks?UsrName=u1".
		url = obdanex + "/api/APIBank/UserBanks?UsrName="
		+ sessionManager.getSavedUserName();

		// The task starts before listbank is looked up below; onPostExecute runs on the main
		// thread only after onCreateView has returned, so listbank is set by then.
		new GetJson().execute();
		Button btncr = (Button) rootView.findViewById(R.id.btncr);
		listbank = (ListView) rootView.findViewById(R.id.listbank);
		btncr.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btncr:
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.flContent, new AddBAnkAccount());
					// The back stack entry lets Back return here, which rebuilds the view and
					// fetches the list again.
					ft.addToBackStack(null);
					ft.commit();
					break;
				}
			}
		});

		return rootView;
	}

	// Returns the body of a GET request, or an empty string if it fails
	public String getJSON(String rurl) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(rurl);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Only a 200 response fills the builder; any other status leaves the result empty.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops the line breaks, so a multi-line body is joined into one string;
				// JSON still parses because breaks between tokens carry no meaning.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Binds each Bankdetailmodel to a row and wires its two buttons. The banklist field holds the
	 * list passed in, which ArrayAdapter also uses for its row count.
	 */
	public class BankAdapterforarray extends ArrayAdapter<Bankdetailmodel> {
		int Resource;
		LayoutInflater vi;
		ViewHolder holder;
		ArrayList<Bankdetailmodel> banklist;
		int selectedPosition = 0;

		public BankAdapterforarray(Context context, int resource,
				ArrayList<Bankdetailmodel> objects) {
			super(context, resource, objects);
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Resource = resource;
			banklist = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled: a null convertView is inflated and its views are cached in a
			// ViewHolder tag; otherwise the cached holder is reused, and only the texts and
			// listeners are reset.
			if (v == null) {
				holder = new ViewHolder();
				v = vi.inflate(Resource, null);
				holder.tvbankid = (TextView) v.findViewById(R.id.t4);
				holder.tvbankname = (TextView) v.findViewById(R.id.t1);
				holder.tvbranchname = (TextView) v.findViewById(R.id.t5);
				holder.tvpayeename = (TextView) v.findViewById(R.id.t2);
				holder.tvaccountnumber = (TextView) v.findViewById(R.id.t3);
				holder.tvifsccode = (TextView) v.findViewById(R.id.t6);
				holder.tvaccounttype = (TextView) v.findViewById(R.id.t7);

				holder.btndelete = (Button) v.findViewById(R.id.btndelete);
				holder.btnedite = (Button) v.findViewById(R.id.btnedite);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.tvbankid.setText(banklist.get(position).getBankid());
			holder.tvbankname.setText(banklist.get(position).getBanknmae());
			holder.tvbranchname.setText(banklist.get(position).getBranchname());
			holder.tvpayeename.setText(banklist.get(position).getPayeename());
			holder.tvaccountnumber.setText(banklist.get(position)
					.getAccountnumber());
			holder.tvifsccode.setText(banklist.get(position).getIfsccode());
			holder.tvaccounttype.setText(banklist.get(position)
					.getAccounttype());

			// Listeners are set again on every bind, so a recycled row acts on the position it now
			// shows.
			holder.btndelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// getJSON runs inside the click handler itself. An empty body, from a
						// failure or a non-200 status, makes the JSONObject constructor throw, so
						// nothing is shown or removed.
						jobjectdelete = new JSONObject(getJSON(obdanex
								+ "/api/APIBank/DeleteBank?BankID="
								+ banklist.get(position).getBankid()
								+ "&UsrName="
								+ sessionManager.getSavedUserName()));
						// Any status that begins with "Suc" counts as success; other statuses
						// leave the row in place and show no message.
						if (jobjectdelete.getString("status").startsWith("Suc")) {
							Toast.makeText(getActivity(),
									"Bank Record Delete Successfully..",
									Toast.LENGTH_LONG).show();
							// Removes the row from the list shared with the fragment and the
							// ArrayAdapter; notifyDataSetChanged then redraws, and the later rows
							// shift up one position.
							banklist.remove(position);

							notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			holder.btnedite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Fragment fr = new EditeBankAccount();
	                FragmentManager fm = getFragmentManager();
	                FragmentTransaction ft = fm.beginTransaction();
	                // The Bundle keys are the literal strings, such as "BANK_ID", not the JSON key
	                // values such as "BankId"; EditeBankAccount has to read these same strings.
	                Bundle args = new Bundle();  
	                args.putString("BANK_NAME", banklist.get(position).getBanknmae());
	                args.putString("PAYYENAME", banklist.get(position).getPayeename());
	                args.putString("ACCOUNTNO", banklist.get(position).getAccountnumber());
	                args.putString("BRANCH_NAME", banklist.get(position).getBranchname());
	                args.putString("IFSC_CODE", banklist.get(position).getIfsccode());
	                args.putString("ACCOUNT_TYPE", banklist.get(position).getAccounttype());	
	                args.putString("BANK_ID", banklist.get(position).getBankid());	
	            
	                fr.setArguments(args);
	                ft.replace(R.id.flContent, fr);
	                // Unlike the add button, this transaction is not added to the back stack.
	                ft.commit();
				
					notifyDataSetChanged();
				}
			});

			return v;
		}

		class ViewHolder {

			public RadioButton radiobtn;
			public TextView tvbankname;
			public TextView tvbranchname;
			public TextView tvpayeename;
			public TextView tvaccountnumber;
			public TextView tvifsccode;
			public TextView tvaccounttype;
			public TextView tvbankid;
			public Button btndelete;
			public Button btnedite;

		}

	}

	private class GetJson extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Getting Data ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			JSONParser jParser = new JSONParser();

			// url is the field built in onCreateView before execute was called.
			JSONObject json = jParser.getJSONFromUrl(url);

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {

				// If BankList is missing, the exception is thrown before clear, so the rows shown
				// before stay as they were.
				bankArray = json.getJSONArray(BANK_LIST);
				// Cleared so that a later run replaces the rows instead of appending to them.
				banklist.clear();

				for (int i = 0; i < bankArray.length(); i++) {
					Bankdetailmodel bankdetailmodel = new Bankdetailmodel();
					// A missing key in any entry throws out of the loop; rows already added stay
					// in banklist.
					JSONObject c = bankArray.getJSONObject(i);
					c.getString(BANK_ID);
					c.getString(BANK_NAME);
					c.getString(BRANCH_NAME);
					c.getString(PAYYENAME);
					c.getString(ACCOUNTNO);
					c.getString(IFSC_CODE);
					c.getString(ACCOUNT_TYPE);

					bankdetailmodel.setBankid(c.getString(BANK_ID));
					bankdetailmodel.setBankname(c.getString(BANK_NAME));
					bankdetailmodel
							.setAccountnumber(c.getString(ACCOUNTNO));
					bankdetailmodel.setAccounttype(c.getString(ACCOUNT_TYPE));
					
					bankdetailmodel.setBranchname(c.getString(BRANCH_NAME));
					bankdetailmodel.setPayeename(c.getString(PAYYENAME));
					bankdetailmodel.setIfsccode(c.getString(IFSC_CODE));
					banklist.add(bankdetailmodel);
					// An adapter is set after each row. Every adapter wraps the same banklist, so
					// the last one shows every row, and an empty BankList sets no adapter.
					BankAdapterforarray bankAdapterforarray =new BankAdapterforarray(getActivity(), R.layout.banklist_row_item, banklist);
					listbank.setAdapter(bankAdapterforarray);
					

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
