/*
 * A Fragment that shows the user's minimum withdrawal amount and withdrawal history. onCreateView
 * first calls getJSON2 synchronously for UserEarning, and getJSON2 writes the MinWithdraw value
 * from the first response line into txtmsg. It then starts GetJson, which loads WithdrList in the
 * background into ModelWithdraw items in withdrawlist and binds them through Mainwithdrwadapter.
 * The withdraw button swaps in AddWithdraw and adds a back stack entry.
 */
package obdanex.recharge.com;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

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

public class Bankwithdraw extends Fragment {
	private ListView listwithdraw;
	private WebView mwebview;
	String url;
	private TextView txtmsg;
	/**
	 * Refilled by GetJson and handed to each Mainwithdrwadapter built in onPostExecute.
	 */
	private ArrayList<ModelWithdraw> withdrawlist = new ArrayList<ModelWithdraw>();
	private static final String BANK_NAME = "BankName";
	private static final String WITHDRAW_AMOUNT = "WithDrawAmt";
	private static final String ACCOUNTNO = "AccountNumber";
	private static final String STATUS = "status";
	private static final String IMAGE = "imagepath";
	private static final String BANK_LIST = "WithdrList";
	private JSONObject jobjectminwithdraw, jsonObject;
	private Button withdraw;
	private SessionManager sessionManager;
	private SessionManager1 sessionManager1;
	private String septur, obdanex;

	String webconc;
	String webcosmicator;
	String webgorej;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.withdraw, container, false);
		withdraw = (Button) rootView.findViewById(R.id.withdraw);
		listwithdraw = (ListView) rootView.findViewById(R.id.listwithdraw);
		// txtmsg must be found before getJSON2 runs, because getJSON2 writes into it.
		txtmsg = (TextView) rootView.findViewById(R.id.txtmsg);
		sessionManager = new SessionManager(getActivity());
		sessionManager1 = new SessionManager1(getActivity());
		sessionManager1.clearSession();
		if (sessionManager.isUserLogin()) {
			sessionManager.getSavedUserName();
		}
		webcosmicator = "http://site-four.example";

		webgorej = "http://site-one.example";
		webconc = "http://site-two.example";
		septur = "http://site-three.example";
		obdanex = "http://api-host.example";
		
		try {
			// Only the lines after the first reach this constructor. For a one-line response the
			// empty string makes it throw, which is caught below, and jobjectminwithdraw is not
			// assigned.
			jobjectminwithdraw = new JSONObject(getJSON2(obdanex
					+ "/api/APIUsers/UserEarning?UserNm="
					+ sessionManager.getSavedUserName()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For a saved user name u1 this becomes obdanex +
		// "/api/APIWithdraw/UserWithdraw?UsrName=u1".
		url = obdanex + "/api/APIWithdraw/UserWithdraw?UsrName="
				+ sessionManager.getSavedUserName();

		new GetJson().execute();

		withdraw.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.withdraw:
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.flContent, new AddWithdraw());
					ft.addToBackStack(null);
					ft.commit();
					break;
				}
			}
		});

		return rootView;
	}

	// Shows the minimum withdrawal from the first line, returns the remaining lines
	private String getJSON2(String url) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				// The first line alone must be a complete JSON object with MinWithdraw; for
				// example, {"MinWithdraw":"100"} sets txtmsg to 100. Otherwise a JSONException
				// skips the remaining reads, and an empty string is returned.
				String line = reader.readLine();

				String minrecharge = new JSONObject(line).getString("MinWithdraw");
				txtmsg.setText(minrecharge);

				// The reading continues from the second line, so the returned text leaves out the
				// object already parsed.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return builder.toString();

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
			JSONObject json = jParser.getJSONFromUrl(url);

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {

				// If WithdrList is missing, the exception is thrown before clear, so the rows
				// shown before stay.
				JSONArray withdrawArray = json.getJSONArray(BANK_LIST);
				withdrawlist.clear();

				for (int i = 0; i < withdrawArray.length(); i++) {
					ModelWithdraw model = new ModelWithdraw();

					JSONObject c = withdrawArray.getJSONObject(i);

					// A missing key in an entry ends the loop; entries parsed before it remain in
					// withdrawlist.
					model.setAccountnumber(c.getString(ACCOUNTNO));
					model.setStatus(c.getString(STATUS));
					model.setWithdrawamount(c.getString(WITHDRAW_AMOUNT));
					model.setBankname(c.getString(BANK_NAME));

					withdrawlist.add(model);

					// A new adapter is built after each entry over the same withdrawlist; an empty
					// array sets no adapter.
					Mainwithdrwadapter mainwithdrwadapter = new Mainwithdrwadapter(
							getActivity(),
							R.layout.rowlistitemforwithdraw, withdrawlist);
					listwithdraw.setAdapter(mainwithdrwadapter);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
