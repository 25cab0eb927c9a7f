/*
 * Fetches up to three banner ad settings and a news line from a remote API, shows the banners with
 * their preview images, and reports ad clicks back to the API. Creating the view starts two
 * background tasks: one fills the scrolling news text and the other builds the banners. When the
 * user leaves the app from a banner, its listener saves the click time, the ad's SysId and a
 * clicked flag through SessionManager1. On a later view creation that saved state is read back,
 * and if enough time has passed a third task reports the view and then clears the saved click.
 */
package alnorio.recharge.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are shared between onCreateView and the inner tasks. The tasks are started before
 * the layout is inflated. This still works because each onPostExecute runs on the main thread only
 * after onCreateView has returned and the view fields are set.
 */
public class Home extends Fragment {


    private TextView marqee;


    private ProgressDialog pDialog;
    private ProgressDialog progrestabs;
    private ProgressDialog progressDialog;
    private ProgressDialog progressBar;
    String webgorej;

    String webconc;

    String dallasteche;

    private String conc;
    private String septur;

    private String alnorio;
    private SessionManager sessionManager;
    String uri = "@drawable/facebook";
    ImageView imageView;
    String webcosmicator;
    LinearLayout layout;
    LinearLayout layout2;
    LinearLayout layout3;
    LinearLayout layout4;

    AdView adView;
    AdView adView1;
    AdView adView2;


    private TextView txterror1;
    private TextView txterror2;
    String url;
    String url1;
    String url2;
    JSONObject jObject;

    JSONObject json1;
    JSONObject jobjectads;
    JSONObject jmarquee;

    ImageView img;
    ImageView img2;
    ImageView img3;
    String urlads;
    String statuss;
    String message;
    String clicktime;
    SessionManager1 sessionManager1;
    TextView diff;
    String currenttime;
    /**
     * Both are parsed from bare times of day, so they fall on the same epoch date and only their
     * difference carries meaning.
     */
    Date session;
    Date timcurrent;


    JSONObject Jtabs;
    /**
     * Minutes and seconds since the click, joined by a dot and read back as a double; 50 seconds
     * reads as 0.5.
     */
    private double elapsed;
 TextView timetext;
 Date timeclicked;
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sessionManager1 = new SessionManager1(getActivity());
        sessionManager =  new SessionManager(getActivity());
        if(sessionManager.isUserLogin()){
            sessionManager.getSavedUserName();}

        webcosmicator ="http://site1.example";

         webgorej ="http://site2.example";

         webconc="http://site3.example";

         dallasteche="http://site4.example";

         conc ="http://site5.example";

        septur= "http://site6.example";


         alnorio = "http://api.example";



        // Each URL field is assigned before its task is started, because the task reads the field
        // later from its worker thread.
        url = alnorio+"/api/APIConfig/AdIds";
        new GetJson().execute();
        url1 = alnorio+"/api/APIConfig/NewsList?IsActive=true";
        new marquee().execute();
       // Carries the user name and the ad SysId that a banner listener stored on an earlier visit;
       // Earning sends this URL unchanged.
       urlads =alnorio+"/api/APIUsers/AddClick?UserName="+ sessionManager.getSavedUserName()+"&AdId="+ sessionManager1.getid();
        sessionManager1.gettime();
        sessionManager1.getid();


        View rootView = inflater.inflate(R.layout.homepage, container,
                false);
        txterror1 = (TextView) rootView.findViewById(R.id.txterror1);
        txterror2 = (TextView) rootView.findViewById(R.id.txterror2);


        timetext = (TextView) rootView.findViewById(R.id.timetext);
        diff = (TextView) rootView.findViewById(R.id.diff);

        layout = (LinearLayout) rootView.findViewById(R.id.llads);
        layout3 = (LinearLayout) rootView.findViewById(R.id.llads2);
        layout2 = (LinearLayout) rootView.findViewById(R.id.llads1);
       img =(ImageView)rootView.findViewById(R.id.img1);
        img2 =(ImageView)rootView.findViewById(R.id.img2);
        img3 =(ImageView)rootView.findViewById(R.id.img3);




        marqee = (TextView) rootView.findViewById(R.id.marqee);

        // A marquee only scrolls while the TextView is selected and single-line, so all three
        // settings are needed together.
        marqee.setSelected(true);
        marqee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqee.setSingleLine(true);

        // Only runs after a banner listener has stored a click; the stored time is compared with
        // the current time of day.
        if (sessionManager1.isclicked() == true) {
            Calendar c = Calendar.getInstance();
            // Built as H:m:s without zero padding, for example "9:5:3"; the HH:mm:ss parse below
            // still accepts these short fields.
            currenttime = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm:ss");
            try {
                session = outFormat.parse(sessionManager1.gettime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(session);

            SimpleDateFormat outFormat1 = new SimpleDateFormat("HH:mm:ss");
            try {
                timcurrent = outFormat1.parse(currenttime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(timcurrent);
            timetext.setText(currenttime);

            // Crossing midnight makes this negative. For example, a click stored at 23:59:50 and a
            // current time of 0:0:20 give -86370000 ms, and adding one day gives 30000 ms.
            long differ = timcurrent.getTime() - session.getTime();
            if (differ < 0) { // clicked before midnight
                differ += TimeUnit.DAYS.toMillis(1);
            }
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(differ);
            int minutes = (int) ((differ / (1000 * 60)) % 60);
            int hours = (int) ((differ / (1000 * 60 * 60)) % 24);
            // diffInSec counts total seconds. Values below 10 get a leading zero, so 5 s becomes
            // "0.05" rather than "0.5" and stays below the 0.45 threshold.
            if (diffInSec < 10) {
                String sum = 0 + "" + diffInSec;
                diff.setText(minutes + "" + "." + sum);
                elapsed = Double.parseDouble(diff.getText().toString());

            } else {
                diff.setText(minutes + "" + "." + diffInSec);
                elapsed = Double.parseDouble(diff.getText().toString());
            }

            // elapsed time since the ad click, read as "minutes.seconds"
            if (elapsed >= 0.45) {
                // Within the first minute the threshold is met at 45 seconds, for example 50 s
                // gives 0.50. Any count of whole minutes gives at least 1.0.
                new Earning().execute();
            }
        }
        return rootView;

    }

    /**
     * Sends the stored click report once and shows a toast chosen from the reply.
     */
    private class Earning extends AsyncTask<String, String, JSONObject> {
        // the application's context: the reply may come after the user has left this screen
        private final Context context = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // getting JSON string from URL
            JSONParser jParser = new JSONParser();
            // urlads was fixed in onCreateView from the click stored before this view was created.
            JSONObject json1 = jParser.getJSONFromUrl(urlads);
            return json1;
        }

        @Override
        protected void onPostExecute(JSONObject json1) {
            try {
                // Outcomes are told apart by string prefixes: an inactive user, a reached daily
                // limit, or success. A reply matching none of them shows no toast.
                statuss = json1.getString("status");
                message = json1.getString("message");
                if (statuss.startsWith("Fai") && message.startsWith("User")) {

                    Toast.makeText(context, "User Is Not Active.", Toast.LENGTH_LONG).show();
                } else if (statuss.startsWith("Fai") && message.startsWith("Your to")) {

                    Toast.makeText(context, "Your today's Ad view limit is Over.", Toast.LENGTH_LONG).show();
                } else if (statuss.startsWith("Su")) {
                    Toast.makeText(context,"Ad View Succesfully",Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
                // Sits after the try, so the stored click is cleared whether the reply matched,
                // matched nothing, or lacked a field.
                sessionManager1.clearSession();
        }
    }


    /**
     * Fetches the news list behind a dialog the user cannot cancel, then puts the "News" string
     * into the scrolling text view.
     */
    private class marquee extends AsyncTask<String, String, JSONObject> {


        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // getting JSON string from URL
            JSONParser jParser = new JSONParser();
            JSONObject json1 = jParser.getJSONFromUrl(url1);

            return json1;
        }

        @Override
        protected void onPostExecute(JSONObject json1) {
            // Dismissed before parsing, so the dialog closes even when the reply has no "News"
            // field.
            progressDialog.dismiss();

            try {

                // The whole "News" value is shown as one line of scrolling text.
                String aJsonString = json1.getString("News");

                marqee.setText(aJsonString);

            } catch (JSONException e) {
                e.printStackTrace();

            }


        }
    }
    /**
     * Builds banner slots from the Adlist reply, each with an AdView, a click listener and a
     * preview image, while a blocking dialog is shown.
     */
    private class GetJson  extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setProgress(0);
            pDialog.setMax(30);
            pDialog.setCancelable(false);
            pDialog.show();

        }
        @Override
        protected JSONObject doInBackground(String... args) {
            // getting JSON string from URL
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);

            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // Only list positions 0, 1 and 2 build a banner. Extra entries are ignored, and a
                // shorter list leaves the later slots empty.
                JSONArray jsonArray = json.getJSONArray("Adlist");




                for (int i = 0; i < jsonArray.length(); i++) {




                    JSONObject c = jsonArray.getJSONObject(i);
                   if(i==0){
                       // Declared final so the click listener can capture it; this SysId is the
                       // value Earning later sends as AdId.
                       final String sysid = c.getString("SysId");
                   String name =  c.getString("AdId");
                   String imagepath =  c.getString("ImagePath");

                   adView = new AdView(getActivity());
                   adView.setAdUnitId(name);
                   adView.setAdSize(AdSize.BANNER);
                    // Slot 0 goes into the llads container and shows its image in img1.
                    layout.addView(adView);
                   AdRequest adRequest = new AdRequest.Builder().build();

                   if (adView.getAdSize() != null || adView.getAdUnitId() != null)
                   {
                       adView.loadAd(adRequest);
                   }
                   // Writes the state that onCreateView reads on the next creation. Every banner
                   // writes the same stored fields, so only the latest click is kept.
                   adView.setAdListener(new AdListener(){
                       public void onAdLeftApplication(){
                           Calendar c = Calendar.getInstance();

                           clicktime = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
                           sessionManager1.setid( sysid);
                           sessionManager1.setTime(clicktime);
                           sessionManager1.setUsserclicked(true);
                       }
                   });

                    // Downloads the picture at ImagePath and decodes it into the slot's image
                    // view. An I/O failure here jumps past the rest of the loop.
                    URL url = new URL(imagepath);
                    Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    img.setImageBitmap(bmp);
                 }




                    // Second slot: same steps as slot 0, but placed in llads1 with img2.
                    if(i==1){
                       String name =  c.getString("AdId");

                         String imagepath =  c.getString("ImagePath");
                       final String  sysid = c.getString("SysId");



                       adView1 = new AdView(getActivity());
                        adView1.setAdUnitId(name);
                        adView1.setAdSize(AdSize.BANNER);
                        // layout2 is the llads1 container, so list order 0, 1, 2 maps to llads,
                        // llads1, llads2.
                        layout2.addView(adView1);
                        AdRequest adRequest = new AdRequest.Builder().build();

                        if (adView1.getAdSize() != null || adView1.getAdUnitId() != null)
                        {
                            adView1.loadAd(adRequest);
                        }

                        // Same stored fields as the first banner; a click here replaces any
                        // earlier stored click.
                        adView1.setAdListener(new AdListener(){
                            public void onAdLeftApplication(){
                                Calendar c = Calendar.getInstance();
                                clicktime= c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
                                sessionManager1.setid(sysid);
                                sessionManager1.setTime(clicktime);
                                sessionManager1.setUsserclicked(true);

                            }
                        });


                        URL url = new URL(imagepath);
                        Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                        img2.setImageBitmap(bmp);

                   }




                    // Third slot: same steps again, placed in llads2 with img3.
                    if(i==2){
                        String name =  c.getString("AdId");
                        String imagepath =  c.getString("ImagePath");
                         final String sysid = c.getString("SysId");

                        adView2 = new AdView(getActivity());
                        adView2.setAdUnitId(name);
                        adView2.setAdSize(AdSize.BANNER);
                        layout3.addView(adView2);
                        AdRequest adRequest = new AdRequest.Builder().build();

                        if (adView2.getAdSize() != null || adView2.getAdUnitId() != null)
                        {
                            adView2.loadAd(adRequest);
                        }
                        // Same stored fields as the other two banners; a click here replaces any
                        // earlier stored click.
                        adView2.setAdListener(new AdListener(){
                            public void onAdLeftApplication(){
                                Calendar c = Calendar.getInstance();
                                clicktime= c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
                                sessionManager1.setid(sysid);
                                sessionManager1.setTime(clicktime);
                                sessionManager1.setUsserclicked(true);

                            }
                        });


                        URL url = new URL(imagepath);
                        Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                        img3.setImageBitmap(bmp);
                    }

                 }



            } catch (JSONException e) {
                // These catches sit outside the loop, so the first entry that fails stops all
                // slots after it. Slots built before the failure stay on screen.
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Placed after the catches, so the dialog closes whether the loop finished or stopped
            // early on a handled exception.
            pDialog.dismiss();

        }




    }




}
