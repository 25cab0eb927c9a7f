/*
 * Runs the inherited recharge tests against the alnorio brand's screens.
 */
package alnorio.recharge.com;

import app.RechargeJobs;

public class RechargeTest extends RechargeJobs {

    public RechargeTest() {
        super("alnorio");
    }
}
