/*
 * Every test logs a new confirmed user in and works on Home. Ads load in the background, so tests
 * wait for the llads2 container to get its child before looking. Ad credit is tested by putting a
 * pending click into the "timezone" preferences, through a real click or pendingClick, then
 * reopening Home from the menu. Each test then reads the toast and the backend's Today total,
 * where one credited click gives "10".
 */
package alnorio.recharge.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.Jobs;

// Home: the news marquee, the three ads with their images, and the credit for a click on an ad.
public class HomeTest extends Jobs {

    public HomeTest() {
        super("alnorio");
    }

    private static void waitForAds(View home) throws InterruptedException {
        // llads2 getting its one child is taken as the sign that the ads have loaded.
        waitUntil(() -> ((ViewGroup) home.findViewById(R.id.llads2)).getChildCount() == 1);
    }

    @Test
    public void showsTheNewsAndTheThreeAds() throws Exception {
        View home = screen(home(confirmedUser(SEED)));
        waitForAds(home);
        // The backend's news reply must equal {"News":"..."} built from the marquee text, so the
        // marquee shows the News value exactly.
        assertEquals(call("/api/APIConfig/NewsList", "IsActive", "true"), "{\"News\":\"" + text(home, R.id.marqee) + "\"}");
        // The other two ad containers hold one ad each.
        for (int ads : new int[] {R.id.llads, R.id.llads1}) {
            assertEquals(1, ((ViewGroup) home.findViewById(ads)).getChildCount());
        }
        for (int image : new int[] {R.id.img1, R.id.img2, R.id.img3}) {
            // Each of the three ad images has a drawable, so the images were loaded.
            assertNotNull(((ImageView) home.findViewById(image)).getDrawable());
        }
    }

    @Test
    public void aClickOnAnAdIsCreditedAfterwards() throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        View home = screen(main);
        waitForAds(home);
        ((ViewGroup) home.findViewById(R.id.llads1)).getChildAt(0).performClick();
        // The real click leaves isclick true and ad id "2" in the "timezone" preferences.
        SharedPreferences click = main.getSharedPreferences("timezone", 0);
        assertTrue(click.getBoolean("isclick", false));
        assertEquals("2", click.getString("id", ""));

        // The click time is then set to a minute ago, and reopening Home credits it, taking Today
        // from 0 to "10".
        pendingClick(60);
        menu(main, R.id.nav_home);
        waitUntil(() -> "Ad View Succesfully".equals(toast()));
        assertEquals("10", todayOf(mobile));
    }

    @Test
    public void noCreditPastTheDailyLimit() throws Exception {
        String mobile = confirmedUser(SEED);
        // Five clicks through the backend bring Today to "50", which is the daily limit here: the
        // pending click is refused and Today stays "50".
        earn(mobile, 5);
        FragmentActivity main = home(mobile);
        pendingClick(60);
        menu(main, R.id.nav_home);
        waitUntil(() -> "Your today's Ad view limit is Over.".equals(toast()));
        assertEquals("50", todayOf(mobile));
    }

    @Test
    public void aClickMadeYesterdayIsCredited() throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        // A click dated yesterday, at a later time of day than now, is credited like a fresh one.
        pendingClickFromYesterday();
        menu(main, R.id.nav_home);
        waitUntil(() -> "Ad View Succesfully".equals(toast()));
        assertEquals("10", todayOf(mobile));
    }

    @Test
    public void withoutTheServerTheLoadingEnds() throws Exception {
        FragmentActivity main = home(confirmedUser(SEED));
        waitForAds(screen(main));
        // With the backend down, reopening Home must leave no dialog showing, so any loading
        // dialog closes on its own.
        withoutBackend(() -> {
            menu(main, R.id.nav_home);
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        });
    }
}
