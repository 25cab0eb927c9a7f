/*
 * Shows a user's earnings and reports a pending ad click. onCreateView reads the saved username
 * from SessionManager and the clicked ad id and click time from SessionManager1. If a click is
 * pending, it computes the time since the click and, at a value of 0.1 or more, posts the click
 * through Earning; otherwise it clears the pending click. Either way it then refreshes totals with
 * Total. It also fetches the paid and pending figures through getJSON2 and the banner
 * configuration through getJSON3, both synchronously on the UI thread, and both write into the
 * views themselves. Every request path here is built on alnorio.
 */
package alnorio.recharge.com;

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

public class MyEarning extends Fragment{

    /**
     * Views filled by Total, getJSON2 and the elapsed-time display.
     */
    private TextView txttotal;
    private TextView txttoday;
    private TextView txtunpaid;
    private JSONObject jObject;
    private TextView texttotlpaid;
    private String urlads;
    private JSONObject jObject1;
    private String urltotal;
    /**
     * Written by Total on a background thread and read in its onPostExecute on the UI thread.
     */
    private String today;
    private String total1;
    private SessionManager sessionManager;
    private String conc;

    private String alnorio;
    private SessionManager1 sessionManager1;
    /**
     * session holds the parsed click time and timcurrent the current time; both are parsed from
     * HH:mm:ss, so only their time-of-day parts differ.
     */
    Date timeclicked;
    Date timcurrent;
    private String currenttime;
    private TextView diff;
    private TextView total;
    Date session;
    /**
     * Elapsed time encoded as minutes, a point, then the seconds text, as built below.
     */
    private double elapsed;
    private LinearLayout linearLayout;
    String name;
    String webcosmicator;
    String webgorej;
    String webconc;
    String dallasteche;
    private String septur;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myearning, container, false);
        txttotal = (TextView) rootView.findViewById(R.id.txttotal);
        txttoday = (TextView) rootView.findViewById(R.id.txttoday);
        txtunpaid = (TextView) rootView.findViewById(R.id.txtunpaid);
        texttotlpaid = (TextView) rootView.findViewById(R.id.texttotlpaid);
        diff = (TextView) rootView.findViewById(R.id.diff);
        total = (TextView) rootView.findViewById(R.id.total);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.adViewContainer);
        sessionManager1 = new SessionManager1(getActivity());
        sessionManager = new SessionManager(getActivity());
        if(sessionManager.isUserLogin()==true){
            sessionManager.getSavedUserName();
        }

        webcosmicator="http://portal-a.example";
        webgorej="http://portal-b.example";
        webconc="http://portal-c.example";
        dallasteche="http://portal-d.example";
        septur="http://portal-f.example";
        alnorio="http://portal-g.example";
        conc="http://portal-e.example";

        // The click is identified by the saved username and the ad id from SessionManager1,
        // appended without URL encoding.
        urlads = alnorio+"/api/APIUsers/AddClick?UserName=" +sessionManager.getSavedUserName() + "&AdId="+sessionManager1.getid();
        urltotal = alnorio+"/api/APIUsers/UserTotal?UName=" +sessionManager.getSavedUserName();
        sessionManager1.gettime();
        sessionManager1.getid();

        if (sessionManager1.isclicked()==true){
            Calendar c = Calendar.getInstance();
            int seconds = c.get(Calendar.SECOND);
            int hours=c.get(Calendar.HOUR_OF_DAY);
            int minuts=c.get(Calendar.MINUTE);
            // Built without zero-padding, for example '9:5:7'. SimpleDateFormat's default lenient
            // parsing of HH:mm:ss still accepts it.
            currenttime = hours+":"+minuts+":"+seconds;
            SimpleDateFormat pre = new SimpleDateFormat("HH:mm:ss");
            try {
                session = pre.parse(sessionManager1.gettime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(session);
            SimpleDateFormat post = new SimpleDateFormat("HH:mm:ss");
            try {
                timcurrent = post.parse(currenttime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(timcurrent);
            // time elapsed since the ad click, shown as "minutes.seconds"
            long differance = timcurrent.getTime()-session.getTime();
            // Example: a click at 23:59:50 and a current time of 00:00:20 give -86370000 ms;
            // adding one day gives 30000 ms.
            if (differance < 0) { // clicked before midnight
                differance += TimeUnit.DAYS.toMillis(1);
            }
            // seconds1 counts every elapsed second, not the remainder within the minute, so 90 s
            // shows as '1.90'.
            long seconds1 = TimeUnit.MILLISECONDS.toSeconds(differance);


            int minutes = (int) ((differance / (1000*60)) % 60);
            int hours1 = (int)((differance / (1000* 60* 60)) % 24);
            // Below 45 s the extra zero keeps the value under 0.1. For example, 30 s becomes
            // '0.030', parsed as 0.03, so the click is dropped. From 45 s on, for example '0.45',
            // the value reaches the threshold.
            if(seconds1<45){
                String z = "0";
                String result = z + seconds1;

                diff.setText(minutes+"."+result);
                 elapsed = Double.parseDouble(diff.getText().toString());

            }else {
                diff.setText(minutes +"."+seconds1);
                elapsed = Double.parseDouble(diff.getText().toString());

            }
            // Earning and Total start together, and each clears SessionManager1 when it finishes.
            if (elapsed >= 0.1) {
                new Earning().execute();
                new Total().execute();
            } else {
                sessionManager1.clearSession();
                new Total().execute();
            }
        }else {
            new Total().execute();
        }


        try {
            // getJSON2 sets the paid and pending views itself and returns only the lines after the
            // first. For a one-line reply the parse here throws and jObject stays null.
            jObject = new JSONObject(getJSON2(alnorio+"/api/APIUsers/UserEarning?UserNm=" + sessionManager.getSavedUserName()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jObject1 = new JSONObject(getJSON3(alnorio+"/api/APIConfig/AdIds"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }
    /**
     * Parses the first line of a 200 reply and shows Paid in texttotlpaid and Pending in
     * txtunpaid. UnPaid and MinRecharge are read and discarded, but a missing key still throws
     * before the views are set.
     */
    private String getJSON2(String rurl) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse response1 = client.execute(httpGet);
            StatusLine statusLine = response1.getStatusLine();
            int statusCode=statusLine.getStatusCode();
            if(statusCode == 200){
                HttpEntity entity=response1.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line = reader.readLine();

                JSONObject jsonObject=new JSONObject(line);

                jsonObject.getString("UnPaid");
                String paid=jsonObject.getString("Paid");
                String pending=jsonObject.getString("Pending");
                jsonObject.getString("MinRecharge");
                texttotlpaid.setText(paid);
                txtunpaid.setText(pending);
                while((line =  reader.readLine()) != null){
                    builder.append(line);

                }
            }} catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
    /**
     * Same Adlist handling as the login screen: the entry at index 2 supplies the banner's AdId,
     * and the banner goes into the container captured in onCreateView.
     */
    private String getJSON3(String rurl) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse response1 = client.execute(httpGet);
            StatusLine statusLine = response1.getStatusLine();
            int statusCode=statusLine.getStatusCode();
            if(statusCode == 200){
                HttpEntity entity=response1.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line = reader.readLine();
                JSONObject jsonObject=new JSONObject(line);
                JSONArray jsonArray  = jsonObject.getJSONArray("Adlist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // the third entry holds the banner ad unit for this screen
                    if(i==2){
                        c.getString("SysId");
                        name=c.getString("AdId");
                        AdView mAdView= new AdView(getActivity());
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(name);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null)
                            mAdView.loadAd(adRequest);

                        linearLayout.addView(mAdView);


                    }



                }

                while((line =  reader.readLine()) != null){
                    builder.append(line);

                }
            }} catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }



    /**
     * Posts the pending ad click to urlads off the UI thread and reports the server's verdict as a
     * toast.
     */
    class Earning extends AsyncTask<String, String, JSONObject> {
      // the application's context: the reply may come after the user has left this screen
      private final Context context = getActivity().getApplicationContext();

      private  String statuss;
        private  String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(urlads);

            return json;

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                statuss=json.getString("status");
                message=json.getString("message");
                // 'Fai' with a message starting 'User' is checked before the daily-limit message;
                // any other failure shows no toast.
                if(statuss.startsWith("Fai") && message.startsWith("User")){
                    Toast.makeText(context, "User Is Not Active.", Toast.LENGTH_LONG).show();

                }else if(statuss.startsWith("Fai") && message.startsWith("Your to")){
                    Toast.makeText(context, "Your today's Ad view limit is Over.", Toast.LENGTH_LONG).show();

                }else if (statuss.startsWith("Su")){
                    Toast.makeText(context, "Ad View Succesfully", Toast.LENGTH_LONG).show();
                }

                // This clear runs only when both fields parse. If either is missing, this task
                // leaves the click stored, though Total clears it as well.
                sessionManager1.clearSession();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Fetches today's and overall totals off the UI thread. The keys are read in doInBackground
     * into fields so that onPostExecute only sets text.
     */
    class Total extends AsyncTask<String, String, JSONObject> {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected JSONObject doInBackground(String... args) {

                    JSONParser jParser = new JSONParser();
                    JSONObject json = jParser.getJSONFromUrl(urltotal);

                    try {
                        // Each key has its own try, so a missing Today still lets Total be read. A
                        // missing key leaves the previous field value, which is null on first use.
                        today = json.getString("Today");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        total1 = json.getString("Total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return json;

                }

                @Override
                protected void onPostExecute(JSONObject json) {
                    txttoday.setText(today);
                    txttotal.setText(total1);
                    // Earning built its URL before starting, so clearing here, even before Earning
                    // finishes, does not change the click it posts.
                    sessionManager1.clearSession();

                }



    }




}
