package app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import alnorio.recharge.com.R;

// My Recharge lists the user's recharges, newest first.
public abstract class MyRechargeJobs extends Jobs {

    protected MyRechargeJobs(String brand) {
        super(brand);
    }

    @Test
    public void listsMyRecharges() throws Exception {
        String mobile = confirmedUser(SEED);
        earn(mobile, 3);
        for (String number : new String[] {"9111111111", "9222222222"}) {
            call("/api/APIRecharge/RequestRecharge", "UserName", mobile, "Amount", "10", "Mobile", number,
                    "Circle", "Delhi", "Carrier", "Idea", "RcType", "Prepaid");
        }
        ListView list = listOf(menu(home(mobile), R.id.nav_my_recharge), R.id.listrecharge, 2);
        View newest = row(list, 0);
        assertEquals("10", text(newest, R.id.t4));
        assertEquals("9222222222", text(newest, R.id.t1));
        assertEquals("Your Reacharge is: Success", text(newest, R.id.t3));
        assertEquals("TransactionId : TXN1002", text(newest, R.id.t2));
        assertEquals("Idea", text(newest, R.id.txtcarrier));
        assertEquals("Delhi", text(newest, R.id.txtcircle));
        assertEquals("9111111111", text(row(list, 1), R.id.t1));
    }
}
