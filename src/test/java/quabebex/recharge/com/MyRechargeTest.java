package quabebex.recharge.com;

import app.MyRechargeJobs;

public class MyRechargeTest extends MyRechargeJobs {

    public MyRechargeTest() {
        super("quabebex");
    }
}
