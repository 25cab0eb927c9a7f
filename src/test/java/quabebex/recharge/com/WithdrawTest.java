package quabebex.recharge.com;

import app.WithdrawJobs;

public class WithdrawTest extends WithdrawJobs {

    public WithdrawTest() {
        super("quabebex");
    }
}
