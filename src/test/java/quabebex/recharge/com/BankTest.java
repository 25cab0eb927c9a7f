package quabebex.recharge.com;

import app.BankJobs;

public class BankTest extends BankJobs {

    public BankTest() {
        super("quabebex");
    }
}
