/*
 * Builds a mobile recharge form with operator and region spinners, a prepaid/postpaid radio
 * choice, and number and amount fields, and sends the request to a web API. Clicking recharge
 * shows a progress dialog for 500 ms. It then builds a GET query on the alnorio base URL from
 * URL-encoded field values, and the checked radio button picks getJSONforpre or getJSONforpost.
 * Each helper reads the reply's first line as JSON, stores its message in the shared mesage field,
 * and returns the remaining lines, which the caller parses into a JSONObject. openDialog then
 * shows mesage. Spinner listeners keep item and item1 in step with the selected operator and
 * region, and the radio group swaps the operator list between the prepaid and postpaid adapters.
 */
package alnorio.recharge.com;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Recharge extends Fragment {
	private RadioGroup radioGroup;
	private RadioButton Prepaid, PostPaid;
	private Button btnrecharge, btncreate;
	private EditText etmobno, etamount;
	private TextView txterror, texttotlpaid, txtunpaid, txtmax, txtmin;
	private Button btnCancle;
	/**
	 * jObject receives the parsed prepaid reply and jobjectpostpaid the postpaid one; each keeps
	 * its previous value when parsing fails.
	 */
	JSONObject jObject, jobjectpostpaid, jobjectlist;
	String webgorej, webconc, webcosmicator, dallasteche;
	private String alnorio;
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	private Spinner etselectopt, etselectreg;
	ArrayAdapter<String> dataAdapter;

	private ListView listrecharg;
	/**
	 * Reply message shared across calls: the request helpers write it and openDialog reads it, so
	 * a dialog shows the text of the most recent request.
	 */
	String mesage;
	private RechargeAdapter rechargeAdapter;
	/**
	 * Operator text from etselectopt, sent as the Carrier value; item1 holds the region text, sent
	 * as Circle.
	 */
	String item;
	String item1;
	String abc;

	private SessionManager sessionManager;
	private SessionManager1 sessionManager1;
	private CheckBox checkBox1, checkbox2;

	private String conc;

	private String septur;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Wires up all views, adapters and listeners and returns the inflated layout; the request
	 * itself runs only from the recharge button's delayed callback.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sessionManager = new SessionManager(getActivity());
		sessionManager1 = new SessionManager1(getActivity());
		if (sessionManager.isUserLogin()) {
			sessionManager.getSavedUserName();
		}

		webgorej = "http://alpha.example";
		webconc = "http://bravo.example";
		webcosmicator = "http://charlie.example";
		dallasteche = "http://delta.example";
		conc = "http://echo.example";
		septur = "http://foxtrot.example";
		alnorio = "http://golf.example";
		View rootView = inflater.inflate(R.layout.recharge, container, false);

		txterror = (TextView) rootView.findViewById(R.id.txterror);
		etselectopt = (Spinner) rootView.findViewById(R.id.etselectopt);
		etselectreg = (Spinner) rootView.findViewById(R.id.etselectreg);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.myRadioGroup);

		Prepaid = (RadioButton) rootView.findViewById(R.id.Prepaid);
		PostPaid = (RadioButton) rootView.findViewById(R.id.Postpaid);

		etmobno = (EditText) rootView.findViewById(R.id.etmobno);
		etamount = (EditText) rootView.findViewById(R.id.etamount);

		btnrecharge = (Button) rootView.findViewById(R.id.btnrecharge);

		// This runs before the radio listener is attached below, so it does not swap adapters; the
		// prepaid operator list is installed directly further down.
		Prepaid.setChecked(true);
		etselectopt.setAdapter(dataAdapter);

		txterror = (TextView) rootView.findViewById(R.id.txterror);

		// Declared final so the click listener and its delayed runnable can show and dismiss it.
		final ProgressDialog csprogress = new ProgressDialog(getActivity());

		abc = "hugdvfbjgjbhjfbgvjknk";

		/* -------------( select operator spinner) */
		etselectopt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Holds the displayed operator string, which is later encoded verbatim into the
				// Carrier parameter.
				item = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/* -------------( select region spinner) */
		etselectreg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The region text, for example "Mumbai", becomes the Circle parameter.
				item1 = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnrecharge.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				csprogress.setMessage("Please  Wait...");
				csprogress.show();
				// The Handler is created on the main thread, so the runnable runs there after 500
				// ms, once the progress dialog has appeared; it dismisses the dialog before
				// sending the request.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						csprogress.dismiss();
						// Read when the runnable runs, not at click time, so a radio change within
						// the 500 ms delay decides the request type.
						int selectedId = radioGroup.getCheckedRadioButtonId();

						// The listener is attached only to btnrecharge, so this case is the only
						// path taken.
						switch (v.getId()) {
						case R.id.btnrecharge:

							etmobno.getText().toString();
							etamount.getText().toString();

							 String prepaid = "Prepaid";
							String postpaid = "Postpaid";

							
							// Both branches send the same query and differ only in RcType and in
							// which helper and field receive the reply.
							if (selectedId == Prepaid.getId()) {
								try {

									jObject = new JSONObject(
											getJSONforpre(alnorio
													+ "/api/APIRecharge/RequestRecharge?UserName="
													+ encodeQueryValue(sessionManager.getSavedUserName())
													+ "&Amount="
													+ encodeQueryValue(etamount.getText().toString())
													+ "&Mobile="
													+ encodeQueryValue(etmobno.getText().toString())
													+ "&Circle="
													+ encodeQueryValue(item1)
													+ "&Carrier="
													+ encodeQueryValue(item)
													+ "&RcType=" + prepaid)
													);

								} catch (JSONException e) {
									// Non-200 replies make the helper return an empty string,
									// which is not valid JSON, so the constructor throws and lands
									// here.
									e.printStackTrace();
								}
							}

							// The checks are independent, but the radio group allows one checked
							// button, so at most one request is sent per click.
							if (selectedId == PostPaid.getId()) {
								try {

									jobjectpostpaid = new JSONObject(
											getJSONforpost(alnorio
													+ "/api/APIRecharge/RequestRecharge?UserName="
													+ encodeQueryValue(sessionManager.getSavedUserName())
													+ "&Amount="
													+ encodeQueryValue(etamount.getText().toString())
													+ "&Mobile="
													+ encodeQueryValue(etmobno.getText().toString())
													+ "&Circle="
													+ encodeQueryValue(item1)
													+ "&Carrier="
													+ encodeQueryValue(item)
													+ "&RcType=" + postpaid)
													);
				
									// Only the postpaid reply is echoed into the error text view;
									// the prepaid reply stays in jObject.
									txterror.setText(jobjectpostpaid.toString());

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
								// Runs even when no radio button matched, in which case mesage
								// still holds the text from an earlier request, or null if none
								// has run.
								openDialog();
							break;						
					}
				}
			}, 500);
		}
	});
		
		/* -------------( select operator spinner prepaid) */
		List<String> select = new ArrayList<String>();
		select.add("Select Any One");
		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, select);
		dataAdapter3
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Prepaid operator names; the selected string is sent as the Carrier value, so the wording
		// here is what the server receives.
		List<String> categories = new ArrayList<String>();
		categories.add("Aircel");
		categories.add("Airtel");
		categories.add("BSNL 3G");
		categories.add("BSNL Recharge/Validity (RCV)");
		categories.add("BSNL Special (STV)");
		categories.add("BSNL TopUp");
		categories.add("DOCOMO CDMA");
		categories.add("Idea");
		categories.add("Loop Mobile");
		categories.add("MTNL DELHI Special");
		categories.add("MTNL MUMBAI");
		categories.add("MTNL MUMBAI SPECIAL");
		categories.add("MTS");
		categories.add("Reliance GSM");
		categories.add("Reliance CDMA");
		categories.add("Tata Docomo GSM");
		categories.add("Tata Docomo GSM Special");
		categories.add("Tata Indicom");
		categories.add("Tata Walky");
		categories.add("Uninor");
		categories.add("Uninor Special");
		categories.add("Videocon");
		categories.add("Videocon Special");
		categories.add("Virgin CDMA");
		categories.add("Virgin GSM");
		categories.add("Vodafone");

		dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, categories);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		etselectopt.setAdapter(dataAdapter);

		/* -------------( select operator spinner postpaid) */
		List<String> postpaid = new ArrayList<String>();

		postpaid.add("Airtel");
		postpaid.add("Idea");
		postpaid.add("LOOP Mobile");
		postpaid.add("Reliance GSM");
		postpaid.add("Tata Docomo GSM");
		postpaid.add("Tata Indicom");
		postpaid.add("DOCOMO CDMA");
		postpaid.add("Vodafone");

		final ArrayAdapter<String> postpaidadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, postpaid);

		postpaidadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		/* -------------( select region spinner) */
		List<String> region = new ArrayList<String>();
		region.add("Andhra Pradesh");
		region.add("Assam");
		region.add("Chennai");
		region.add("Delhi");
		region.add("Gujarat");
		region.add("Haryana");
		region.add("Himachal Pradesh");
		region.add("Jammu & Kashmir");
		region.add("Karnataka");
		region.add("Kerala");
		region.add("Kolkata");
		region.add("Maharashtra & Goa (except Mumbai)");
		region.add("Madhya Pradesh & Chhattisgarh");
		region.add("Mumbai");
		region.add("North East");
		region.add("Orissa");
		region.add("Punjab");
		region.add("Rajasthan");
		region.add("Tamil Nadu");
		region.add("Uttar Pradesh - East");
		region.add("Uttar Pradesh - West");
		region.add("West Bengal");
		region.add("Jharkhand");

		final ArrayAdapter<String> regionadapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, region);

		regionadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		etselectreg.setAdapter(regionadapter);

		// Changing the recharge type swaps the operator spinner's data; the region spinner is
		// unaffected.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.Prepaid) {
							etselectopt.setAdapter(dataAdapter);
						}
						if (checkedId == R.id.Postpaid) {
							etselectopt.setAdapter(postpaidadapter);
						}
					}
				});

		return rootView;
	}

	/**
	 * URLEncoder produces form encoding, where a space becomes '+' and a literal '+' becomes %2B.
	 * Replacing '+' afterwards therefore turns only spaces into %20. Example: "Jammu & Kashmir"
	 * becomes "Jammu%20%26%20Kashmir". UTF-8 is always supported, so the checked exception is only
	 * wrapped.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Non-cancelable dialog with no title, so back or outside taps do not close it; only btnclose
	 * does. Its text is whatever mesage holds at call time.
	 */
	private void openDialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_demo);

		TextView text = (TextView) dialog.findViewById(R.id.txtserver);
		text.setText(mesage);

		Button btnclose = (Button) dialog.findViewById(R.id.btnclose);
		btnclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Returns the whole body joined without line separators when the status is 200. On any other
	 * status, or on an I/O failure, it returns an empty string or whatever was read before the
	 * failure.
	 */
	public String getJSON(String rurl) {

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(rurl);

		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();

			int statuscode = statusLine.getStatusCode();

			if (statuscode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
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
	 * Status string from the first reply line of the most recent request.
	 */
	String aJsonString;

	/**
	 * Sends a GET and, on status 200, expects the first body line to be a JSON object with string
	 * fields "status" and "message". getString throws when a field is missing, and the catch then
	 * skips the remaining lines. If only "message" is missing, aJsonString is updated and mesage
	 * keeps its default.
	 */
	private String getJSONforpost(String url) {
		mesage = "Recharge request failed. Please try again."; // kept when no reply is read
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();

			int statuscode = statusLine.getStatusCode();

			if (statuscode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				// First line carries status and message; the remaining lines are returned
				String line = reader.readLine();
				// This local jObject hides the field of the same name, so the field is set only by
				// the caller.
				JSONObject jObject = new JSONObject(line);
				aJsonString = jObject.getString("status");
				mesage = jObject.getString("message");

				// Remaining lines are joined without separators. Example: a body of
				// {"status":"1","message":"Done"}, then {"txn": and "42"} returns {"txn":"42"} and
				// sets mesage to "Done".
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

	/**
	 * Mirrors getJSONforpost line for line. The prepaid caller stores its result in jObject and
	 * does not display it.
	 */
	public String getJSONforpre(String rurl) {
		mesage = "Recharge request failed. Please try again."; // kept when no reply is read

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(rurl);

		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();

			int statuscode = statusLine.getStatusCode();

			if (statuscode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));

				// First line carries status and message; the remaining lines are returned
				String line = reader.readLine();
				JSONObject jObject = new JSONObject(line);
				aJsonString = jObject.getString("status");
				mesage = jObject.getString("message");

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
}
