/*
 * Tests log a new confirmed user in and open Profile from the menu. changePasswordScreen checks
 * the mobile shown there and moves to the Changepassword fragment, whose form change fills and
 * submits. Fragments are told apart by simple class name. changePassword walks each refusal, then
 * a real change, and proves it by logging in again: the old PASSWORD fails and the new one opens
 * Main2Activity.
 */
package alnorio.recharge.com;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import app.Jobs;

// Profile and change password.
public class ProfileTest extends Jobs {

    public ProfileTest() {
        super("alnorio");
    }

    private static String shown(FragmentActivity main) {
        // Simple class name of the fragment in flContent, e.g. "Changepassword"; throws when none
        // is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass().getSimpleName();
    }

    private static View changePasswordScreen(FragmentActivity main, String mobile) {
        View profile = menu(main, R.id.nav_profile);
        // Profile must show the logged-in mobile.
        assertEquals(mobile, text(profile, R.id.txtmob));
        click(profile, R.id.btnchangepass);
        assertEquals("Changepassword", shown(main));
        // screen now reads the change form, since click has idled the fragment swap.
        return screen(main);
    }

    /**
     * Fills current, new and repeated password, then submits; click idles so the toast or error is
     * in place.
     */
    private static void change(View screen, String current, String password, String again) {
        type(screen, R.id.etcurrentpass, current);
        type(screen, R.id.etnewpass, password);
        type(screen, R.id.etreenterpass, again);
        click(screen, R.id.btnchngpass);
    }

    @Test
    public void profileOpensChangePasswordAndCancelReturns() throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        click(changePasswordScreen(main, mobile), R.id.btnCancle);
        assertEquals("EditeProfile", shown(main));
    }

    @Test
    public void changePassword() throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        View screen = changePasswordScreen(main, mobile);
        // Each refusal in turn: a wrong current password by toast, a mismatched repeat on the
        // repeat field, an empty new password on the new field.
        change(screen, "wrong", "newpass1", "newpass1");
        assertEquals("Old Password is not valid.", toast());
        change(screen, PASSWORD, "newpass1", "other");
        assertEquals("Password not Match", ((EditText) screen.findViewById(R.id.etreenterpass)).getError());
        change(screen, PASSWORD, "", "");
        assertEquals("Please Enter Valid Password", ((EditText) screen.findViewById(R.id.etnewpass)).getError());
        // Logs out and back in with the old PASSWORD, which must still work after the refusals,
        // and opens a fresh form.
        menu(main, R.id.nav_log_out);
        Activity login = next(main, "LoginActivity");
        submitLogin(login, mobile, PASSWORD);
        main = (FragmentActivity) next(login, "Main2Activity");
        screen = changePasswordScreen(main, mobile);

        // The real change toasts success and returns to Home.
        change(screen, PASSWORD, "newpass1", "newpass1");
        assertEquals("Password is Changed Successfully", toast());
        assertEquals("Home", shown(main));

        menu(main, R.id.nav_log_out);
        login = next(main, "LoginActivity");
        // Now the old password is refused and the new one reaches Main2Activity.
        submitLogin(login, mobile, PASSWORD);
        assertEquals("You have Enter Wrong UserName And Password", toast());
        submitLogin(login, mobile, "newpass1");
        next(login, "Main2Activity");
    }
}
