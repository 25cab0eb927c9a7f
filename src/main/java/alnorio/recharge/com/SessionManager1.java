/*
 * Wraps a private SharedPreferences file named "timezone" that holds a time string, an id string
 * and a clicked flag. Each setter writes one key and commits at once, and each getter reads back a
 * default of an empty string or false. One editor made in the constructor is shared by every
 * setter, and clearSession removes every key in the file.
 */
package alnorio.recharge.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager1 {


    private static final String PREF_NAME = "timezone";

    private static final String KEY_time = "time";
    private static final String KEY_clicked = "isclick";


    private static final String KEY_id = "id";
    private static final String DeviceUser = "deviceuser";
    private static final String USERTYPE="usertype";
    private static final String USERID="userid";

    // Shared Preferences
    private SharedPreferences pref;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Context
    private Context context;
    // Shared pref mode
    private int PRIVATE_MODE = 0;

    // Constructor
    @SuppressLint("CommitPrefEdits")
    public SessionManager1(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE, so the file can be read only by this app.
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * commit writes synchronously, so this call blocks until the value is saved.
     */
    public void setTime(String time) {

        // Storing time in pref
        editor.putString(KEY_time, time);

        // commit changes
        editor.commit();
    }



    public String gettime() {
        String email = pref.getString(KEY_time, "");

        return email;
    }



    public String getid() {
        String email = pref.getString(KEY_id, "");

        return email;
    }



    public void setid(String id) {

        // Storing id in pref
        editor.putString(KEY_id, id);

        // commit changes
        editor.commit();
    }


    public boolean isclicked() {

        return pref.getBoolean(KEY_clicked, false);
    }

    public void setUsserclicked(boolean clicked) {

        // Storing clicked flag in pref
        editor.putBoolean(KEY_clicked, clicked);

        // commit changes
        editor.commit();
    }

    public void clearSession() {

        // Clearing all data from Shared Preferences
        editor.clear();
        // After this commit gettime and getid return empty strings and isclicked returns false
        // until values are set again.
        editor.commit();

    }
}
