/*
 * Runs the inherited withdraw tests against the alnorio brand's screens.
 */
package alnorio.recharge.com;

import app.WithdrawJobs;

public class WithdrawTest extends WithdrawJobs {

    public WithdrawTest() {
        super("alnorio");
    }
}
