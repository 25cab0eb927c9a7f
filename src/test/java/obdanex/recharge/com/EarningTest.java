package obdanex.recharge.com;

import app.EarningJobs;

public class EarningTest extends EarningJobs {

    public EarningTest() {
        super("obdanex");
    }
}
