/*
 * Each test logs a new confirmed user in through home, opens Bank Account from the menu and works
 * on its list. Banks made by addBank come straight from the backend, while addScreen drives the
 * add form. Outcomes are checked on the list rows and in the backend's UserBanks reply, and
 * fragments are told apart by simple class name. Values containing & check that they survive being
 * sent.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import alnorio.recharge.com.R;

// Bank accounts: the list, add, edit and delete, through the Bank Account screen.
public abstract class BankJobs extends Jobs {

    /**
     * The UserBanks reply for a user without banks, compared whole.
     */
    private static final String NO_BANKS = "{\"BankList\":[]}";

    protected BankJobs(String brand) {
        super(brand);
    }

    private static String shown(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass().getSimpleName();
    }

    /**
     * Opens the add form from the list's create button and fills all six fields, leaving submit to
     * the caller so a test can blank one first.
     */
    private static View addScreen(FragmentActivity main) {
        click(menu(main, R.id.nav_bank_account), R.id.btncr);
        assertEquals("AddBAnkAccount", shown(main));
        View add = screen(main);
        type(add, R.id.etbanknme, "Punjab & Sind Bank");
        type(add, R.id.etbranchname, "Market Street");
        type(add, R.id.etpayyenmae, "Test User");
        type(add, R.id.etactno, "5550001");
        type(add, R.id.etifsc, "UBIN0001");
        type(add, R.id.etacttype, "Saving");
        return add;
    }

    @Test
    public void addedBankShowsInTheList() throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        click(addScreen(main), R.id.btncreate);
        // The list must show exactly one row; row 0 is that bank, and t4 is not checked.
        View bank = row(listOf(screen(main), R.id.listbank, 1), 0);
        assertEquals("Punjab & Sind Bank", text(bank, R.id.t1));
        assertEquals("Test User", text(bank, R.id.t2));
        assertEquals("5550001", text(bank, R.id.t3));
        assertEquals("Market Street", text(bank, R.id.t5));
        assertEquals("UBIN0001", text(bank, R.id.t6));
        assertEquals("Saving", text(bank, R.id.t7));
        // contains works on the raw JSON, so the name must come back unchanged, & included.
        assertTrue(call("/api/APIBank/UserBanks", "UsrName", mobile).contains("\"BankName\":\"Punjab & Sind Bank\""));
    }

    @Test
    public void bankWithAnEmptyFieldIsNotStored() throws Exception {
        String mobile = confirmedUser(SEED);
        FragmentActivity main = home(mobile);
        View add = addScreen(main);
        // With the branch empty the form stays open and nothing reaches the backend; cancel goes
        // back to the list.
        type(add, R.id.etbranchname, "");
        click(add, R.id.btncreate);
        assertEquals("AddBAnkAccount", shown(main));
        assertEquals(NO_BANKS, call("/api/APIBank/UserBanks", "UsrName", mobile));
        click(add, R.id.btnCancle);
        assertEquals("BankAccount", shown(main));
    }

    @Test
    public void editedBranchIsStored() throws Exception {
        String mobile = confirmedUser(SEED);
        // Made through the backend, so its branch is the fixed "Main Road" of addBank.
        addBank(mobile, "City Bank");
        FragmentActivity main = home(mobile);
        click(row(listOf(menu(main, R.id.nav_bank_account), R.id.listbank, 1), 0), R.id.btnedite);
        // Lets the edit fragment replace the list before screen reads it.
        idle();
        View edit = screen(main);
        assertEquals("Main Road", text(edit, R.id.etbranchname));
        type(edit, R.id.etbranchname, "Lake & Park Road");
        click(edit, R.id.btnsave);
        // After save the list shows again and its one row carries the new branch.
        assertEquals("Lake & Park Road", text(row(listOf(screen(main), R.id.listbank, 1), 0), R.id.t5));
        assertTrue(call("/api/APIBank/UserBanks", "UsrName", mobile).contains("\"BranchName\":\"Lake & Park Road\""));
    }

    @Test
    public void deletedBankIsGone() throws Exception {
        String mobile = confirmedUser(SEED);
        addBank(mobile, "City Bank");
        ListView list = listOf(menu(home(mobile), R.id.nav_bank_account), R.id.listbank, 1);
        // Delete on the only row empties the adapter and removes the bank on the backend.
        click(row(list, 0), R.id.btndelete);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(NO_BANKS, call("/api/APIBank/UserBanks", "UsrName", mobile));
    }

    @Test
    public void failedDeleteKeepsTheBank() throws Exception {
        String mobile = confirmedUser(SEED);
        addBank(mobile, "City Bank");
        ListView list = listOf(menu(home(mobile), R.id.nav_bank_account), R.id.listbank, 1);
        // While the backend is down the delete fails: the row stays and no success toast shows.
        withoutBackend(() -> click(row(list, 0), R.id.btndelete));
        assertEquals(1, list.getAdapter().getCount());
        assertNotEquals("Bank Record Delete Successfully..", toast());
    }

    @Test
    public void backFromTheAddScreenListsEachBankOnce() throws Exception {
        String mobile = confirmedUser(SEED);
        addBank(mobile, "City Bank");
        FragmentActivity main = home(mobile);
        View banks = menu(main, R.id.nav_bank_account);
        // Waits for the one row so the list has loaded once before the add form opens.
        listOf(banks, R.id.listbank, 1);
        click(banks, R.id.btncr);
        // Back reshows the list; shownList takes its first filled adapter, which must hold the one
        // bank once.
        main.onBackPressed();
        assertEquals(1, shownList(main, R.id.listbank).getAdapter().getCount());
    }
}
