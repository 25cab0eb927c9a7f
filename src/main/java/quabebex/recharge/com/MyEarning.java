/*
 * Shows the user's earnings and reports a pending ad click to the server. When the view is
 * created, it builds the click and totals URLs from the saved user name and the ad id held by
 * SessionManager1. If a click is marked, the time since it decides whether the Earning task
 * reports it before Total refreshes the totals, or whether the click is dropped. Paid and pending
 * amounts and the ad list are then fetched synchronously, filling views and adding a banner. Both
 * tasks clear the SessionManager1 state when they finish.
 */
package quabebex.recharge.com;

import android.content.Context;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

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
    private TextView txttoday,texttotlpaid,txtunpaid,txttotal;
    String name;
    private TextView diff;
    private TextView total;
    /**
     * Minutes sit before the point and two-digit seconds after it, so 1 minute 5 seconds is stored
     * as 1.05.
     */
    private double elapsed;
    private SessionManager1 sessionManager1;
    private SessionManager sessionManager;
    private JSONObject jObject;
    private JSONObject jObject1;
    private String urlads;
    private String urltotal;
    private String conc;
    private String currenttime;
    private LinearLayout linearLayout;
    private String septur;
    /**
     * Total.doInBackground writes today and total1, and its onPostExecute shows them on the UI
     * thread.
     */
    private String today;
    private String total1;
    String webgorej,webconc,webcosmicator,dallasteche;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    Date session,timeclicked,timcurrent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myearning, container, false);
        txttotal = (TextView)rootView.findViewById(R.id.txttotal);
        txttoday = (TextView)rootView.findViewById(R.id.txttoday);
        txtunpaid = (TextView)rootView.findViewById(R.id.txtunpaid);
        texttotlpaid = (TextView)rootView.findViewById(R.id.texttotlpaid);
        diff = (TextView)rootView.findViewById(R.id.diff);
        total = (TextView)rootView.findViewById(R.id.total);
        linearLayout = (LinearLayout)rootView.findViewById(R.id.adViewContainer);
        sessionManager1 = new SessionManager1(getActivity());
        sessionManager = new SessionManager(getActivity());
        if (sessionManager.isUserLogin()) {
            sessionManager.getSavedUserName();
        }
        webcosmicator="http://site-a.example";
        webgorej="http://site-b.example";
        webconc="http://api.site-c.example";
        dallasteche="http://web.site-d.example";
        septur="http://app.site-a.example";
        conc="http://api.site-b.example";
        // Built once here, so Earning reports the ad id that SessionManager1 held when the view
        // was created.
        urlads = septur+"/api/APIUsers/AddClick?UserName=" + sessionManager.getSavedUserName()+"&AdId="+ sessionManager1.getid();
        urltotal = septur+"/api/APIUsers/UserTotal?UName="+ sessionManager.getSavedUserName();
        sessionManager1.gettime();
        sessionManager1.getid();
            if (sessionManager1.isclicked()){
                Calendar c = Calendar.getInstance();
                // This gives unpadded text such as 9:5:7; SimpleDateFormat ignores the
                // pattern-letter count when parsing colon-separated numbers, so HH:mm:ss still
                // reads it.
                currenttime = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                try {
                     // Both times are parsed without a date, so they land on the same day and
                     // their difference is only the gap between the two times of day.
                     session = dateFormat.parse(sessionManager1.gettime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }c.setTime(session);
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm:ss");
                try {
                     timcurrent = dateFormat1.parse(currenttime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(timcurrent);
                // Example: a click at 23:59:30 and a current time of 00:00:20 give -86350000 ms;
                // adding one day yields 50000 ms, which is 0 minutes 50 seconds.
                long millis = timcurrent.getTime() - session.getTime();
                if (millis < 0) { // clicked before midnight
                    millis += TimeUnit.DAYS.toMillis(1);
                }
                long seconds= TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
                // Minutes wrap at 60 and only minutes and seconds reach the text, so a gap of 1 h
                // 0 min 10 s becomes 0.10.
                int minutes=(int)(millis/60000) % 60;
                int hours=(int)(millis/(1000*60*60))%24;
                // Padding keeps the decimal form consistent: 0 min 5 s becomes 0.05, while without
                // padding it would read 0.5 and pass the 0.45 threshold.
                if (seconds < 10){
                    String str = "0" + seconds;
                    diff.setText(minutes + "." + str);
                    elapsed = Double.parseDouble(diff.getText().toString());
                }
                else{
                    diff.setText(minutes + "." + seconds);
                    elapsed = Double.parseDouble(diff.getText().toString());

                    diff.getText().toString();
                }
                 // 0.45 means 0 minutes 45 seconds: a gap of 0:45 or more reports the click, while
                 // 0:44 only clears it. Since API 11, execute() runs tasks one at a time in order,
                 // so the click is reported before the totals are fetched.
                 if (elapsed >= 0.45) {
                     new MyEarning.Earning().execute();
                     new MyEarning.Total().execute();
                 }
                else{
                     sessionManager1.clearSession();
                     new MyEarning.Total().execute();
                 }


            }
            else
            {
                new MyEarning.Total().execute();
            }
        try {
            // getJSON2 fills the paid and pending views itself and returns only the lines after
            // the first, so a one-line reply makes this parse throw and leaves jObject null.
            jObject = new JSONObject(getJSON2(septur+"/api/APIUsers/UserEarning?UserNm="+ sessionManager.getSavedUserName()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Must follow the binding of linearLayout above, since getJSON3 adds the banner to it.
            jObject1 = new JSONObject(getJSON3(septur+"/api/APIConfig/AdIds"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootView;
    }
    /**
     * Reports the pending click to urlads and turns the reply into a toast; the SessionManager1
     * state is cleared after any reply that parses.
     */
    class Earning extends AsyncTask<String, String, JSONObject> {
        // the application's context: the reply may come after the user has left this screen
        private final Context context = getActivity().getApplicationContext();

        private String statuss;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            JSONObject json1 = jParser
                    .getJSONFromUrl(urlads);
            return json1;
        }

        @Override
        protected void onPostExecute(JSONObject json1) {
            try {
                statuss = json1.getString("status");
                message = json1.getString("message");
                // A Failure message starting with User means an inactive account and one starting
                // with Your to means the daily limit; a Failure with any other message shows no
                // toast.
                if (statuss.startsWith("Fai") && message.startsWith("User")) {
                    Toast.makeText(context, "User Is Not Active.", Toast.LENGTH_LONG).show();
                }
                else if (statuss.startsWith("Fai") && message.startsWith("Your to")) {
                    Toast.makeText(context, "Your today's Ad view limit is Over.", Toast.LENGTH_LONG).show();
                }
                else if (statuss.startsWith("Su")) {
                    Toast.makeText(context, "Ad View Succesfully", Toast.LENGTH_LONG).show();
                }
                sessionManager1.clearSession();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    class Total extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
      protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            JSONObject json1 = jParser.getJSONFromUrl(urltotal);
            // Each key is read in its own try, so a missing Today still lets Total be read, and a
            // missing key leaves its field at its earlier value.
            try {
                today = json1.getString("Today");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                total1 =json1.getString("Total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json1;
        }
        @Override
        protected void onPostExecute(JSONObject json1) {
            txttoday.setText(today);
            txttotal.setText(total1);
            sessionManager1.clearSession();
        }
    }
    /**
     * All four keys must be on the first line, because getString throws on a missing key before
     * either view is set; Paid goes to texttotlpaid and Pending to txtunpaid. Returns the later
     * lines joined, or empty text on a non-200 status or caught exception.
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
                String line = reader.readLine();
                // The first line holds the earning summary
                JSONObject jsonObject = new JSONObject(line);
                jsonObject.getString("UnPaid");
                String paid= jsonObject.getString("Paid");
                String pending= jsonObject.getString("Pending");
                jsonObject.getString("MinRecharge");
                texttotlpaid.setText(paid);
                txtunpaid.setText(pending);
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
     * Takes the AdId at index 2 of Adlist as a banner unit and adds the banner to the fragment's
     * linearLayout, with the hosting activity as its context; it returns the lines after the
     * first.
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
                // The first line holds the ad list; the third entry is shown as a banner
                JSONObject jsonObject = new JSONObject(line);
                JSONArray jsonArray = jsonObject.getJSONArray("Adlist");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    if (i == 2) {
                        c.getString("SysId");
                        name = c.getString("AdId");
                        AdView mAdView = new AdView(getActivity());
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(name);
                        AdRequest adRequest = new AdRequest.Builder().build();

                        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
                            mAdView.loadAd(adRequest);
                        }
                        linearLayout.addView(mAdView);
                    }
                }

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
