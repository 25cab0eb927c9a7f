/*
 * Shows the user's withdrawal history and minimum withdraw amount, with a button that opens
 * AddWithdraw. onCreateView first requests the user's earnings through getJSON2, which writes the
 * "MinWithdraw" value from the reply's first line into txtmsg. It then sets url and starts
 * GetJson, which fills withdrawlist from the "WithdrList" array and shows it through
 * Mainwithdrwadapter. txtmsg is looked up before getJSON2 runs because getJSON2 writes to it.
 */
package alnorio.recharge.com;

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
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obdanex.recharge.com.AddWithdraw;

public class Bankwithdraw extends Fragment {

	/**
	 * jobjectminwithdraw is parsed from what getJSON2 returns, which is only the reply lines after
	 * the first.
	 */
	private JSONObject jobjectminwithdraw, jsonObject;
	private ListView listwithdraw;

	/**
	 * Key of the history array in the reply, whatever the constant's name suggests.
	 */
	private static final String BANK_LIST = "WithdrList";

	private static final String STATUS = "status";
	private static final String BANK_NAME = "BankName";
	private static final String ACCOUNTNO = "AccountNumber";
	private static final String WITHDRAW_AMOUNT = "WithDrawAmt";
	private static final String IMAGE = "imagepath";

	private WebView mwebview;

	private SessionManager sessionManager;
	private SessionManager1 sessionManager1;

	private Button withdraw;

	String webconc, webgorej, webcosmicator,url;
	private String septur, alnorio;
	private TextView txtmsg;

	private ArrayList<ModelWithdraw> withdrawlist = new ArrayList<ModelWithdraw>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.withdraw, container, false);

		withdraw = (Button) rootView.findViewById(R.id.withdraw);
		listwithdraw = (ListView) rootView.findViewById(R.id.listwithdraw);
		txtmsg = (TextView) rootView.findViewById(R.id.txtmsg);

		sessionManager = new SessionManager(getActivity());
		sessionManager1 = new SessionManager1(getActivity());
		sessionManager1.clearSession();
		if (sessionManager.isUserLogin()) {
			sessionManager.getSavedUserName();

		}

		webcosmicator = "http://portal-four.example";
		webgorej = "http://portal-one.example";
		webconc = "http://portal-two.example";
		septur = "http://portal-three.example";
		alnorio = "http://api-host.example";

		try {
			// The first line is already used for txtmsg, so a one-line reply leaves "" here. new
			// JSONObject("") then throws, and the exception is only logged, while txtmsg keeps the
			// value already set.
			jobjectminwithdraw = new JSONObject(
					getJSON2(alnorio
							+ "/api/APIUsers/UserEarning?UserNm="
							+ sessionManager.getSavedUserName()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Must be set before execute, because doInBackground reads this field.
		url=alnorio+"/api/APIWithdraw/UserWithdraw?UsrName="+sessionManager.getSavedUserName();
		new GetJson().execute();
		withdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.withdraw:
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.flContent, new AddWithdraw());
					// Added to the back stack so Back returns to the withdrawal list.
					ft.addToBackStack(null);
					ft.commit();
					break;
				default:
					break;
				}
			}
		});

		return rootView;
	}

	/**
	 * Runs a blocking GET. It parses only the first body line as a JSON object and copies its
	 * "MinWithdraw" into txtmsg, then returns the remaining lines joined together. A non-200
	 * status leaves txtmsg untouched and returns "". If the first line lacks the key or is not an
	 * object, the JSONException skips the remaining lines and "" is returned.
	 */
	private String getJSON2(String rurl) {

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(rurl);

		try {

			HttpResponse response = client.execute(httpGet);

			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {

				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(content));
				// The first line carries the minimum withdraw amount shown in txtmsg
				String line = bufferedReader.readLine();

				JSONObject receivedMessagejson = new JSONObject(line);
				String minrecharge = (receivedMessagejson
						.getString("MinWithdraw"));

				// Touches a view, which works here only because the caller is onCreateView on the
				// main thread.
				txtmsg.setText(minrecharge);

				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);

				}
			}

		}

		catch (ClientProtocolException e) {
			e.printStackTrace();

		}

		catch (IOException e) {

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
			// get json string from url
			JSONObject json = jParser.getJSONFromUrl(url);

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			try {
				// Locate the NodeList name
				JSONArray withdrawArray = json.getJSONArray(BANK_LIST);
				// Cleared so a repeated run does not duplicate entries.
				withdrawlist.clear();

				for (int i = 0; i < withdrawArray.length(); i++) {
					ModelWithdraw modelWithdraw = new ModelWithdraw();
					JSONObject c = withdrawArray.getJSONObject(i);

					// Retrive JSON Objects
					modelWithdraw.setAccountnumber(c.getString(ACCOUNTNO));
					modelWithdraw.setStatus(c.getString(STATUS));
					modelWithdraw.setWithdrawamount(c
							.getString(WITHDRAW_AMOUNT));
					modelWithdraw.setBankname(c.getString(BANK_NAME));

					withdrawlist.add(modelWithdraw);
					
					// The adapter is recreated over the same list on every pass, so after entry i
					// the view shows i+1 rows. For an empty array no adapter is set.
					Mainwithdrwadapter mainwithdrwadapter = new Mainwithdrwadapter(getActivity(), R.layout.rowlistitemforwithdraw, withdrawlist);
					listwithdraw.setAdapter(mainwithdrwadapter);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
