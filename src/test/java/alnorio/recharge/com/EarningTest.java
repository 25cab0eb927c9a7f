/*
 * Runs the earning tests for alnorio and adds two tests: a pending ad click made a minute ago, and
 * one made yesterday, is credited.
 */
package alnorio.recharge.com;

import org.junit.Test;

import app.EarningJobs;

public class EarningTest extends EarningJobs {

    public EarningTest() {
        super("alnorio");
    }

    @Test
    public void adClickMadeAMinuteAgoIsCredited() throws Exception {
        pendingClickIsCredited();
    }

    @Test
    public void adClickMadeYesterdayIsCredited() throws Exception {
        pendingClickIsCredited(true);
    }
}
