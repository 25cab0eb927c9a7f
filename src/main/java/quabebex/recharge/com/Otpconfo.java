/*
 * Reads the mobile number from the "mobno" extra, takes the typed code and sends both to the
 * backend's OtpConfirm call on the main thread, which the StrictMode policy in onCreate allows. A
 * reply whose status begins with "Su" opens LoginActivity and closes this screen. Any other reply
 * shows the reply's message as a toast, including the empty object JSONParser returns on failure.
 */
package quabebex.recharge.com;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

// Confirms a registration with the OTP that the backend sent by SMS to the mobile number.
public class Otpconfo extends AppCompatActivity implements View.OnClickListener {

    private EditText etotp;
    private String mobno;
    private String quabebex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpconfo);

        // Allows the synchronous network call in onClick to run on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        quabebex = "http://service-eta.example";
        mobno = getIntent().getStringExtra("mobno");
        etotp = (EditText) findViewById(R.id.etotp);
        Button btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String otp = etotp.getText().toString().trim();
        // A blank code, spaces included since it is trimmed, sets a field error and sends nothing.
        if (otp.length() == 0) {
            etotp.setError("Please Enter OTP");
            return;
        }
        // Both values go through Uri.encode, so characters such as & or + in them cannot split the
        // query.
        JSONObject json = new JSONParser().getJSONFromUrl(quabebex + "/api/APIUsers/OtpConfirm?Mobile=" + Uri.encode(mobno) + "&OTP=" + Uri.encode(otp));
        // optString gives "" for a missing field, so a failed request never counts as success.
        if (json.optString("status").startsWith("Su")) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        } else {
            // With no message in the reply the toast is empty.
            Toast.makeText(this, json.optString("message"), Toast.LENGTH_LONG).show();
        }
    }
}
