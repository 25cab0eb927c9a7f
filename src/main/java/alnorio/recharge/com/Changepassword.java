/*
 * Shows a change-password form. While building the view it also fetches ad unit ids from the API
 * and adds a banner for the third one. The change button checks that the new password is non-empty
 * and matches the re-entry, then sends the user name, old password and new password as query
 * parameters of a GET request. It maps the status and message prefixes of the JSON reply to a
 * toast, and on success replaces the flContent container with Home. Cancel swaps in EditeProfile,
 * and both network calls run synchronously inside onCreateView and the click handler.
 */
package alnorio.recharge.com;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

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

public class Changepassword extends Fragment {
	/**
	 * Literal reply bodies for the success case and the three failure cases; their messages carry
	 * the prefixes the click handler tests.
	 */
	String success = "{\"status\":\"Success\",\"message\":\"User Password is changed Successfully.\"}";
	String failure = "{\"status\":\"Failure\",\"message\":\"User not found.\"}";
	String passvalid = "{\"status\":\"Failure\",\"message\":\"Old Password is not valid.\"}";
	String activate = "{\"status\":\"Failure\",\"message\":\"User is not Active.\"}";
	/**
	 * First holds the ad-config reply, then is overwritten by each change-password reply.
	 */
	JSONObject jObject;
	/**
	 * statuss and message receive the fields of the latest reply; name receives the ad unit id
	 * picked in getJSON3.
	 */
	String statuss, message,name;
	private String  septur,alnorio,conc;
	String dallasteche, webcosmicator, webgorej,webconc;
	private SessionManager sessionManager;
	private LinearLayout linearLayout;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sessionManager = new SessionManager(getActivity());
		if(sessionManager.isUserLogin()){

			sessionManager.getSavedUserName();
		}
		// Of these base URLs, only alnorio is used here, e.g. alnorio + "/api/APIConfig/AdIds".
		dallasteche = "http://host-a.example"; 
		webcosmicator = "http://host-b.example";
		webgorej="http://host-c.example";
		webconc="http://host-d.example";
		septur="http://host-e.example";
		alnorio="http://api.example";
		conc="http://host-f.example";
		View rootView = inflater.inflate(R.layout.changepassword,
				container, false);
		final Button btnCancle=(Button) rootView.findViewById(R.id.btnCancle);
		final Button btnchngpass=(Button) rootView.findViewById(R.id.btnchngpass);
		TextView mob=(TextView) rootView.findViewById(R.id.txtmob);
		final EditText etcurrentpass=(EditText) rootView.findViewById(R.id.etcurrentpass);
		final EditText etnewpass=(EditText) rootView.findViewById(R.id.etnewpass);
		final EditText etreenterpass=(EditText) rootView.findViewById(R.id.etreenterpass);
		final TextView txterror=(TextView) rootView.findViewById(R.id.txterror);
		// getJSON3 adds the banner to this container, so it must be looked up before the call
		// below.
		linearLayout =(LinearLayout) rootView.findViewById(R.id.adViewContainer);
		try {
			// getJSON3 returns only the lines after the first, so a one-line reply gives "" and
			// the constructor throws a JSONException; it is printed and jObject stays unset, but
			// the banner has already been added.
			jObject = new JSONObject(getJSON3(alnorio+"/api/APIConfig/AdIds"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		btnchngpass.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only btnchngpass has this listener, so this case is the one that runs.
				switch(v.getId())
				{
				case R.id.btnchngpass:
					String pass= etnewpass.getText().toString();
					String confopass=etreenterpass.getText().toString();
					// An empty new password stops here with an error on its field, and a mismatch
					// with the re-entered text stops at the next test; in both cases no request is
					// sent.
					if (!isValidPassword(pass)) {
						etnewpass.setError("Please Enter Valid Password");
						break;
					} else if (!isValidPassMatch(pass,confopass)) {
						etreenterpass.setError("Password not Match");
						break;
					}
					try{
						
						sessionManager.getSavedUserName();
						// Uri.encode percent-encodes each value, so a space or & in a password
						// does not split the query. If getJSON returns "", the constructor throws
						// and the catch below ends the click with no toast.
						jObject = new JSONObject(getJSON(alnorio+"/api/APIProfile/ChangePassword?UsrName="+Uri.encode(sessionManager.getSavedUserName())+"&OldPass="+Uri.encode(etcurrentpass.getText().toString())+"&NewPass="+Uri.encode(etnewpass.getText().toString())));
						// The reply is written to txterror and read back for parsing, so the user
						// sees the raw JSON whatever follows.
						txterror.setText(jObject.toString());
						String p1 =txterror.getText().toString();
						JSONObject jsonObject = new JSONObject(p1);
						// getString throws JSONException when a key is missing, which the catch
						// below handles.
						statuss  =jsonObject.getString("status");
						message =jsonObject.getString("message");
						// The two password checks repeat earlier ones and hold here, since failing
						// input broke out above. Example: {"status":"Success","message":"User
						// Password is changed Successfully."} passes and moves to Home.
						if(statuss.startsWith("Suc") && message.startsWith("User Password is") && isValidPassMatch(pass,confopass)  && isValidPassword(pass)){

							Toast.makeText(getActivity(), "Password is Changed Successfully", Toast.LENGTH_SHORT).show();
							FragmentManager	fm =getFragmentManager();

							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.flContent, new Home());
							ft.addToBackStack(null);
							ft.commit();

						}else if(statuss.startsWith("Fail") && message.startsWith("User not")){
							Toast.makeText(getActivity(), "User not found.", Toast.LENGTH_SHORT).show();
						}else if(statuss.startsWith("Fai") && message.startsWith("Old Password")){
							Toast.makeText(getActivity(), "Old Password is not valid.", Toast.LENGTH_SHORT).show();
						}else if(statuss.startsWith("Fai") && message.startsWith("User is not A")){
							Toast.makeText(getActivity(), "User is not Active.", Toast.LENGTH_SHORT).show();
						}

					}catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				}

			}

			// Does a blocking GET and joins the body lines without newlines; returns "" on a
			// non-200 status or on a protocol or I/O error, which are only printed.
			public String getJSON(String rurl) {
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
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								content));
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


		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				switch(v.getId())
				{
				case R.id.btnCancle:
					FragmentManager	fm =getFragmentManager();

					FragmentTransaction ft = fm.beginTransaction();
					// Typed input is discarded; the replace is added to the back stack, so Back
					// restores this form.
					ft.replace(R.id.flContent, new EditeProfile());
					ft.addToBackStack(null);
					ft.commit();
					break;

				}

			}
		});

		return rootView;
	}
	// Reads the ad id list from the first response line and shows the third entry as a banner
	private String getJSON3(String rurl) {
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
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content));

				// The first line alone must hold the whole ad JSON object with its "Adlist" array.
				String line2 = reader.readLine();
				JSONObject jsonObject = new JSONObject(line2);
				JSONArray jsonArray = jsonObject.getJSONArray("Adlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);

					// With fewer than three Adlist entries no banner is added; only index 2 is
					// used, and its SysId is read but not kept.
					if(i==2){

						c.getString("SysId");
						name=c.getString("AdId");

						AdView mAdView = new AdView(getActivity());
						mAdView.setAdSize(AdSize.BANNER);
						mAdView.setAdUnitId(name); 
						AdRequest adRequest = new AdRequest.Builder().build();
						// setAdSize ran just above, so the size is non-null and the ad is
						// requested.
						if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
							mAdView.loadAd(adRequest);
						}
						linearLayout.addView(mAdView);


					}
				}  

				String line;
				// Lines after the first are what this method returns, not the ad JSON.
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
	 * Accepts any non-null, non-empty string; e.g. "a" passes, "" fails.
	 */
	private boolean isValidPassword(String pass) {
		if (pass != null && pass.length() > 0) {
			return true;
		}

		return false;
	}
	private boolean isValidPassMatch(String pass, String confopass) {
		// Exact, case-sensitive comparison; pass comes from EditText text, so it is not null here.
		return pass.equals(confopass);
	}
}
