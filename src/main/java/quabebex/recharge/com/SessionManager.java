/*
 * Wraps one SharedPreferences file. Its name and the user-name and password keys come from
 * LoginActivity's constants, so values written there and here are the same entries; the login flag
 * has its own key. Each setter commits synchronously, so the next read on any screen sees the
 * value. An unset flag reads false and an unset name reads an empty string.
 */
package quabebex.recharge.com;

import android.content.Context;
import android.content.SharedPreferences;

// The logged-in user, kept in LoginActivity's "MyPrefs" preferences (SessionManager1 keeps the ad click apart).
public class SessionManager {

    private static final String PREF_NAME = LoginActivity.MyPREFERENCES;
    private static final String KEY_USER_NAME = LoginActivity.Phone;
    private static final String KEY_PASSWORD = LoginActivity.Pass;
    private static final String KEY_LOGGED_IN = "islogin";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isUserLogin() {
        return pref.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setUserLoggedIn(boolean loggedIn) {
        pref.edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
    }

    public String getSavedUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public void setSavedUserName(String userName) {
        pref.edit().putString(KEY_USER_NAME, userName).commit();
    }

    public void setSavedPassword(String password) {
        pref.edit().putString(KEY_PASSWORD, password).commit();
    }
}
