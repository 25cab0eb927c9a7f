package obdanex.recharge.com;

import app.BankJobs;

public class BankTest extends BankJobs {

    public BankTest() {
        super("obdanex");
    }
}
