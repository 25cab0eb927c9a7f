package app;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;

import alnorio.recharge.com.R;

// Withdrawals: the minimum and the history on the Withdraw screen, and a request to a chosen bank.
public abstract class WithdrawJobs extends Jobs {

    protected WithdrawJobs(String brand) {
        super(brand);
    }

    private static void requestWithdrawal(FragmentActivity main) throws Exception {
        View history = menu(main, R.id.nav_withdraw);
        assertEquals("30", text(history, R.id.txtmsg));
        click(history, R.id.withdraw);
        View request = screen(main);
        click(row(listOf(request, R.id.listbankwith, 1), 0), R.id.radiobtn);
        click(request, R.id.btnwithdraw);
    }

    @Test
    public void withdrawTheBalanceToMyBank() throws Exception {
        String mobile = confirmedUser(SEED);
        earn(mobile, 4);
        addBank(mobile, "State Bank");
        FragmentActivity main = home(mobile);
        requestWithdrawal(main);
        assertEquals("Withdraw request success. User will get Payment within 24 working hours.", toast());
        assertEquals("{\"WithdrList\":[{\"AccountNumber\":\"123456789\",\"status\":\"Pending\",\"WithDrawAmt\":\"40\",\"BankName\":\"State Bank\"}]}",
                call("/api/APIWithdraw/UserWithdraw", "UsrName", mobile));

        View withdrawal = row(listOf(menu(main, R.id.nav_withdraw), R.id.listwithdraw, 1), 0);
        assertEquals("State Bank", text(withdrawal, R.id.t1));
        assertEquals("123456789", text(withdrawal, R.id.t2));
        assertEquals("40", text(withdrawal, R.id.t3));
        assertEquals("Pending", text(withdrawal, R.id.t4));
        assertEquals("40", text(menu(main, R.id.nav_my_earning), R.id.txtunpaid));
    }

    @Test
    public void balanceBelowTheMinimumIsNotWithdrawn() throws Exception {
        String mobile = confirmedUser(SEED);
        earn(mobile, 2);
        addBank(mobile, "State Bank");
        requestWithdrawal(home(mobile));
        assertEquals("Not Enough Balance to Withdraw.", toast());
        assertEquals("{\"WithdrList\":[]}", call("/api/APIWithdraw/UserWithdraw", "UsrName", mobile));
    }

    @Test
    public void backListsEachRowOnce() throws Exception {
        String mobile = confirmedUser(SEED);
        earn(mobile, 4);
        call("/api/APIWithdraw/RequestWithdraw", "UserName", mobile, "BankId", addBank(mobile, "State Bank"));
        FragmentActivity main = home(mobile);
        View history = menu(main, R.id.nav_withdraw);
        listOf(history, R.id.listwithdraw, 1);
        click(history, R.id.withdraw);
        listOf(screen(main), R.id.listbankwith, 1);
        click(screen(main), R.id.btnvancle);
        main.onBackPressed();
        assertEquals(1, shownList(main, R.id.listbankwith).getAdapter().getCount());
        main.onBackPressed();
        assertEquals(1, shownList(main, R.id.listwithdraw).getAdapter().getCount());
    }
}
