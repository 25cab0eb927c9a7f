/*
 * Stores a time string, an id string and a clicked flag in a private SharedPreferences file, each
 * setter committing synchronously before it returns. One editor, opened in the constructor, is
 * reused by every setter and by clearSession, which removes every key in that file.
 */
package obdanex.recharge.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager1 {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context context;
    /**
     * Zero equals Context.MODE_PRIVATE, limiting the file to this app.
     */
    private int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "timezone", USERID = "userid",
            USERTYPE = "usertype", DeviceUser = "deviceuser",KEY_time="time",KEY_id ="id",KEY_clicked="isclick";


    @SuppressLint("CommitPrefEdits")
    public SessionManager1(Context context) {
        this.context = context;
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setTime(String time) {
        editor.putString(KEY_time, time);
        editor.commit();
    }

    public String gettime() {
        // Returns an empty string when the key was never set or after clearSession; isclicked
        // likewise falls back to false.
        String time = pref.getString(KEY_time, "");
        return time;
    }

    public String getid() {
        String id = pref.getString(KEY_id, "");
        return id;
    }

    public void setid(String id) {
        editor.putString(KEY_id, id);
        editor.commit();
    }

    public boolean isclicked() {
        return pref.getBoolean(KEY_clicked, false);
    }

    public void setUsserclicked(boolean isclick) {
        editor.putBoolean(KEY_clicked, isclick);
        editor.commit();
    }
    public void clearSession() {
        editor.clear();
        editor.commit();

    }
}
