package obdanex.recharge.com;

import app.NetworkJobs;

public class NetworkTest extends NetworkJobs {

    public NetworkTest() {
        super("obdanex");
    }
}
