/*
 * Collects a user's name, mobile number, password and referral code, checks them locally, and
 * sends them with the device identifier as query parameters of a blocking HTTP GET to a
 * registration endpoint. onCreate binds the views and fills txtemi with the identifier, either at
 * once or from the permission callback, depending on API level and the phone-state permission.
 * onClick checks connectivity, runs the validators, builds the request, and parses the JSON reply
 * into statuss and message. Those two fields decide between opening the OTP screen and showing a
 * toast. getJSON returns the raw body, or an empty string when the call fails.
 */
package obdanex.recharge.com;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * statuss and message hold the status and message of the most recent parsed registration
     * reply; they are only assigned in onClick, so they stay null until a first reply has been
     * parsed.
     */
    String statuss,message,webconc,webcosmicator,dallasteche,webgorej;
    private String conc,obdanex,kasota,septur;
    AlertDialog.Builder builder;
    AlertDialog alert;
    JSONObject jObject;
    String api = "http://node1.firstvendor.example/api/APIUsers/Register?FullName=JohnSample&Mobile=5550100001&Password=123456&IMEI=123456&ReferalCode=5550100002";
    /**
     * Sample reply bodies; their status and message texts are the ones whose prefixes onClick
     * tests with startsWith.
     */
    public  String strJson =  "{\"status\":\"Failure\",\"message\":\"Your Device is Already Registered.\"}";
    public  String strsucces =  "{\"status\":\"Success\",\"message\":\"Please Enter OTP to Confirm Registration.\"}";
    public  String strmob =  "{\"status\":\"Failure\",\"message\":\"Mobile Number is Already Registered\"}";
    public  String jhg =  "{\"message\":\"Please Enter OTP to Confirm Registration.\",\"status\":\"Success\"}";
    public  String refreal = "{\"status\":\"Failure\",\"message\":\"Please enter Referal Code to Register.\"}";
    public  String validreferal  = "{\"status\":\"Failure\",\"message\":\"Your Referal code is invalid.\"}";
    private TextView txtemi,txtjson,txtmeseg,txtfullname,txtandroid,txterror,txtjson1,txtmeseg1,txtmobno,txtpassword,txtconfrm_pass,txtreferal;
    private EditText etfullname,etmobno,etpassword,etconfirm_pass,etreferal;
    private Button btnsubmit;
    private ScrollView scrollView;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Allow the synchronous network call made from the click handler
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        webcosmicator = "http://secondvendor.example";
        webgorej = "http://thirdvendor.example";
        webconc = "http://node1.firstvendor.example";
        dallasteche = "http://node3.fourthvendor.example";
        conc = "http://node1.thirdvendor.example";
        kasota = "http://node4.fifthvendor.example";
        septur = "http://node2.secondvendor.example";
        obdanex = "http://node5.sixthvendor.example";
        txtfullname = (TextView) findViewById(R.id.txtfullname);
        txtemi = (TextView) findViewById(R.id.txtimei);
        txtandroid = (TextView) findViewById(R.id.txtandroid);
        txtjson = (TextView) findViewById(R.id.txtjson);
        txtmeseg = (TextView) findViewById(R.id.txtmeseg);
        txterror = (TextView) findViewById(R.id.txterror);
        etreferal = (EditText)findViewById(R.id.etreferal);
        etfullname = (EditText) findViewById(R.id.etfullname);
        etmobno = (EditText) findViewById(R.id.etmobno);
        etpassword = (EditText)findViewById(R.id.etpassword);
        etconfirm_pass = (EditText)findViewById(R.id.etconfirm_pass);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // From Marshmallow on, the identifier is read only after READ_PHONE_STATE is granted, and
        // request code 0 routes the user's answer to onRequestPermissionsResult; older versions
        // grant the permission at install, so the identifier is read immediately.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE},0);
            }else{
                setDeviceImei();
            }
        }else{
            setDeviceImei1();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch(requestCode){
            case 0:
                // An empty grantResults array means the request was interrupted; in that case or
                // on denial txtemi stays empty, and the later request sends an empty IMEI
                // parameter.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    setDeviceImei();
                }
                break;
        }
    }
    /**
     * Copies the TelephonyManager device identifier into txtemi, which onClick later reads for the
     * IMEI query parameter.
     */
    private void setDeviceImei() {
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String m_deviceId  = TelephonyMgr.getDeviceId();
        txtemi.setText(m_deviceId);
    }
    /**
     * Same body as setDeviceImei, used on the pre-Marshmallow path where no runtime permission
     * check is made.
     */
    private void setDeviceImei1() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String m_deviceId  = TelephonyMgr.getDeviceId();
        txtemi.setText(m_deviceId);
     }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnsubmit:
        String fullname = etfullname.getText().toString();
        String mobno = etmobno.getText().toString();
        String pass = etpassword.getText().toString();
        String confopass = etconfirm_pass.getText().toString();
        String referal = etreferal.getText().toString();
        // With no active or connecting network the click does nothing and shows no message.
        if (checkStatus() == true) {
            if (!isValidPassword(pass)  || !isValidMobNo(mobno) || !isValidFullName(fullname) || isValidPassMatch(pass,confopass) == false) {
                // Only the first failing check gets an error marker, in the order password,
                // mobile, name, confirmation; for example an empty password together with a
                // nine-digit number marks just the password field.
                if(isValidPassword(pass) == false)
                {
                    etpassword.setError("Please Enter Valid Password");
                }else if(isValidMobNo(mobno) == false)
                {
                    etmobno.setError("Please Enter Valid Mobile No.");
                }else if(isValidFullName(fullname) == false)
                {
                    etfullname.setError("Please Enter Valid Name");
                }else if(isValidPassMatch(pass,confopass) == false)
                {
                    etconfirm_pass.setError("Password not Match");
                }
                    else if(statuss.startsWith("Fai")  && message.startsWith("Your Device is Already"))
                        {
                            Toast.makeText(this, "Your Devise is Already Registered", Toast.LENGTH_LONG).show();
                        } else if (statuss.startsWith("Fai") && message.startsWith("Mobile Number is Al")) {
                            Toast.makeText(this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                        } else if (statuss.startsWith("Fai") && message.startsWith("Your Mobile number is")) {
                    Toast.makeText(this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                } else if (statuss.startsWith("Fa") && message.startsWith("Please enter Refe")) {
                    Toast.makeText(this, "Referal Code is Compulsory to register", Toast.LENGTH_LONG).show();
                } else if (statuss.startsWith("Fai") && message.startsWith("Your Referal co")) {
                    Toast.makeText(this, "Referal Code is Invalid.", Toast.LENGTH_LONG).show();
                }
                } else {
                    try {
                                // The endpoint is the obdanex base URL, and each value is read
                                // again from its view and passed through Uri.encode, so a name
                                // containing a space is sent as %20 instead of splitting the query
                                // string.
                                jObject = new JSONObject(getJSON(obdanex + "/api/APIUsers/Register?FullName=" + Uri.encode(etfullname.getText().toString()) + "&Mobile=" + Uri.encode(etmobno.getText().toString()) + "&Password=" + Uri.encode(etpassword.getText().toString()) + "&IMEI=" + Uri.encode(txtemi.getText().toString()) + "&ReferalCode=" + Uri.encode(etreferal.getText().toString())));
                        // The parsed reply is shown in txterror and then parsed again from that
                        // text to read status and message.
                        txterror.setText(jObject.toString());
                        String p1 = txterror.getText().toString();
                        JSONObject jsonObject = new JSONObject(p1);
                        // getString throws JSONException when a key is absent, which sends a reply
                        // without status or message to the catch below.
                        statuss = jsonObject.getString("status");
                        message = jsonObject.getString("message");

                        // Matching is by prefix, so the reply status Success with message "Please
                        // Enter OTP to Confirm Registration." opens Otpconfo with the entered
                        // number under the extra key mobno and finishes this screen; a reply
                        // matching none of the branches leaves the screen as it is without
                        // feedback.
                        if (statuss.startsWith("Su") && message.startsWith("Please Enter OTP")) {
                            Intent i = new Intent(RegistrationActivity.this, Otpconfo.class);
                            i.putExtra("mobno", mobno);
                            startActivity(i);
                            finish();
                        } else if (statuss.startsWith("Fai") && (message.startsWith("Your Device is Already"))) {
                            Toast.makeText(this, "Your Devise is Already Registered", Toast.LENGTH_LONG).show();
                        } else if (statuss.startsWith("Fai") && (message.startsWith("Mobile Number is Al"))) {
                            Toast.makeText(this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                        }else if (statuss.startsWith("Fai") && (message.startsWith("Your Mobile number is"))) {
                            Toast.makeText(this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                        }else if (statuss.startsWith("Fa") && (message.startsWith("Please enter Refe"))) {
                            Toast.makeText(this, "Referal Code is Compulsory to register", Toast.LENGTH_LONG).show();
                        } else if (statuss.startsWith("Fai") && (message.startsWith("Your Referal co"))) {
                            Toast.makeText(this, "Referal Code is Invalid.", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        break;
    }
}
    /**
     * Exact, case-sensitive comparison; both arguments come from EditText text and so are never
     * null here.
     */
    private boolean isValidPassMatch(String pass, String confopass) {
        return pass.equals(confopass);
    }
    private boolean isValidFullName(String fullname) {
        // Accepts one or more ASCII letters or whitespace characters over the whole input, so an
        // empty name fails and so do names with digits, hyphens, apostrophes or accented letters.
        final String FULL_NAME = "^[a-zA-Z\\s]+";
        Pattern pattern = Pattern.compile(FULL_NAME);
        Matcher matcher = pattern.matcher(fullname);
        return matcher.matches();

    }

    /**
     * True for any non-null, non-empty code; no format is checked.
     */
    private boolean isReferal(String refreal) {
        if (refreal != null && refreal.length() > 0) {
            return true;
        }
        return false;
    }
    private boolean isValidMobNo(String mobno) {
        // Exactly ten ASCII digits: 5550100001 passes, while +15550100001 or 555-010-0001 fail.
        final String MObile = "^[0-9]{10}$";

        Pattern pattern = Pattern.compile(MObile);
        Matcher matcher = pattern.matcher(mobno);
        return matcher.matches();

    }
    private boolean isValidPassword(String pass) {
        // Any non-empty password passes; there are no length or character rules, so a single space
        // is accepted.
        if (pass != null && pass.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Opens the login screen and finishes this one so that Back does not return here.
     */
    public void confirm() {
        Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }
    /**
     * Runs on the calling thread, which is the UI thread when called from onClick, so the screen
     * is blocked until the server answers or the connection fails.
     */
    public String getJSON(String rurl) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(rurl);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any status other than 200 yields an empty string, just like a network exception, and
            // the caller then fails at JSON parsing.
            if (statusCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                // readLine strips line endings, so a multi-line body is joined into one line; JSON
                // outside string values parses the same without the newlines.
                while((line = reader.readLine()) != null)
                {
                    builder.append(line);
                }
            }
        }catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return builder.toString();
    }
    /**
     * Returns false when there is no active network at all, for example in airplane mode, and true
     * while a connection is up or still being set up.
     */
    public boolean checkStatus() {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
