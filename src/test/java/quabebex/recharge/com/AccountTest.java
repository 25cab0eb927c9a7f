package quabebex.recharge.com;

import app.AccountJobs;

public class AccountTest extends AccountJobs {

    public AccountTest() {
        super("quabebex", "MyEarning");
    }
}
