package app;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import alnorio.recharge.com.R;

// My Earning shows the stand-in's figures for the user, and places the banner ad.
public abstract class EarningJobs extends Jobs {

    protected EarningJobs(String brand) {
        super(brand);
    }

    @Test
    public void showsMyEarnings() throws Exception {
        String mobile = confirmedUser(SEED);
        // 3 clicks make 30, and the withdraw request below is made on that balance.
        earn(mobile, 3);
        call("/api/APIWithdraw/RequestWithdraw", "UserName", mobile, "BankId", addBank(mobile, "State Bank"));
        earn(mobile, 1);
        View screen = menu(home(mobile), R.id.nav_my_earning);
        // 4 clicks at 10 each make 40, both in total and today; nothing is paid, and the 30
        // requested shows as unpaid.
        waitUntil(() -> text(screen, R.id.txttotal).equals("40"));
        assertEquals("40", text(screen, R.id.txttoday));
        assertEquals("0", text(screen, R.id.texttotlpaid));
        assertEquals("30", text(screen, R.id.txtunpaid));
        // The banner ad is placed as the only child of adViewContainer.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.adViewContainer)).getChildCount());
    }

    /** A click on an ad made a minute ago is credited when My Earning opens. */
    protected void pendingClickIsCredited() throws Exception {
        pendingClickIsCredited(false);
    }

    /** Also when the click was made yesterday, at a later time of day. */
    protected void pendingClickIsCredited(boolean yesterday) throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        if (yesterday) {
            // Kept as yesterday's date at a later time of day.
            pendingClickFromYesterday();
        } else {
            pendingClick(60);
        }
        menu(main, R.id.nav_my_earning);
        waitUntil(() -> "Ad View Succesfully".equals(toast()));
        assertEquals("10", todayOf(mobile));
    }
}
