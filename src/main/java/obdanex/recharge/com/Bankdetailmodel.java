/*
 * Holds one bank account record as seven text fields: an id, the bank and branch names, the payee,
 * the account number, the IFSC code and the account type. Values are stored exactly as set, with
 * no checks, and a field that was never set reads as null.
 */
package obdanex.recharge.com;

public class Bankdetailmodel {
    private String bankid, bankname, branchname, payeename, accountnumber, ifsccode, accounttype;

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    /**
     * The bank name is read through getBanknmae and written through setBankname, so callers must
     * use both names as they are spelled here.
     */
    public String getBanknmae() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBranchname() {
        return branchname;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public String getPayeename() {
        return payeename;
    }

    public void setPayeename(String payeename) {
        this.payeename = payeename;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public String getIfsccode() {
        return ifsccode;
    }

    public void setIfsccode(String ifsccode) {
        this.ifsccode = ifsccode;
    }

    public String getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(String accounttype) {
        this.accounttype = accounttype;
    }
}
