/*
 * Gives every test class a brand package name and a local backend started once per class. It has
 * helpers that call the backend directly, and helpers that drive the app: start an activity,
 * follow the one it started next, pick a menu item, type, click and read views. Screens load on
 * real background threads, so tests wait with waitUntil, which keeps running the main looper until
 * a condition holds. Shared state is static lastMobile, whose newMobile numbers never repeat
 * within one JVM run, and a pending ad click kept in the app's "timezone" preferences.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import alnorio.recharge.com.R;
import backend.RechargeBackend;

// Drives one brand's screens as a user does, against the backend stand-in (fresh for each test class).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Jobs {

    /**
     * The referral code given to each new user; the backend accepts it, while registrationRefusals
     * shows "1234567890" refused.
     */
    protected static final String SEED = "9000000001";
    /**
     * Every user the helpers create gets this password; its & must be encoded by call, or the
     * query would split there.
     */
    protected static final String PASSWORD = "secret&1";
    /**
     * The last mobile number handed out; static, so numbers keep rising across test classes in one
     * JVM.
     */
    private static long lastMobile = 9800000000L;

    protected final String pkg;

    protected Jobs(String brand) {
        // E.g. brand "alnorio" gives "alnorio.recharge.com", the prefix for class names in
        // activity and next.
        pkg = brand + ".recharge.com";
    }

    /**
     * One backend per test class: started before its first test, stopped after its last.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        RechargeBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        RechargeBackend.stop();
    }

    /** Runs the steps while the stand-in is down (a failed network), then starts a fresh one. */
    protected static void withoutBackend(Steps steps) throws Exception {
        // The finally block restarts the backend even when a step throws or an assertion fails, so
        // later tests still find one.
        RechargeBackend.stop();
        try {
            steps.run();
        } finally {
            RechargeBackend.start();
        }
    }

    /**
     * Like Runnable but may throw checked exceptions, so steps can call start, next or call.
     */
    protected interface Steps {
        void run() throws Exception;
    }

    // --- the stand-in, called as the test's own client

    protected static String call(String path, String... params) throws Exception {
        // params are name, value pairs; the first pair joins with '?', the rest with '&', and only
        // values are encoded. E.g. "UsrName", "9800000001", "Pass", "secret&1" on
        // /api/APIUsers/UserLogin asks for ?UsrName=9800000001&Pass=secret%261. An odd count of
        // params throws at params[i + 1].
        StringBuilder url = new StringBuilder("http://localhost" + path);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8.name()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Only the first line of the body is returned, and getInputStream throws when the reply
        // has an error status.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return reader.readLine();
        }
    }

    protected static String newMobile() {
        // Pre-increment, so the first call returns "9800000001".
        return String.valueOf(++lastMobile);
    }

    protected static String imeiOf(String mobile) {
        // E.g. "9800000001" gives "359800000001"; any other id, such as "35000", is a different
        // device.
        return "35" + mobile;
    }

    /** Registers a user under the referrer with the stand-in and confirms the OTP of its SMS. */
    protected static String confirmedUser(String referrer) throws Exception {
        // The returned mobile can log in with PASSWORD on imeiOf(mobile).
        String mobile = registeredUser(referrer);
        call("/api/APIUsers/OtpConfirm", "Mobile", mobile, "OTP", otpOf(mobile));
        return mobile;
    }

    protected static String registeredUser(String referrer) throws Exception {
        String mobile = newMobile();
        // Registered but not confirmed; login refuses such a user as not active.
        call("/api/APIUsers/Register", "FullName", "Test User", "Mobile", mobile, "Password", PASSWORD,
                "IMEI", imeiOf(mobile), "ReferalCode", referrer);
        return mobile;
    }

    protected static String otpOf(String mobile) {
        // The OTP is the last six characters of the newest SMS to the number, so that SMS must
        // hold at least six.
        String sms = RechargeBackend.lastSms(mobile);
        return sms.substring(sms.length() - 6);
    }

    /** Ad clicks credited by the stand-in: the user's balance. */
    protected static void earn(String mobile, int clicks) throws Exception {
        // Every click must be accepted; each credited click adds 10 to Today, so five leave "50".
        for (int i = 0; i < clicks; i++) {
            assertTrue(call("/api/APIUsers/AddClick", "UserName", mobile, "AdId", "1").contains("Success"));
        }
    }

    protected static String addBank(String mobile, String bankName) throws Exception {
        // Every bank made here has branch "Main Road", which editedBranchIsStored reads back.
        call("/api/APIBank/CreateBank", "UserName", mobile, "BankName", bankName, "BranchName", "Main Road",
                "Payeename", "Test User", "AccountNumber", "123456789", "IFSCcode", "BANK0001", "AccountType", "Saving",
                "IsDefault", "true");
        String banks = call("/api/APIBank/UserBanks", "UsrName", mobile);
        // The greedy leading .* makes the last bank with that name win; when nothing matches,
        // replaceAll returns the whole reply.
        return banks.replaceAll(".*\"BankId\":\"([0-9]+)\",\"BankName\":\"" + bankName + "\".*", "$1");
    }

    protected static String todayOf(String mobile) throws Exception {
        // Pulls the digits of Today from the totals reply, e.g. ..."Today":"10"... gives "10";
        // with no such field the whole reply comes back.
        return call("/api/APIUsers/UserTotal", "UName", mobile).replaceAll(".*\"Today\":\"([0-9]+)\".*", "$1");
    }

    // --- the app

    /** An ad click that SessionManager1 keeps, made the given seconds ago. */
    protected static void pendingClick(int secondsAgo) throws InterruptedException {
        // the app compares times of day: wait until the click time does not fall on the day before
        while (LocalTime.now().toSecondOfDay() < secondsAgo + 5) {
            // For 60 seconds ago, run just after midnight, this waits until 00:01:05.
            Thread.sleep(1000);
        }
        // E.g. secondsAgo 60 at 10:00:00 gives 9:59:00.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, -secondsAgo);
        keepClick(c);
    }

    /** An ad click that SessionManager1 keeps, made yesterday at a minute later in the day than now. */
    protected static void pendingClickFromYesterday() {
        Calendar c = Calendar.getInstance();
        // Only the time of day is stored, so a minute ahead of now reads as a click made
        // yesterday.
        c.add(Calendar.SECOND, 60);
        keepClick(c);
    }

    private static void keepClick(Calendar c) {
        // Writes isclick true, ad id "2" and the time as hour:minute:second without zero padding,
        // e.g. 9:05:07 gives "9:5:7"; commit stores it before the next screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("timezone", 0).edit().putBoolean("isclick", true)
                .putString("id", "2").putString("time", c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
                + ":" + c.get(Calendar.SECOND)).commit();
    }

    protected Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        // E.g. "LoginActivity" in brand alnorio loads alnorio.recharge.com.LoginActivity; a class
        // that is not an Activity fails in asSubclass.
        return Class.forName(pkg + "." + name).asSubclass(Activity.class);
    }

    protected static void useDevice(String imei) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission and sets the device id TelephonyManager reports; call
        // it before starting LoginActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
    }

    protected static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible; idle then runs what
        // those posted, such as fragment commits.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected Activity start(String name) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), activity(name)));
    }

    /** The activity that the given one started last, started in turn; checks its class. */
    protected Activity next(Activity from, String name) throws ClassNotFoundException {
        // Takes the intent off the shadow's queue, so each started activity is followed once; if
        // none was started the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(pkg + "." + name, intent.getComponent().getClassName());
        return start(intent);
    }

    protected Activity loginScreen(String imei) throws ClassNotFoundException {
        useDevice(imei);
        return start("LoginActivity");
    }

    protected static void submitLogin(Activity login, String mobile, String password) {
        type(login, R.id.etusername, mobile);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnsubmit);
    }

    /** Logs the user in through LoginActivity: the Main2Activity that it starts. */
    protected FragmentActivity home(String mobile) throws ClassNotFoundException {
        // Uses the user's own device id and PASSWORD, which fits users made by confirmedUser.
        Activity login = loginScreen(imeiOf(mobile));
        submitLogin(login, mobile, PASSWORD);
        return (FragmentActivity) next(login, "Main2Activity");
    }

    protected static View menu(FragmentActivity main, int item) {
        // clickMenuItem is true only when the activity handled the item; idle then runs the
        // fragment commit so screen returns the new one.
        assertTrue(shadowOf(main).clickMenuItem(item));
        idle();
        return screen(main);
    }

    protected static View screen(FragmentActivity main) {
        // Throws when flContent holds no fragment.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flContent);
        return shown.getView();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper now, not ones posted later by background
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the looper's clock by millis and runs what falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds: AsyncTasks work on real background threads. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms for up to 10 s of wall time; each round first runs the main looper so
        // results posted by background work reach the views.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reached only when 10 s pass without the condition holding.
        fail("timed out waiting");
    }

    protected static ListView listOf(View root, int id, int rows) throws InterruptedException {
        ListView list = root.findViewById(id);
        // Waits for an exact row count, e.g. 1 right after one bank was added.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** The list of the screen shown now, once its first reply has filled it. */
    protected static ListView shownList(FragmentActivity main, int id) throws InterruptedException {
        ListView list = screen(main).findViewById(id);
        // Any adapter will do, even an empty one; the caller checks the count itself.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    protected static View row(ListView list, int position) {
        // getView with a null convertView builds a fresh row for that position, not the one on
        // screen; tests click its buttons.
        return list.getAdapter().getView(position, null, list);
    }

    protected static void type(Activity activity, int id, String text) {
        // The decor view covers the whole window, so any id in the activity's layout is found.
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // idle after the click runs what the listener posted, such as a fragment swap or a toast.
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static CharSequence error(Activity activity, int id) {
        // null when the field shows no error.
        return ((EditText) activity.findViewById(id)).getError();
    }

    protected static String toast() {
        // Text of the newest toast, or null if none; an older toast stays the answer until a new
        // one shows.
        return ShadowToast.getTextOfLatestToast();
    }
}
