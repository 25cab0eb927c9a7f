/*
 * Signs a user in against the remote user API and, on success, hands over to Main2Activity. If
 * SessionManager already reports a logged-in user, onCreate skips the screen. Otherwise it builds
 * the form, calls getJSON3 to fetch the ad configuration and insert a banner, and fills txtimei
 * with the device id, either at once or after the permission callback. Submitting runs
 * checkStatus, then a blocking getJSON call whose status and message are matched by prefix to
 * choose a toast, a field error or goToHomeActivity. All network calls run on the UI thread
 * because onCreate relaxes the StrictMode thread policy first.
 */
package alnorio.recharge.com;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * One onClick switch on view id serves the submit button, the registration link and the
 * forgotten-password link.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etusername;
    private EditText etPassword;
    private TextView txtreg;
    private TextView txterror;
    private TextView txtmsg;
    JSONObject jObject;
    private SessionManager sessionManager;
    private TextView txtforget;
    /**
     * Base addresses assigned in onCreate; alnorio is the prefix for both request paths used in
     * this class.
     */
    String webcosmicator;
    String webgorej;
    String webconc;
    String dallasteche;
    private String conc;
    private String septur;
    private String alnorio;

    String loginurl = "http://portal-c.example/api/APIUsers/UserLogin?UsrName=0000000000&Pass=PASSWORD&IMEI=0000000";
    /**
     * Each of these reply strings carries a status and a message, the two fields whose leading
     * characters onClick tests on the server's reply.
     */
    String failure = "{\"status\":\"Failure\",\"message\":\"User can login with Registered Device only.\"}";
    String failurepass = "{\"status\":\"Failure\",\"message\":\"You have entered wrong username and password.\"}";
    public String strsuccess = "{\"status\":\"Success\",\"message\":\"User have loged in Successfully.\"}";
    String active = "{\"status\":\"Failure\",\"message\":\"User is Not Active.\"}";

    /**
     * Hold the status and message of the most recent login reply.
     */
    String statuss;
    String message;
    private Button btnsubmit;
    private TextView txtfull;
    private TextView txtandroid;
    private TextView txtimei;
    private JSONObject jObject1;
    private String name;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // allow the network calls below to run on the main thread
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        webcosmicator="http://portal-a.example";
        webgorej="http://portal-b.example";
        webconc="http://portal-c.example";
        dallasteche="http://portal-d.example";
        conc="http://portal-e.example";
        septur="http://portal-f.example";
        alnorio="http://portal-g.example";
        // The SessionManager check decides the path. If it is true, the layout is never inflated
        // and none of the view fields below are assigned before finish.
        sessionManager=new SessionManager(getApplicationContext());
        if(sessionManager.isUserLogin()==true)
       {
           Intent i= new Intent(this, Main2Activity.class);
           startActivity(i);
           finish();
       }
        else
        {
            setContentView(R.layout.activity_login);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            btnsubmit = (Button) findViewById(R.id.btnsubmit);
            btnsubmit.setOnClickListener(this);
            txtimei = (TextView) findViewById(R.id.txtimei);
            txterror = (TextView) findViewById(R.id.txterror);
            txtmsg = (TextView) findViewById(R.id.txtmsg);

            txtreg = (TextView) findViewById(R.id.txtreg);
            txtreg.setOnClickListener(this);
            btnsubmit.setOnClickListener(this);

            etusername = (EditText) findViewById(R.id.etusername);
            etPassword = (EditText) findViewById(R.id.etPassword);
            txtfull = (TextView) findViewById(R.id.txtfull);
            txtandroid = (TextView) findViewById(R.id.txtandroid);

            txtforget = (TextView) findViewById(R.id.txtforget);
            txtforget.setOnClickListener(this);
            try {
                // getJSON3 consumes the first line of the reply itself and returns only the lines
                // after it. For a one-line reply the string is empty, the constructor throws
                // JSONException and jObject1 stays null, but the banner has already been added.
                jObject1 = new JSONObject(getJSON3(alnorio+"/api/APIConfig/AdIds"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // From Android M on, READ_PHONE_STATE is a runtime permission. If it is not yet
            // granted, it is requested with code 0 and txtimei is filled later in
            // onRequestPermissionsResult. Below M the install-time grant lets setDeviceImei1 read
            // the id at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},0);
                }else {
                    setDeviceImei();
                }
            }else {
                setDeviceImei1();
            }



        }

    }

    /**
     * Parses only the first line of a 200 reply as JSON. For the entry at index 2 of its Adlist
     * array, it builds a BANNER AdView with that entry's AdId and appends it to adViewContainer.
     * The remaining lines are joined without separators and returned. A non-200 status, an I/O
     * error or malformed JSON is printed, and the method returns only what was collected so far.
     */
    private String getJSON3(String rurl) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode=statusLine.getStatusCode();
            if(statusCode == 200){
                HttpEntity entity=response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line = reader.readLine();
                JSONObject jsonObject=new JSONObject(line);
                JSONArray jsonArray  = jsonObject.getJSONArray("Adlist");
                // An Adlist with fewer than three entries adds no banner.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // the third entry holds the banner ad unit for this screen
                    if(i==2){
                        // The SysId value is not kept, but getString still throws JSONException if
                        // the key is missing, which ends parsing before the banner is created.
                        c.getString("SysId");
                         name=c.getString("AdId");
                        AdView mAdView= new AdView(this);
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(name);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // setAdSize has just run, so this condition holds and loadAd is reached on
                        // this path.
                        if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null)
                            mAdView.loadAd(adRequest);
                        // findViewById needs the layout inflated, which is why onCreate only calls
                        // this after setContentView.
                        LinearLayout layout = (LinearLayout) findViewById(R.id.adViewContainer);
                        layout.addView(mAdView);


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
     * Code 0 matches the request made in onCreate. A denial or an empty result from a cancelled
     * dialog leaves txtimei unset, and login then sends whatever text that view holds.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(requestCode == 0){
            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                setDeviceImei();
            }
        }
    }

    /**
     * The id shown in txtimei is the value later sent as the IMEI parameter on login.
     */
    private void setDeviceImei() {
        TelephonyManager TelephonyMgr =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        String m_deviceId = TelephonyMgr.getDeviceId();
        txtimei.setText(m_deviceId);
    }
    /**
     * Same read as setDeviceImei, used on devices below M where no runtime check is made.
     */
    private void setDeviceImei1() {
        TelephonyManager TelephonyMgr =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        String m_deviceId = TelephonyMgr.getDeviceId();
        txtimei.setText(m_deviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

                case R.id.btnsubmit:


                    String mobno = etusername.getText().toString();
                    String pass = etPassword.getText().toString();

                    // With no connected or connecting network the tap does nothing, not even a
                    // toast.
                    if (checkStatus() == true) {
                        try {
                            // Username and password go through encodeParam, while the device id
                            // text is appended as it is. getJSON returns an empty string on a
                            // non-200 reply or an I/O failure, so the constructor throws and the
                            // failure toast below is shown.
                            jObject = new JSONObject(getJSON(alnorio+"/api/APIUsers/UserLogin?UsrName="+encodeParam(etusername.getText().toString())+"&Pass="+encodeParam(etPassword.getText().toString())+"&IMEI="+txtimei.getText().toString()));
                            // The reply is written into txterror and read back, so the object
                            // parsed below comes from that view's text.
                            txterror.setText(jObject.toString());
                            String p1 = txterror.getText().toString();
                            JSONObject jsonObject = new JSONObject(p1);
                            statuss = jsonObject.getString("status");
                            message = jsonObject.getString("message");
                            // The registered-device and inactive replies are checked before any
                            // local validation, so these toasts appear even for a malformed mobile
                            // number.
                            if (statuss.startsWith("Fa") && message.startsWith("User can login with")) {
                                Toast.makeText(this, "User can login with Registered Device only.", Toast.LENGTH_LONG).show();


                            } else if (statuss.startsWith("Fa") && message.startsWith("User is Not")) {
                                Toast.makeText(this, "User is Not Active.", Toast.LENGTH_LONG).show();
                            } else {


                                // Local checks run only after the server has answered. An empty
                                // password or a number that is not exactly ten digits gets a field
                                // error instead of the wrong-credentials toast. For example,
                                // '98765' fails isValidMobNo and the error appears on etusername.
                                if (!isValidPassword(pass)) {

                                    etPassword.setError("Please Enter Valid Password");

                                } else if (!isValidMobNo(mobno)) {
                                    etusername.setError("Please Enter Valid Mobile No.");

                                } else if (statuss.startsWith("Fai") && message.startsWith("You have entered")) {
                                    Toast.makeText(this, "You have Enter Wrong UserName And Password", Toast.LENGTH_LONG).show();


                                } else if (statuss.startsWith("Suc") && message.startsWith("User have loged") && isValidPassword(pass) && isValidMobNo(mobno)) {
                                    goToHomeActivity();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Login failed. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                case R.id.txtreg:
                    Intent i = new Intent(this, RegistrationActivity.class);
                    startActivity(i);
                    break;

                case R.id.txtforget:
                    Intent forget = new Intent(this, ForgetPasswordActivity.class);
                    startActivity(forget);
                    break;
        }
    }

    /**
     * Encodes in the form-URL style with UTF-8, so a space becomes '+' and '&' becomes '%26'. Java
     * guarantees UTF-8 support, so the raw-value fallback is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    SharedPreferences sharedpreferences;


    /**
     * Preference file name and keys declared for stored credentials. The login in this class is
     * persisted through SessionManager.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Phone = "mobno";
    public static final String Pass = "pass";
    /**
     * Stores the username, password and logged-in flag first, so the next onCreate jumps straight
     * to Main2Activity. The number also travels in the intent under 'mobno'. finish removes the
     * login screen from the back stack.
     */
    private void goToHomeActivity() {


      String mobno = etusername.getText().toString();
        sessionManager.setSavedPassword(etPassword.getText().toString());
        sessionManager.setSavedUserName(etusername.getText().toString());
        sessionManager.setUserLoggedIn(true);
       Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("mobno", mobno);

        startActivity(intent);
        finish();

    }


    /**
     * Accepts exactly ten ASCII digits: '9876543210' matches, while '+919876543210' and '98765
     * 43210' do not.
     */
    private boolean isValidMobNo(String mobno) {
        String MObile = "^[0-9]{10}$";
        Pattern pattern = Pattern.compile(MObile);
        Matcher matcher = pattern.matcher(mobno);
        return matcher.matches();
    }


    /**
     * Rejects only null or empty input; a single space counts as a valid password.
     */
    private boolean isValidPassword(String pass) {

        if (pass != null && pass.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Joins every line of a 200 reply without separators. Any other status, or a protocol or I/O
     * error, yields the empty string, or the lines read before the error.
     */
    public String getJSON(String rurl) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();

            int statusCode=statusLine.getStatusCode();
            if(statusCode == 200){
                HttpEntity entity=response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while((line =  reader.readLine()) != null){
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
     * Returns true while a network is connected or still connecting, so a request can start before
     * the link is usable.
     */
    public boolean checkStatus() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting() )
            return true;
        return false;
    }

}
