/*
 * Each test reaches the app from LoginActivity with a device id set by loginScreen. It then
 * follows the activities started with next, so one flow covers login, registration, OTP and
 * forgotten password. Users come from the backend through confirmedUser or registeredUser, and
 * checks that the backend stored a result go through call. A subclass names the brand and the
 * fragment class that login shows first.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;

import alnorio.recharge.com.R;
import backend.RechargeBackend;

// Register and confirm, log in, forgotten password, log out: one brand, from its LoginActivity.
public abstract class AccountJobs extends Jobs {

    /**
     * Simple class name of the fragment that must fill flContent right after login, e.g. "Home".
     */
    private final String firstScreen;

    protected AccountJobs(String brand, String firstScreen) {
        super(brand);
        this.firstScreen = firstScreen;
    }

    private Activity registrationScreen(String imei) throws Exception {
        // Opens RegistrationActivity from the link on the login screen of the given device.
        Activity login = loginScreen(imei);
        click(login, R.id.txtreg);
        return next(login, "RegistrationActivity");
    }

    private void fillRegistration(Activity registration, String mobile, String confirm, String referal) {
        // Name and password are fixed; mobile, confirmation and referral vary so each refusal can
        // be caused alone.
        type(registration, R.id.etfullname, "New User");
        type(registration, R.id.etmobno, mobile);
        type(registration, R.id.etpassword, PASSWORD);
        type(registration, R.id.etconfirm_pass, confirm);
        type(registration, R.id.etreferal, referal);
        click(registration, R.id.btnsubmit);
    }

    private Activity otpScreen(String mobile) throws Exception {
        // Registers through the screens on the user's own device with SEED as referral; the OTP
        // screen must receive the mobile in extra "mobno".
        Activity registration = registrationScreen(imeiOf(mobile));
        fillRegistration(registration, mobile, PASSWORD, SEED);
        Activity otp = next(registration, "Otpconfo");
        assertEquals(mobile, otp.getIntent().getStringExtra("mobno"));
        return otp;
    }

    @Test
    public void registerAndConfirm() throws Exception {
        String mobile = newMobile();
        Activity otp = otpScreen(mobile);
        // The OTP comes from the SMS the backend keeps for this number.
        type(otp, R.id.etotp, otpOf(mobile));
        click(otp, R.id.btnsubmit);
        next(otp, "LoginActivity");
        // Otpconfo must finish itself, and the backend must then accept a login with the same
        // device id.
        assertTrue(otp.isFinishing());
        assertTrue(call("/api/APIUsers/UserLogin", "UsrName", mobile, "Pass", PASSWORD, "IMEI", imeiOf(mobile)).contains("Success"));
    }

    @Test
    public void registrationRefusals() throws Exception {
        String mobile = newMobile();
        Activity registration = registrationScreen(imeiOf(mobile));
        fillRegistration(registration, mobile, "other", SEED);
        // A confirmation unlike the password is refused on the confirm field.
        assertEquals("Password not Match", error(registration, R.id.etconfirm_pass));

        fillRegistration(registration, mobile, PASSWORD, "1234567890");
        // The backend refuses an unknown referral code.
        assertEquals("Referal Code is Invalid.", toast());

        String taken = confirmedUser(SEED);
        // A number already confirmed may not register twice.
        fillRegistration(registration, taken, PASSWORD, SEED);
        assertEquals("Mobile Number Already Registered", toast());
        // None of the three refused attempts started an activity.
        assertNull(shadowOf(registration).getNextStartedActivity());

        Activity otp = otpScreen(newMobile());
        // An empty OTP gives a field error; a code that cannot match gives a toast, and still no
        // LoginActivity follows.
        click(otp, R.id.btnsubmit);
        assertEquals("Please Enter OTP", error(otp, R.id.etotp));
        type(otp, R.id.etotp, "000000x");
        click(otp, R.id.btnsubmit);
        assertEquals("Invalid OTP.", toast());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // With the backend down, registration ends in a failure toast.
        withoutBackend(() -> {
            fillRegistration(registration, newMobile(), PASSWORD, SEED);
            assertEquals("Registration failed. Please try again.", toast());
        });
    }

    @Test
    public void logIn() throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        // E.g. brand alnorio with firstScreen "Home" expects alnorio.recharge.com.Home.
        assertEquals(pkg + "." + firstScreen,
                main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass().getName());

        // While logged in, a new LoginActivity finishes at once and forwards to Main2Activity.
        Activity again = start("LoginActivity");
        assertTrue(again.isFinishing());
        assertEquals(pkg + ".Main2Activity", shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusals() throws Exception {
        String mobile = confirmedUser(SEED);
        Activity login = loginScreen(imeiOf(mobile));
        // Each refusal has its own message: wrong password, then a user registered but not
        // OTP-confirmed.
        submitLogin(login, mobile, "wrong");
        assertEquals("You have Enter Wrong UserName And Password", toast());

        String unconfirmed = registeredUser(SEED);
        submitLogin(login, unconfirmed, PASSWORD);
        assertEquals("User is Not Active.", toast());

        // Right user and password on device "35000", which is not imeiOf(mobile), are refused.
        submitLogin(loginScreen("35000"), mobile, PASSWORD);
        assertEquals("User can login with Registered Device only.", toast());

        submitLogin(login, "98765", PASSWORD);
        assertEquals("Please Enter Valid Mobile No.", error(login, R.id.etusername));
        // A five-digit mobile is caught on its field only; the password field shows no error and
        // nothing starts.
        assertNull(error(login, R.id.etPassword));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPassword() throws Exception {
        String mobile = confirmedUser(SEED);
        Activity login = loginScreen(imeiOf(mobile));
        click(login, R.id.txtforget);
        Activity forget = next(login, "ForgetPasswordActivity");

        // Five digits fail the field check, an unknown valid number fails at the backend, and a
        // registered one gets its password by SMS, e.g. "Your password is secret&1".
        type(forget, R.id.etmobno, "12345");
        click(forget, R.id.btnsubmit);
        assertEquals("Please Enter Valid Mobile No.", error(forget, R.id.etmobno));

        type(forget, R.id.etmobno, newMobile());
        click(forget, R.id.btnsubmit);
        assertEquals("Mobile Number is not Registered.", toast());

        type(forget, R.id.etmobno, mobile);
        click(forget, R.id.btnsubmit);
        assertEquals("Your password is " + PASSWORD, RechargeBackend.lastSms(mobile));
        assertEquals("Your Password is sent to your registered Mobile Number.", toast());
        // The screen closes after sending.
        assertTrue(forget.isFinishing());
    }

    @Test
    public void logOut() throws Exception {
        FragmentActivity main = home(confirmedUser(SEED));
        // The log-out item must be handled, finish Main2Activity and open a LoginActivity that
        // shows its form.
        assertTrue(shadowOf(main).clickMenuItem(R.id.nav_log_out));
        assertTrue(main.isFinishing());
        Activity login = next(main, "LoginActivity");
        assertTrue(login.findViewById(R.id.etusername).isShown());
    }
}
