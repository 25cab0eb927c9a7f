/*
 * Holds one bank account row as four strings: bank id, bank name, payee name and account number.
 * The field and accessors spelled banknmae hold the bank name; all four stay null until set.
 */
package quabebex.recharge.com;

public class withdrawmodel {
    private String bankid, banknmae, payeename, accountnumber;

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBanknmae() {
        return banknmae;
    }

    public void setBanknmae(String banknmae) {
        this.banknmae = banknmae;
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
}
