package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alnorio.recharge.com.R;

// Recharge a mobile from the Recharge screen, paid from the user's earnings.
public abstract class RechargeJobs extends Jobs {

    protected RechargeJobs(String brand) {
        super(brand);
    }

    private View rechargeScreen(String mobile) throws Exception {
        earn(mobile, 3);
        return menu(home(mobile), R.id.nav_recharge);
    }

    private String recharge(View screen, String amount) {
        ((Spinner) screen.findViewById(R.id.etselectopt)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.etselectreg)).setSelection(7);
        idleFor(100);
        type(screen, R.id.etamount, amount);
        type(screen, R.id.etmobno, "9123456789");
        click(screen, R.id.btnrecharge);
        idleFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return text(dialog.findViewById(android.R.id.content), R.id.txtserver);
    }

    @Test
    public void rechargeFromEarnings() throws Exception {
        String mobile = confirmedUser(SEED);
        String message = recharge(rechargeScreen(mobile), "20");
        assertEquals("Recharge of Rs. 20 for 9123456789 is successful. TxnId: TXN1001", message);
        String list = call("/api/APIRecharge/UserRchList", "UName", mobile);
        assertTrue(list, list.contains("\"TxnId\":\"TXN1001\",\"RchStatus\":\"Success\",\"Carrier\":\"Airtel\",\"Circle\":\"Jammu & Kashmir\""));
        assertTrue(call("/api/APIUsers/UserEarning", "UserNm", mobile).contains("\"UnPaid\":\"10\""));
    }

    @Test
    public void postpaidSwapsTheOperators() throws Exception {
        View screen = rechargeScreen(confirmedUser(SEED));
        Spinner operators = screen.findViewById(R.id.etselectopt);
        assertEquals(26, operators.getAdapter().getCount());
        click(screen, R.id.Postpaid);
        assertEquals(8, operators.getAdapter().getCount());
        assertEquals("Airtel", operators.getAdapter().getItem(0));
    }

    @Test
    public void rechargeAboveTheBalanceIsRefused() throws Exception {
        String mobile = confirmedUser(SEED);
        assertEquals("Not Enough Balance to Recharge.", recharge(rechargeScreen(mobile), "40"));
        assertEquals("{\"Recharge\":[]}", call("/api/APIRecharge/UserRchList", "UName", mobile));
    }

    @Test
    public void failedRequestIsNotShownAsTheLastOne() throws Exception {
        View screen = rechargeScreen(confirmedUser(SEED));
        recharge(screen, "10");
        withoutBackend(() -> assertEquals("Recharge request failed. Please try again.", recharge(screen, "10")));
    }
}
