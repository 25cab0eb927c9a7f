/*
 * Collects a registration form, checks each field locally, then sends the form with the device
 * identifier as a GET query to a remote Register endpoint and acts on the JSON reply. onCreate
 * wires the views and puts the device ID into txtemi, either at once or from the READ_PHONE_STATE
 * permission callback. onClick reads that label when it builds the request, so if the permission
 * is denied, whatever text the label already holds is sent as the IMEI parameter. getJSON makes a
 * blocking HTTP call on the UI thread, which works because onCreate relaxes the thread policy. A
 * success reply with an OTP prompt opens Otpconfo with the mobile number, and known failure
 * messages become toasts.
 */
package quabebex.recharge.com;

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

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtfullname, txtmobno, txtpassword, txtconfrm_pass, txtandroid;
    private EditText etfullname, etmobno, etpassword, etconfirm_pass, etreferal;
    /**
     * txterror also holds the server reply: onClick writes the response JSON into it and then
     * parses it back from there.
     */
    private TextView txtjson, txtmeseg, txterror, txtmeseg1, txtjson1;
    private TextView txtreferal,txtemi;
    String api = "http://api-gamma.example/api/APIUsers/Register?FullName=JaneSample&Mobile=5550000001&Password=123456&IMEI=123456&ReferalCode=5550000002";
    JSONObject jObject;
    private Button btnsubmit;
    /**
     * These keep the status and message fields of the last parsed reply across clicks, and stay
     * null until a reply has been parsed.
     */
    String statuss, message;
    String webcosmicator;
    String webconc;
    String webgorej;
    String dallasteche;
    private String conc;
    private String kasota;
    private String septur;
    private ScrollView scrollView;
    public String strJson = "{\"status\":\"Failure\",\"message\":\"Your Device is Already Registered.\"}";
    public String strsucces = "{\"status\":\"Success\",\"message\":\"Please Enter OTP to Confirm Registration.\"}";
    public String strmob = "{\"status\":\"Failure\",\"message\":\"Mobile Number is Already Registered\"}";
    public String jhg = "{\"message\":\"Please Enter OTP to Confirm Registration.\",\"status\":\"Success\"}";
    public String refreal = "{\"status\":\"Failure\",\"message\":\"Please enter Referal Code to Register.\"}";
    public String validreferal = "{\"status\":\"Failure\",\"message\":\"Your Referal code is invalid.\"}";
    AlertDialog.Builder builder;
    AlertDialog alert;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // permitAll lets the blocking network call in onClick run on the main thread instead of
        // being rejected by the default policy.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        webcosmicator = "http://portal-alpha.example";
        webgorej = "http://portal-beta.example";
        webconc = "http://api-gamma.example";
        dallasteche = "http://app-delta.example";
        conc = "http://service-epsilon.example";
        kasota = "http://service-zeta.example";
        // Of these base addresses, only septur is used to build the registration request in
        // onClick.
        septur = "http://service-eta.example";
        txtfullname = (TextView) findViewById(R.id.txtfullname);

        txtemi = (TextView) findViewById(R.id.txtimei);
        txtandroid = (TextView) findViewById(R.id.txtandroid);
        txtjson = (TextView) findViewById(R.id.txtjson);
        txtmeseg = (TextView) findViewById(R.id.txtmeseg);
        txterror = (TextView) findViewById(R.id.txterror);
        etreferal = (EditText) findViewById(R.id.etreferal);
        etfullname = (EditText) findViewById(R.id.etfullname);
        etmobno = (EditText) findViewById(R.id.etmobno);
        etpassword = (EditText) findViewById(R.id.etpassword);
        etconfirm_pass = (EditText) findViewById(R.id.etconfirm_pass);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // From Android M the phone-state permission is granted at runtime, so if it is missing the
        // request uses code 0 and onRequestPermissionsResult fills the IMEI label after a grant.
        // Below M the device ID is read at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            } else {
                setDeviceImei();
            }
        } else
            setDeviceImei1();
    }

    /**
     * Only a grant for request code 0 reads the device ID; a denial leaves txtemi unchanged, and
     * its current text is still sent as the IMEI.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request was cancelled
        if (requestCode == 0 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setDeviceImei();
    }

    /**
     * Set Device Imei number into the IMEI TextView
     * <p>
     * TelephonyManager class - This class provides access to information about the
     * telephony services on the device.
     */
    private void setDeviceImei() {
        // Reached only after READ_PHONE_STATE is granted, which getDeviceId needs.
        TelephonyManager TelephonyMgr = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);

        String m_deviceId = TelephonyMgr.getDeviceId();
        txtemi.setText(m_deviceId);
    }

    /**
     * Set Device Imei number into the IMEI TextView
     * <p>
     * TelephonyManager class - This class provides access to information about the
     *  telephony services on the device.
     */

    private void setDeviceImei1() {
        // Same body as setDeviceImei; it is called below Android M, where the permission is not
        // requested at runtime.
        TelephonyManager TelephonyMgr = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);

        String m_deviceId = TelephonyMgr.getDeviceId();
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
                String reffral = etreferal.getText().toString();

                // Without an active or connecting network the click does nothing and shows no
                // message to the user.
                if (checkStatus() == true) {
                    // All four checks must pass before the request is sent; otherwise the else-if
                    // chain below marks only the first failing field, in the order password,
                    // mobile, name, confirmation.
                    if (isValidPassword(pass) && isValidMobNo(mobno) && isValidFullName(fullname) && isValidPassMatch(pass, confopass)) {
                        try {
                            // Each value is percent-encoded with Uri.encode so spaces or & in a
                            // field cannot break the query; for example "Jane Sample" becomes
                            // Jane%20Sample. If getJSON fails it returns an empty string, which
                            // makes this constructor throw JSONException and lands in the catch
                            // below.
                            jObject = new JSONObject(getJSON(septur + "/api/APIUsers/Register?FullName=" + Uri.encode(etfullname.getText().toString()) + "&Mobile=" +
                                    Uri.encode(etmobno.getText().toString()) + "&Password=" + Uri.encode(etpassword.getText().toString()) + "&IMEI=" +
                                    Uri.encode(txtemi.getText().toString()) +"&ReferalCode="+Uri.encode(etreferal.getText().toString())));
                            // The reply is written to txterror and parsed again from that text, so
                            // the label shows the raw JSON and jsonObject holds the same content
                            // as jObject.
                            txterror.setText(jObject.toString());
                            String p1 = txterror.getText().toString();
                            JSONObject jsonObject = new JSONObject(p1);
                            // getString throws JSONException if status or message is absent, which
                            // also leads to the failure toast.
                            statuss = jsonObject.getString("status");
                            message = jsonObject.getString("message");
                            // Replies are matched by prefixes of status and message; a pair that
                            // matches none of these branches shows nothing.
                            if (statuss.startsWith("Su") && message.startsWith("Please Enter OTP")) {
                                Intent i = new Intent(RegistrationActivity.this, Otpconfo.class);
                                // The mobile number is passed on under the key mobno, and finish
                                // removes this screen so Back does not return to the form.
                                i.putExtra("mobno", mobno);
                                startActivity(i);
                             finish();
                            } else if (statuss.startsWith("Fai") && message.startsWith("Your Device is Already")) {
                                Toast.makeText(RegistrationActivity.this, "Your Devise is Already Registered", Toast.LENGTH_LONG).show();
                            } else if (statuss.startsWith("Fai") && message.startsWith("Mobile Number is Al")) {
                                Toast.makeText(RegistrationActivity.this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                            } else if (statuss.startsWith("Fai") && message.startsWith("Your Mobile number is")) {
                                Toast.makeText(RegistrationActivity.this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                            } else if (statuss.startsWith("Fa") && message.startsWith("Please enter Refe")) {
                                Toast.makeText(RegistrationActivity.this, "Referal Code is Compulsory to register", Toast.LENGTH_LONG).show();
                            } else if (statuss.startsWith("Fai") && message.startsWith("Your Referal co")) {
                                Toast.makeText(RegistrationActivity.this, "Referal Code is Invalid.", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RegistrationActivity.this, "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    /*
                    * Password Validation
                    * */
                    } else if (!isValidPassword(pass)) {
                        etpassword.setError("Please Enter Valid Password");
                    /*
                    * Mobile No validation
                    * */
                    } else if (!isValidMobNo(mobno)) {
                        etmobno.setError("Please Enter Valid Mobile No.");

                    /*
                    * Full Name Validation
                    * */
                    } else if (!isValidFullName(fullname)) {
                        etfullname.setError("Please Enter Valid Name");

                    /*
                    * Confirm Password Validation
                    * */
                    } else if (!isValidPassMatch(pass, confopass)) {
                        etconfirm_pass.setError("Password not Match");
                    } else if (statuss.startsWith("Fai") && message.startsWith("Your Device is Already")) {
                        Toast.makeText(RegistrationActivity.this, "Your Devise is Already Registered", Toast.LENGTH_LONG).show();
                    } else if (statuss.startsWith("Fai") && message.startsWith("Mobile Number is Al")) {
                        Toast.makeText(RegistrationActivity.this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                    } else if (statuss.startsWith("Fai") && message.startsWith("Your Mobile number is")) {
                        Toast.makeText(RegistrationActivity.this, "Mobile Number Already Registered", Toast.LENGTH_LONG).show();
                    } else if (statuss.startsWith("Fa") && message.startsWith("Please enter Refe")) {
                        Toast.makeText(RegistrationActivity.this, "Referal Code is Compulsory to register", Toast.LENGTH_LONG).show();
                    } else if (statuss.startsWith("Fai") && message.startsWith("Your Referal co")) {
                        Toast.makeText(RegistrationActivity.this, "Referal Code is Invalid.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    /**
     * Exact, case-sensitive comparison; two empty strings match, but an empty password is already
     * rejected by isValidPassword.
     */
    private boolean isValidPassMatch(String pass, String confopass) {
        return pass.equals(confopass);
    }

    /**
     * Accepts one or more ASCII letters or whitespace characters across the whole string: "Jane
     * Sample" passes, while "J. Sample" or an empty string fails.
     */
    private boolean isValidFullName(String fullname) {
        String EMAIL_PATTERN = "^[a-zA-Z\\s]+";
        String FULL_NAME = EMAIL_PATTERN;
        Pattern pattern = Pattern.compile(FULL_NAME);
        Matcher matcher = pattern.matcher(fullname);
        return matcher.matches();
    }

    /**
     * True for any non-null, non-empty string.
     */
    private boolean isReferal(String refreal) {
        if (refreal != null && refreal.length() > 0)
            return true;
        return false;
    }

    /**
     * Requires exactly ten digits: 5550000001 passes, while +15550000001 or 555-000-0001 fails.
     */
    private boolean isValidMobNo(String mobno) {
        String EMAIL_PATTERN = "^[0-9]{10}$";
        String MObile = EMAIL_PATTERN;
        Pattern pattern = Pattern.compile(MObile);
        Matcher matcher = pattern.matcher(mobno);
        return matcher.matches();
    }

    /**
     * Rejects only null or empty input; any other string, even a single space, counts as valid.
     */
    private boolean isValidPassword(String pass) {
        if (pass != null && pass.length() > 0)
            return true;
        return false;
    }

    /**
     * Opens LoginActivity and closes this screen so it is not left on the back stack.
     */
    public void confirm() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Returns the response body with its lines joined without line breaks, or an empty string if
     * the status is not 200 or the request throws; callers must treat an empty result as failure.
     */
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
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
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
     * True when the active network is connected or still connecting, false when there is no active
     * network.
     */
    public boolean checkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
