package obdanex.recharge.com;

import app.AccountJobs;

public class AccountTest extends AccountJobs {

    public AccountTest() {
        super("obdanex", "Recharge");
    }
}
