package obdanex.recharge.com;

import app.RechargeJobs;

public class RechargeTest extends RechargeJobs {

    public RechargeTest() {
        super("obdanex");
    }
}
