package quabebex.recharge.com;

import app.NetworkJobs;

public class NetworkTest extends NetworkJobs {

    public NetworkTest() {
        super("quabebex");
    }
}
