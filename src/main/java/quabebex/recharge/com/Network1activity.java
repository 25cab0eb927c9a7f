/*
 * Shows one level of a user's member network and lets the user drill down through it. onCreate
 * reads the user name from the "s" extra, builds the UserNetwork URL and starts GetJson. It then
 * synchronously fetches the ad configuration through getJSON3 and places a banner. GetJson fetches
 * the network JSON off the main thread through JSONParser. Back on the main thread, it turns each
 * entry of the "NWMembers" array into a networkmodel shown by NetworkAdapter1. Tapping a row
 * starts a new instance of this activity with that row's user name, so each screen lists the
 * members under the one tapped before.
 */
package quabebex.recharge.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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

public class Network1activity extends AppCompatActivity {
    /**
     * User whose network is listed, taken from the "s" extra; it is null when the activity is
     * started without that extra.
     */
    String user = null;
    String name;
    private JSONArray networkMembers = null;
    private JSONObject jObject;
    private String conc;
    private Object statuss;
    private ListView listmyteam;
    private String url;
    private SessionManager sessionManager;
    private ImageView imgback;
    private static final String USERNAME="UserName";
    private static final String FIRST_NAME="FirstName";
    /**
     * JSON keys: NETWORK_MEMBER names the array of members, and the others name the fields read
     * from each member.
     */
    private static final String CHILD_MEMBER="childmembers";
    private static final String NETWORK_MEMBER="NWMembers";
    private String septur;
    String dallasteche,webcosmicator,webgorej,webconc;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // allow the network calls below to run on the main thread, also when this screen is restored first
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_network1activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listmyteam=(ListView)findViewById(R.id.listmyteam);
        sessionManager=new SessionManager(this);
        imgback = (ImageView) toolbar.findViewById(R.id.imgback);

        // The back icon starts Main2Activity as a new activity; this one is not finished here.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i1 = new Intent(Network1activity.this,Main2Activity.class);
                startActivity(i1);
            }
        });


        if(sessionManager.isUserLogin())
        {
            sessionManager.getSavedUserName();

        }
        user=getIntent().getStringExtra("s");
        webcosmicator = "http://portal-three.example";
        webgorej = "http://portal-one.example";
        webconc = "http://portal-two.example";
        dallasteche = "http://portal-four.example";
        conc = "http://portal-five.example"; septur = "http://api.portal-six.example";
        // For user "user1" this gives septur + "/api/APINetwork/UserNetwork?UserName=user1". It is
        // set before GetJson starts because doInBackground reads this field.
        url= septur+"/api/APINetwork/UserNetwork?UserName="+user;

        // execute runs onPreExecute at once, so the progress dialog shows immediately.
        // onPostExecute runs on the main thread, so it cannot run before onCreate returns; the
        // blocking ad request below therefore always finishes before the list is filled.
        new GetJson().execute();
        try {
            // Parses only what getJSON3 returns, which is the lines after the first. When that is
            // empty the constructor throws and only the stack trace is printed.
            jObject = new JSONObject(getJSON3(septur+"/api/APIConfig/AdIds"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking GET for the ad configuration. On status 200 it parses the first line as an object
     * with an "Adlist" array and adds a banner for the entry at index 2. It returns the remaining
     * lines joined, or an empty string on any other status or caught error.
     */
    private String getJSON3(String rurl){
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try{
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if(statusCode == 200){
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line = reader.readLine();
                JSONObject jsonObject = new JSONObject(line);

                JSONArray jsonArray = jsonObject.getJSONArray("Adlist");


                // With fewer than three entries the loop ends without adding a banner.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // The third ad entry is used for this screen
                    if(i==2) {
                        c.getString("SysId");
                         name = c.getString("AdId");
                        AdView mAdView = new AdView(this);
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(name);
                        AdRequest adRequest = new AdRequest.Builder().build();

                        // Load the ad when its size or unit ID is set
                        if ((mAdView.getAdSize() != null) || (mAdView.getAdUnitId() != null)) {
                            mAdView.loadAd(adRequest);
                        }
                        LinearLayout layout = (LinearLayout) findViewById(
                                R.id.adViewContainer);
                        // The layout must contain a LinearLayout with id adViewContainer; the
                        // banner is appended after any views it already holds.
                        layout.addView(mAdView);
                    }
                }

                while((line = reader.readLine()) != null){
                    builder.append(line);
                }
            }
        } catch(ClientProtocolException e){
            e.printStackTrace();
        } catch(IOException e){
            e.printStackTrace();
        } catch(JSONException e){
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Each task owns its own networklist, so a new task starts from an empty list.
     */
    private class GetJson extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        private ArrayList<networkmodel> networklist = new ArrayList<networkmodel>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Network1activity.this);
            pDialog.setMessage("Getting Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            // Getting JSON from URL
            JSONObject json = jParser.getJSONFromUrl(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismissed first, so the dialog closes even when parsing below fails.
            pDialog.dismiss();
            try {
                // Getting JSON Array from URL
                statuss = json.getString("NumberofMembers");
                // If "NumberofMembers" or "NWMembers" is missing, the JSONException skips every
                // row and the list stays empty.
                networkMembers = json.getJSONArray(NETWORK_MEMBER);
                for (int i = 0; i < networkMembers .length(); i++) {
                    networkmodel networkmodel = new networkmodel();
                    JSONObject c = networkMembers .getJSONObject(i);
                    // Storing  JSON item in a Variable

                    networkmodel.setUsername(c.getString(USERNAME));
                    networkmodel.setFirstname(c.getString(FIRST_NAME));
                    networkmodel.setChildmember(c.getString(CHILD_MEMBER));
                    networklist.add(networkmodel);

                    // A fresh adapter and click listener are set after each member is added, so
                    // the last pass leaves one adapter over the whole list. An empty array leaves
                    // the list without an adapter.
                    NetworkAdapter1 myphotoAdapter = new NetworkAdapter1(Network1activity.this, R.layout.itemlistfornetwork12, networklist);
                    listmyteam.setAdapter(myphotoAdapter);
                    listmyteam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                            String usernamee;
                            // Reads the user name from the row's textview, which NetworkAdapter1
                            // fills with getUsername. It passes that name as the "s" extra, so the
                            // new screen lists that member's network.
                            TextView textview = (TextView)view.findViewById(R.id.textview);
                            Intent i1 = new Intent(Network1activity.this,Network1activity.class);
                             usernamee=  textview.getText().toString();
                          i1.putExtra("s",usernamee);
                            startActivity(i1);
                        }
                    });

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
