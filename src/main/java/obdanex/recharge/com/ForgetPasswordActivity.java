/*
 * Checks a typed mobile number, sends it in one blocking GET through JSONParser and shows the
 * server's message as a toast. The screen closes only when the reply's status begins with "Su".
 * Any other reply keeps it open, so the number can be corrected and sent again.
 */
package obdanex.recharge.com;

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

// Asks the backend to send the registered user's password by SMS.
public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etmobno;
    private String obdanex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Allows the synchronous network call in onClick to run on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        obdanex = "http://node5.sixthvendor.example";
        etmobno = (EditText) findViewById(R.id.etmobno);
        Button btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobno = etmobno.getText().toString();
        // Accepts exactly ten digits and nothing more, with no trimming. "9876543210" passes,
        // while "98765 43210" or a number with a trailing space fails. A failing number sets an
        // error on the field and sends no request.
        if (!mobno.matches("^[0-9]{10}$")) {
            etmobno.setError("Please Enter Valid Mobile No.");
            return;
        }
        // If the request or the parsing fails, JSONParser returns an empty object. The toast below
        // then shows empty text and the status check fails, so the screen stays open.
        JSONObject json = new JSONParser().getJSONFromUrl(obdanex + "/api/APIUsers/ForgetPassword?Mobile=" + Uri.encode(mobno));
        Toast.makeText(this, json.optString("message"), Toast.LENGTH_LONG).show();
        // The match is case sensitive: "Success" closes the screen, while "success" or a missing
        // status does not.
        if (json.optString("status").startsWith("Su")) {
            finish();
        }
    }
}
