/*
 * Holds one withdrawal as shown in a list row: account number, status, amount and bank name. All
 * are text, stored exactly as set, and a field never set reads as null.
 */
package alnorio.recharge.com;

public class ModelWithdraw {
    /**
     * The amount is a String, so any sum or comparison needs parsing first.
     */
    private String accountnumber, status, withdrawamount, bankname;

    public String getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWithdrawamount() {
        return withdrawamount;
    }

    public void setWithdrawamount(String withdrawamount) {
        this.withdrawamount = withdrawamount;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }
}
