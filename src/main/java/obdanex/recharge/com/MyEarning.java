/*
 * A fragment that shows the signed-in user's earnings and a banner ad. onCreateView builds request
 * URLs from the username saved in SessionManager and the ad ID held by SessionManager1. It starts
 * the Total task to fetch today's and the overall totals in the background, then fetches the paid
 * and pending amounts and the ad config on the UI thread. Total and Earning each clear
 * SessionManager1 in onPostExecute, so urlads has to be built first, as it is here.
 */
package obdanex.recharge.com;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Date;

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

public class MyEarning extends Fragment {
    private TextView txttotal, txttoday, txtunpaid, texttotlpaid;
    String dallasteche;
    /**
     * urlads and urltotal are built once in onCreateView and read later by the Earning and Total
     * tasks on a background thread.
     */
    private String septur, urlads,urltotal,obdanex,conc;
    /**
     * Total writes this in the background and its onPostExecute displays it; it stays null if the
     * Today key is missing.
     */
    private String today;
    private JSONObject jObject,jObject1;
    private double elapsed;
    private TextView diff;
    private String currenttime;
    private LinearLayout linearLayout;
    String name;
    String webcosmicator, webgorej, webconc;
    private SessionManager1 sessionManager1;
    private SessionManager sessionManager;
    private TextView total;
    private String total1;
    Date timeclicked,timcurrent,session;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)


    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.myearning,container,false);
        txttotal = (TextView) rootView.findViewById(R.id.txttotal);
        txttoday = (TextView) rootView.findViewById(R.id.txttoday);
        txtunpaid = (TextView) rootView.findViewById(R.id.txtunpaid);
        texttotlpaid = (TextView) rootView.findViewById(R.id.texttotlpaid);
        diff = (TextView) rootView.findViewById(R.id.diff);
        total= (TextView) rootView.findViewById(R.id.total);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.adViewContainer);
        // Both managers take the hosting activity as their context, so this must run while the
        // fragment is attached.
        sessionManager1 = new SessionManager1(getActivity());
        sessionManager = new SessionManager(getActivity());
        if (sessionManager.isUserLogin()) {
            String name = sessionManager.getSavedUserName();
        }
                webcosmicator = "http://portal-one.example";
                webgorej = "http://portal-two.example";
                webconc = "http://api-three.example";
                dallasteche = "http://api-four.example";
                septur = "http://api.portal-one.example";
                obdanex = "http://api-main.example";
                conc = "http://api.portal-two.example";

                 // The AdId from SessionManager1 is captured here, before Total's onPostExecute
                 // clears that session.
                 urlads = obdanex + "/api/APIUsers/AddClick?UserName=" + sessionManager.getSavedUserName() + "&AdId=" + sessionManager1.getid();
                urltotal = obdanex + "/api/APIUsers/UserTotal?UName=" + sessionManager.getSavedUserName();
                 sessionManager1.gettime();
                 sessionManager1.getid();

		// Runs asynchronously. Its onPostExecute is posted to the same UI thread, so it cannot run
		// until onCreateView returns, and the blocking calls below finish first.
		new Total().execute();

        try {
            // getJSON2 updates the paid and pending views itself and returns only the later
            // response lines. On a one-line reply that string is empty, the constructor throws,
            // and the exception is only logged.
            jObject = new JSONObject(getJSON2(obdanex+"/api/APIUsers/UserEarning?UserNm=" + sessionManager.getSavedUserName()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

//for admin const file
        try {
            // Needs linearLayout, assigned above, because getJSON3 adds the banner into it.
            jObject1 = new JSONObject(getJSON3(obdanex + "/api/APIConfig/AdIds"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

                return rootView;
    }

    /**
     * Parses the first response line as JSON, showing Paid in texttotlpaid and Pending in
     * txtunpaid. UnPaid and MinRecharge are read too, so all four keys must be present; a missing
     * one throws before either view is set.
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
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                // Only this first line is parsed, so the JSON must arrive on one line; the loop
                // below collects any later lines as the return value.
                String line = reader.readLine();
                JSONObject jsonObject = new JSONObject(line);
                String msg = jsonObject.getString("UnPaid");
                String msg1 = jsonObject.getString("Paid");
                String msg2 = jsonObject.getString("Pending");
                String msg3 = jsonObject.getString("MinRecharge");
                texttotlpaid.setText(msg1);
                txtunpaid.setText(msg2);
                String line1 = "";
                while ((line1 = reader.readLine()) != null) {
                    builder.append(line1);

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
     * Places the ad the same way as the login screen: the third Adlist entry's AdId becomes the
     * unit ID of a banner added to linearLayout, and fewer than three entries add nothing.
     * getActivity supplies the context, so the fragment must be attached.
     */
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
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line = reader.readLine();
                JSONObject jsonObject = new JSONObject(line);
                JSONArray jsonArray = jsonObject.getJSONArray("Adlist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    if (i == 2) {
                        String msg = c.getString("SysId");
                        name = c.getString("AdId");

                        AdView mAdView = new AdView(getActivity());
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(name);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null){
                            mAdView.loadAd(adRequest);
                        }
                        linearLayout.addView(mAdView);
                    }
                }
                String line1 = "";
                while ((line1 = reader.readLine()) != null) {
                    builder.append(line1);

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
     * Fetches today's and the overall totals for the saved user from urltotal through JSONParser.
     */
    class Total extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            JSONObject json1 = jParser.getJSONFromUrl(urltotal);
            // Separate try blocks let Total still be read when Today is missing; a missing key
            // leaves its field at the previous value, which starts as null.
            try {
                today = json1.getString("Today");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                total1 = json1.getString("Total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json1;

        }


        protected void onPostExecute(JSONObject json1) {
            txttoday.setText(today);
            txttotal.setText(total1);
            // Clears SessionManager1 after the totals are shown, which is why urlads reads its ID
            // before this task starts.
            sessionManager1.clearSession();

        }
    }

    /**
     * Sends an ad click for the saved user and ad ID to urlads and reports the server's answer in
     * a toast.
     */
    class Earning extends AsyncTask<String, String, JSONObject> {
        private String statuss, message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            JSONObject json1 = jParser.getJSONFromUrl(urlads);

            return json1;

        }


        protected void onPostExecute(JSONObject json1) {
            try {
                statuss = json1.getString("status");
                message = json1.getString("message");
                // Matches by prefix: Failure with a message starting User means inactive, Failure
                // with Your to means the daily limit is reached, and any status starting Su counts
                // as success. Other combinations show no toast.
                if (statuss.startsWith("Fai") && message.startsWith("User")) {
                    Toast.makeText(getActivity(), "User Is Not Active.", Toast.LENGTH_LONG).show();
                } else if (statuss.startsWith("Fai") && message.startsWith("Your to")) {
                    Toast.makeText(getActivity(), "Your today's Ad view limit is Over.", Toast.LENGTH_LONG).show();
                } else if (statuss.startsWith("Su")) {
                    Toast.makeText(getActivity(), "Ad View Succesfully", Toast.LENGTH_LONG).show();
                }
                // Reached only when both keys parse; a JSONException skips the clear, so the
                // stored ad ID stays in place.
                sessionManager1.clearSession();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
