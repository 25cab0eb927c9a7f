/*
 * Hosts the signed-in user's screens. onCreate lets network calls run on the main thread, then
 * sets the toolbar. Only on a fresh start does it put MyEarning into flContent, because after a
 * recreation the fragment manager brings back the fragment shown before. Each menu item does one
 * of three things: it swaps the fragment in flContent, or starts Network1activity with the saved
 * user name under extra "s", or logs out by clearing the flag in SessionManager, opening
 * LoginActivity and finishing this activity so back does not lead here.
 */
package quabebex.recharge.com;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

// The home screen after login: the toolbar menu opens each screen, the screens replace flContent.
public class Main2Activity extends AppCompatActivity {

    /**
     * Made in onCreate from the application context; read by the network item and cleared by log
     * out.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // allow the network calls of the screens to run on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sessionManager = new SessionManager(getApplicationContext());
        // A null bundle means a first start; with saved state the restored fragment is kept
        // instead of stacking a second MyEarning.
        if (savedInstanceState == null) {
            showFragment(new MyEarning());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2_quabebex, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_my_earning:
                showFragment(new MyEarning());
                return true;
            case R.id.nav_my_recharge:
                showFragment(new MyRecharge());
                return true;
            case R.id.nav_bank_account:
                showFragment(new BankAccount());
                return true;
            case R.id.nav_withdraw:
                showFragment(new Bankwithdraw());
                return true;
            case R.id.nav_my_network:
                Intent network = new Intent(this, Network1activity.class);
                // The saved user name, or an empty string when none was stored.
                network.putExtra("s", sessionManager.getSavedUserName());
                startActivity(network);
                return true;
            case R.id.nav_log_out:
                // The flag is cleared before LoginActivity starts, and finish() drops this screen
                // from the back stack.
                sessionManager.setUserLoggedIn(false);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
        }
        // Items not listed above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever flContent held, so one screen shows at a time; commit runs
        // later on the main looper, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }
}
